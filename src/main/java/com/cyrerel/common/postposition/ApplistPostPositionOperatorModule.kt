/*
 * Binds the implementation to its interface, so injecting ApplistPostPositionOperator yields the
 * scoped ApplistPostPositionOperatorImpl.
 */
package com.cyrerel.common.postposition

import com.cyrerel.common.interfaces.postposition.ApplistPostPositionOperator
import dagger.Binds
import dagger.Module

@Module
abstract class ApplistPostPositionOperatorModule {

    @Binds
    abstract fun binds(
        applistPostPositionOperator: ApplistPostPositionOperatorImpl
    ): ApplistPostPositionOperator
}
