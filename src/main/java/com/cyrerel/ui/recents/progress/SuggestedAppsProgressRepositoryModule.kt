/*
 * Dagger module that binds the singleton implementation to SuggestedAppsProgressRepository, so
 * that every injection point receives the same instance.
 */
package com.cyrerel.ui.recents.progress

import dagger.Binds
import dagger.Module

@Module
interface SuggestedAppsProgressRepositoryModule {

    @Binds
    fun bindSuggestedAppsProgressRepository(
        repo: SuggestedAppsProgressRepositoryImpl
    ): SuggestedAppsProgressRepository
}
