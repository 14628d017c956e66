/*
 * Dagger module that makes the singleton AppTransitionAnimationAwaitImpl the implementation
 * injected for AppTransitionAnimationAwait.
 */
package com.cyrerel.common.performance

import com.cyrerel.common.interfaces.performance.AppTransitionAnimationAwait
import dagger.Binds
import dagger.Module

@Module
abstract class ConditionalAwaitModule {
    @Binds
    abstract fun bindAppTransitionAnimationAwait(
        appTransitionAnimationAwaitImpl: AppTransitionAnimationAwaitImpl
    ): AppTransitionAnimationAwait
}
