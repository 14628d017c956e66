/*
 * Maps each Preferences snapshot from an upstream flow to one typed value for the downstream
 * collector, logging it and persisting the default when the key is absent.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.log.info
import kotlinx.coroutines.flow.FlowCollector

// Stores the default value when the key is missing, then emits the stored or default value.
class PreferenceFlowCollector<T>(
    private val downstream: FlowCollector<T>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<T>,
    private val defaultValue: T,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = run {
        val preferences = value
        val preference = preferences[key]
        impl.info("[default] common preference load : $key = $preference, $defaultValue")
        if (preferences[key] == null) {
            val dataStore = impl.getDataStore(impl.context)
            dataStore.edit(PreferenceDefaultWriter(key, defaultValue)::write)
        }
        // Reads the snapshot that arrived, not the store just edited, so a missing key emits
        // defaultValue here.
        downstream.emit(preferences[key] ?: defaultValue)
    }
}
