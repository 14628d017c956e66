/*
 * Dagger binding that supplies the singleton TaskIconProgressRepositoryImpl wherever
 * TaskIconProgressRepository is injected.
 */
package com.cyrerel.ui.recents.progress

import dagger.Binds
import dagger.Module

@Module
interface TaskIconProgressRepositoryModule {

    @Binds
    fun bindTaskIconProgressRepository(
        repo: TaskIconProgressRepositoryImpl
    ): TaskIconProgressRepository
}
