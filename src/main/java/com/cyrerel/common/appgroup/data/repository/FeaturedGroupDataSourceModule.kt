/*
 * Dagger module that binds FeaturedGroupDataSourceImpl as the singleton FeaturedGroupDataSource,
 * so injecting the interface yields this three-row picker.
 */
package com.cyrerel.common.appgroup.data.repository

import com.cyrerel.common.appgroup.domain.repository.FeaturedGroupDataSource

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
interface FeaturedGroupDataSourceModule {
    @Singleton
    @Binds
    fun bindFeaturedGroupDataSource(
        featuredGroupDataSourceImp: FeaturedGroupDataSourceImpl
    ): FeaturedGroupDataSource
}
