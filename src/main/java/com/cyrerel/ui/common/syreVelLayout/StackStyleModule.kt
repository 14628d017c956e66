package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class StackStyleModule {
    /**
     * Provides StackStyle wherever LayoutStyle is injected; TiltStackStyleModule binds the same
     * type.
     */
    @Binds
    @Singleton
    abstract fun bindStackStyle(stackStyle: StackStyle): LayoutStyle
}
