package com.cyrerel.ui.common.util

import com.cyrerel.sdk.TaskbarUtil
import dagger.Binds
import dagger.Module

@Module
abstract class TaskbarUtilModule {
    /**
     * Injecting TaskbarUtil yields the CyreRel-scoped TaskbarUtilImpl.
     */
    @Binds
    abstract fun binds(taskbarUtil: TaskbarUtilImpl): TaskbarUtil
}
