package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class VerticalStyleModule {
    /**
     * Makes VerticalStyle the recents vertical LayoutStyle in any component that installs this
     * module.
     */
    @Singleton
    @Binds
    @RecentsVerticalStyle
    abstract fun bindVerticalStyle(verticalStyle: VerticalStyle): LayoutStyle
}
