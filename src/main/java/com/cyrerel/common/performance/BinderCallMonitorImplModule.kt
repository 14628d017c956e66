/*
 * Dagger module that makes BinderCallMonitorImpl the implementation handed out wherever
 * BinderCallMonitor is injected.
 */
package com.cyrerel.common.performance

import com.cyrerel.common.interfaces.performance.BinderCallMonitor
import dagger.Binds
import dagger.Module

@Module
abstract class BinderCallMonitorImplModule {
    @Binds
    abstract fun binds(binderCallMonitorImpl: BinderCallMonitorImpl): BinderCallMonitor
}
