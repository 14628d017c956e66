/*
 * Binds GestureTouchEventTracker to the singleton GestureTouchEventTrackerImpl, so everything
 * injecting the interface shares one instance.
 */
package com.cyrerel.ui.common.gesture

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class GestureTouchEventTrackerModule {

    @Singleton
    @Binds
    abstract fun bindGestureTouchEventTracker(
        impl: GestureTouchEventTrackerImpl,
    ): GestureTouchEventTracker

}
