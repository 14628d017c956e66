package com.cyrerel.common.utils

import com.cyrerel.common.interfaces.VibratorUtil
import dagger.Binds
import dagger.Module

@Module
abstract class VibratorUtilModule {
    /**
     * Callers asking for VibratorUtil get VibratorUtilImpl. Sharing follows the implementation's
     * CyreRelScoped scope.
     */
    @Binds
    abstract fun binds(vibratorUtil: VibratorUtilImpl): VibratorUtil
}
