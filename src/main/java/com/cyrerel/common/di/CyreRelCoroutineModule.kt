/*
 * Creates, once per CyreRelScoped component, a supervised coroutine scope and several named
 * single-thread dispatchers; the scope runs on whichever CoroutineDispatcher binding the graph
 * resolves.
 */
package com.cyrerel.common.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.newSingleThreadContext

@Module
class CyreRelCoroutineModule {
    @CyreRelScoped
    @Provides
    fun provideCyreRelScope(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * A single-thread dispatcher runs its coroutines one at a time on its own named thread, which
     * stays alive until the dispatcher is closed.
     */
    @CyreRelScoped
    @Provides
    fun provideDBDispatcher(): ExecutorCoroutineDispatcher =
        newSingleThreadContext("DBDispatcher")

    @CyreRelScoped
    @Provides
    fun provideInflateDispatcher(): ExecutorCoroutineDispatcher =
        newSingleThreadContext("InflateDispatcher")

    @CyreRelScoped
    @Provides
    fun provideCyreRelSingleDispatcher(): CoroutineDispatcher =
        newSingleThreadContext("CyreRelSingleDispatcher")

    @CyreRelScoped
    @Provides
    fun provideWidgetDispatcher(): CoroutineDispatcher =
        newSingleThreadContext("WidgetDispatcher")
}
