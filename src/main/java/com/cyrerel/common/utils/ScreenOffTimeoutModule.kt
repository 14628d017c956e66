/*
 * Dagger module that supplies ScreenOffTimeoutImpl wherever a ScreenOffTimeout is injected.
 */
package com.cyrerel.common.utils

import com.cyrerel.common.interfaces.ScreenOffTimeout
import dagger.Binds
import dagger.Module

@Module
abstract class ScreenOffTimeoutModule {
    @Binds
    abstract fun binds(screenOffTimeout: ScreenOffTimeoutImpl): ScreenOffTimeout
}
