/*
 * Receives each preferences snapshot from the data store, logs the key, its stored value and the
 * default, and forwards that value downstream, with the default used in its place when the key has
 * no stored value.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.log.info

import kotlinx.coroutines.flow.FlowCollector

class PreferenceLoadCollector6(
    private val collector: FlowCollector<Any?>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any?>,
    private val defaultValue: Any?
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        impl.info("[default] common preference load : $key = ${value[key]}, $defaultValue")
        // Persist the default when the key has no stored value yet
        if (value[key] == null) {
            impl.getDataStore(impl.context).edit { it[key] = defaultValue }
        }
        // Example: with no stored value and default true, true is emitted, while a stored false is
        // forwarded as false.
        collector.emit(value[key] ?: defaultValue)
    }
}
