/*
 * Dagger module that supplies FreeGridRepositoryImpl wherever a FreeGridRepository is injected.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository

import dagger.Binds
import dagger.Module

@Module
interface FreeGridRepositoryModule {
    @Binds
    fun bindFreeGridRepository(repo: FreeGridRepositoryImpl): FreeGridRepository
}
