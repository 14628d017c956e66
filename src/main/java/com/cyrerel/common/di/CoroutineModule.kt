/*
 * Provides the standard kotlinx dispatchers unscoped. It also provides one singleton dispatcher
 * whose single thread runs at foreground priority.
 */
package com.cyrerel.common.di

import android.os.Process
import dagger.Module
import dagger.Provides
import java.util.concurrent.Executors
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

@Module
class CoroutineModule {
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * The immediate variant runs work without re-dispatching when the caller is already on the
     * main thread.
     */
    @Provides
    fun provideMainImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate

    @Provides
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @Singleton
    @Provides
    fun provideTransitionDispatcher(): CoroutineDispatcher =
        Executors.newSingleThreadExecutor().apply {
            // This task is queued before any coroutine work and runs on the executor's only
            // thread. That thread therefore keeps foreground priority for every later task.
            execute { Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND) }
        }.asCoroutineDispatcher()
}
