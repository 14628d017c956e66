/*
 * Receives each preferences snapshot, stores the default in the data store when the key is absent,
 * and then forwards that key's value, or the default, downstream.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.log.info
import kotlinx.coroutines.flow.FlowCollector

class FlowPreferenceCollector<T>(
    private val unsafeFlow: FlowCollector<Any>,
    private val impl : CommonSettingsDataSourceImpl,
    private val key : Preferences.Key<Any>,
    private val defaultValue : Any) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        impl.info("[default] common preference load : $key = ${preferences[key]}, $defaultValue")
        // When the key is missing, the default is written back so the stored data matches what is
        // emitted.
        if (preferences[key] == null) {
            impl.getDataStore(impl.context).edit { FlowPreferenceSetter(key, defaultValue)(it) }
        }
        unsafeFlow.emit(preferences[key] ?: defaultValue)
    }
}
