/*
 * Supplies application-wide singletons: one coroutine scope and several dispatchers, each backed
 * by its own named threads.
 */
package com.cyrerel.common.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.newSingleThreadContext

@Module
class ApplicationScopeModule {

    /**
     * SupervisorJob stops one failed child from cancelling the scope or its other children.
     */
    @Singleton
    @Provides
    fun provideApplicationScope(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Each single-thread context owns one named thread, so work sent to it runs one task at a
     * time.
     */
    @Singleton
    @Provides
    fun provideApplicationSingleDispatcher(): CoroutineDispatcher =
        newSingleThreadContext("ApplicationSingleDispatcher")

    @Singleton
    @Provides
    fun provideNotificationDispatcher(): CoroutineDispatcher =
        newSingleThreadContext("NotificationDispatcher")

    /**
     * Two threads, so at most two coroutines run on this dispatcher at the same moment.
     */
    @Singleton
    @Provides
    fun provideIconDispatcher(): CoroutineDispatcher =
        newFixedThreadPoolContext(2, "IconDispatcher")

    @Singleton
    @Provides
    fun provideDenyIconDispatcher(): CoroutineDispatcher =
        newSingleThreadContext("DenyIconDispatcher")
}
