/*
 * Exposes the global navigationbar_splugin_flags integer setting as a Flow, mapping null emissions
 * to 0; TRANSPARENT_HINT is a flag value for callers to test those flags against.
 */
package com.cyrerel.common.utils

import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.entity.SettingsKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class NavStarSource @Inject constructor(
    globalSettingsDataSource: GlobalSettingsDataSource,
) {

    val flags: Flow<Int> = globalSettingsDataSource.get(
        SettingsKey(SettingsKey.Type.GLOBAL, "navigationbar_splugin_flags", SettingsKey.Data.INT, 0)
    ).map { flags ->
        flags ?: 0
    }

    companion object {
        const val TRANSPARENT_HINT = 2
    }
}
