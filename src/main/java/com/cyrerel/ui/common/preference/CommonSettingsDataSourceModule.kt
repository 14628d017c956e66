/*
 * Dagger module that supplies CommonSettingsDataSourceImpl whenever a CommonSettingsDataSource is
 * injected.
 */
package com.cyrerel.ui.common.preference

import com.cyrerel.sdk.source.CommonSettingsDataSource

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class CommonSettingsDataSourceModule {
    /**
     * Singleton scope means one shared instance per component.
     */
    @Singleton
    @Binds
    abstract fun bindCommonSettingsDataSource(commonSettingsDataSource: CommonSettingsDataSourceImpl): CommonSettingsDataSource
}
