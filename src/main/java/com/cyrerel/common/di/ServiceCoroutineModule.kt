/*
 * Provides an unscoped scope, so every injection gets a fresh SupervisorJob on the injected
 * dispatcher, and one child's failure spares its siblings.
 */
package com.cyrerel.common.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module
class ServiceCoroutineModule {
    @Provides
    fun provideServiceScope(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatcher)
}
