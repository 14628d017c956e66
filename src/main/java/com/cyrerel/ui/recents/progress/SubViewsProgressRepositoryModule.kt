/*
 * Dagger module binding the singleton implementation to the SubViewsProgressRepository interface.
 */
package com.cyrerel.ui.recents.progress

import dagger.Binds
import dagger.Module

@Module
interface SubViewsProgressRepositoryModule {
    @Binds
    fun bindSubViewsProgressRepository(repo: SubViewsProgressRepositoryImpl): SubViewsProgressRepository
}
