/*
 * Binds ApplistPostPositionerImpl as the ApplistPostPositioner that the operator gets injected.
 */
package com.cyrerel.common.postposition

import com.cyrerel.common.interfaces.postposition.ApplistPostPositioner
import dagger.Binds
import dagger.Module

@Module
abstract class ApplistPostPositionerModule {

    @Binds
    abstract fun binds(
        applistPostPositioner: ApplistPostPositionerImpl
    ): ApplistPostPositioner
}
