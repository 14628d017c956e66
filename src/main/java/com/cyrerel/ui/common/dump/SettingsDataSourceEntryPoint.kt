/*
 * Exposes the singleton graph's PreferenceDataSource binding to code that Hilt does not construct
 * itself.
 */
package com.cyrerel.ui.common.dump

import com.cyrerel.sdk.source.PreferenceDataSource
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SettingsDataSourceEntryPoint {
    val settingsDataSource: PreferenceDataSource
}
