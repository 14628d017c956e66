package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class GridStyleModule {
    /**
     * Makes GridStyle the recents grid LayoutStyle, as a single shared instance.
     */
    @Binds
    @Singleton
    @RecentsGridStyle
    abstract fun bindGridStyle(
        gridStyle: GridStyle
    ): LayoutStyle
}
