package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class StackStyleModule {
    /**
     * Provides StackStyle wherever the recents stack LayoutStyle is injected; TiltStackStyleModule
     * binds the same type under its own qualifier.
     */
    @Binds
    @Singleton
    @RecentsStackStyle
    abstract fun bindStackStyle(stackStyle: StackStyle): LayoutStyle
}
