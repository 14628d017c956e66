package com.cyrerel.ui.common.suggestedapps.repository

import dagger.Binds
import dagger.Module

/**
 * Binds SuggestedAppsEnabledRepositoryImpl as the Dagger implementation of
 * SuggestedAppsEnabledRepository.
 */
@Module
interface SuggestedAppsEnabledRepositoryModule {
    @Binds
    fun bindSuggestedAppsEnabledRepository(
        repo: SuggestedAppsEnabledRepositoryImpl
    ): SuggestedAppsEnabledRepository
}
