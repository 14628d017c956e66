/*
 * Dagger module that supplies AppGroupRepositoryImpl wherever AppGroupRepository is injected,
 * reusing one instance per singleton component.
 */
package com.cyrerel.common.appgroup.data.repository

import com.cyrerel.common.appgroup.domain.repository.AppGroupRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class AppGroupRepositoryModule {
    @Singleton
    @Binds
    abstract fun bindAppGroupRepository(appGroupRepositoryImpl: AppGroupRepositoryImpl): AppGroupRepository
}
