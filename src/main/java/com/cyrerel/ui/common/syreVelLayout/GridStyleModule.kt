package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class GridStyleModule {
    /**
     * Makes GridStyle the one LayoutStyle injected everywhere, as a single shared instance.
     */
    @Binds
    @Singleton
    abstract fun bindGridStyle(
        gridStyle: GridStyle
    ): LayoutStyle
}
