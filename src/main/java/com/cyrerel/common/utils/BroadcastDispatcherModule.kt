/*
 * Dagger module that binds BroadcastDispatcherImpl wherever BroadcastDispatcher is injected.
 */
package com.cyrerel.common.utils

import com.cyrerel.common.interfaces.BroadcastDispatcher
import dagger.Binds
import dagger.Module

@Module
abstract class BroadcastDispatcherModule {
    @Binds
    abstract fun binds(broadcastDispatcher: BroadcastDispatcherImpl): BroadcastDispatcher
}
