/*
 * Binds SPayHandlerImpl so that injecting SPayHandler supplies it.
 */
package com.cyrerel.ui.common

import com.cyrerel.common.utils.SPayHandler
import dagger.Binds
import dagger.Module

@Module
abstract class SPayHandlerModule {
    @Binds
    abstract fun binds(impl: SPayHandlerImpl): SPayHandler
}
