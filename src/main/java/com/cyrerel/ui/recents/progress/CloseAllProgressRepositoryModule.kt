/*
 * Dagger module binding the singleton implementation to the CloseAllProgressRepository interface.
 */
package com.cyrerel.ui.recents.progress

import dagger.Binds
import dagger.Module

@Module
interface CloseAllProgressRepositoryModule {
    @Binds
    fun bindCloseAllProgressRepository(repo: CloseAllProgressRepositoryImpl): CloseAllProgressRepository
}
