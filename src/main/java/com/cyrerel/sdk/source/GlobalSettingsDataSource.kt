/*
 * Reads settings as StateFlows and writes them, typed by each SettingsKey's value type.
 */
package com.cyrerel.sdk.source

import com.cyrerel.sdk.source.entity.SettingsKey
import kotlinx.coroutines.flow.StateFlow

interface GlobalSettingsDataSource {
    operator fun <T> get(key: SettingsKey<T>): StateFlow<T>
    fun <T> put(key: SettingsKey<T>, value: T)
}
