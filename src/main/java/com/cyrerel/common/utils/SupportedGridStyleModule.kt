package com.cyrerel.common.utils

import com.cyrerel.common.interfaces.SupportedGridStyle
import dagger.Binds
import dagger.Module

@Module
abstract class SupportedGridStyleModule {
    /**
     * Injections of SupportedGridStyle receive the CyreRelScoped implementation instance.
     */
    @Binds
    abstract fun binds(supportedGridStyle: SupportedGridStyleImpl): SupportedGridStyle
}
