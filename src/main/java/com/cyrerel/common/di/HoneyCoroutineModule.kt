/*
 * Provides one coroutine scope per HoneyScoped component. It is supervised, so a failing child
 * leaves the scope and its siblings running.
 */
package com.cyrerel.common.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module()
class HoneyCoroutineModule {
    @HoneyScoped
    @Provides
    fun provideHoneyScope(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
}
