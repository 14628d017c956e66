/*
 * Binds QuickOptionControllerImpl wherever QuickOptionController is injected, within the module's
 * installed component.
 */
package com.cyrerel.ui.common.quickoption

import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import dagger.Binds
import dagger.Module

@Module
abstract class QuickOptionControllerModule {
    @Binds
    abstract fun binds(impl: QuickOptionControllerImpl): QuickOptionController
}
