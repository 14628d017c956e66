package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class VerticalStyleModule {
    /**
     * Makes VerticalStyle the single LayoutStyle in any component that installs this module.
     */
    @Singleton
    @Binds
    abstract fun bindVerticalStyle(verticalStyle: VerticalStyle): LayoutStyle
}
