/*
 * Turns a stream of Preferences snapshots into a stream of one typed setting. For each snapshot it
 * logs the key, the stored value and the default. If the key is absent, it writes the default to
 * the DataStore obtained from impl. It then emits the stored value or the default, and keeps no
 * state between snapshots.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.log.info
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommonSettingsFlow8<T>(
    private val flow: Flow<Preferences>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<T>,
    private val defaultValue: T
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect {
            val pref = it
            val value = pref[key]
            impl.info("[default] common preference load : $key = $value, $defaultValue")
            // Persist the default when the key has never been stored
            if (pref[key] == null) {
                // The edit call suspends until the write completes, so nothing is emitted before
                // the default is persisted.
                val dataStore = impl.getDataStore(impl.context)
                dataStore.edit { preferences ->
                    preferences[key] = defaultValue
                }
            }
            // This reads the snapshot taken before the edit, so a key that was absent still emits
            // defaultValue here.
            collector.emit(pref[key] ?: defaultValue)
        }
    }
}
