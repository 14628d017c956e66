/*
 * Reads one easy-mode widget preference from the first data store emission and writes the default
 * back when the key is absent.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.utils.OnBoardingUtil

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal suspend fun BasePreferenceDataSource.easyModeWidgetValue(key: Preferences.Key<Any>, defaultValue: Any): Any {
    return getDataStore(context)
            .data
            .catch {
                // A failed read emits empty preferences, so the key is missing and the default
                // gets stored.
                handleEasyModeStoreError(this, it)
            }
            .map {
                val currentValue = it[key]

                Log.i("BasePreferenceDataSource", "[default] preference load : $key = $currentValue, $defaultValue")

                // A missing value is stored with the default so later reads find it.
                if (it[key] == null) {
                    // The flag is recorded under fileName and the key's name before the default is
                    // written.
                    OnBoardingUtil.setUseGridYOfLessThanOneUI6(context, fileName, key.name, true)
                    getDataStore(context).edit { preferences ->
                        preferences.setPreferenceValue(key, defaultValue)
                    }
                }

                // Only an Int result is returned; a stored Boolean, for example, gives
                // defaultValue.
                it[key] ?: defaultValue
            }.first() as? Int ?: defaultValue
}
