/*
 * Dagger module that binds InsetsManagerRepositoryImpl as the singleton InsetsManagerRepository,
 * so injection sites depend only on the interface.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import com.cyrerel.common.recents.insetsmanager.InsetsManagerRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class InsetsManagerRepositoryImplModule {
    @Binds
    @Singleton
    abstract fun bindInsetsManagerRepositoryImpl(insetsManagerRepositoryImpl: InsetsManagerRepositoryImpl): InsetsManagerRepository
}
