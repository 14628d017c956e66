/*
 * Maps each Preferences snapshot to the value under one key, and writes the default into the store
 * when the key has no value yet.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.log.info

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class PreferenceEmitter(
    private val collector: FlowCollector<Any>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Upstream must deliver Preferences; any other value fails this cast with
        // ClassCastException.
        val prefs = value as Preferences
        impl.info("[default] common preference load : $key = ${prefs[key]}, $defaultValue")
        // Store the default when the key has no value yet
        if (prefs[key] == null) {
            // edit suspends until the write is saved, so the value is emitted only after the
            // default is stored.
            impl.getDataStore(impl.context).edit { it[key] = defaultValue }
        }
        collector.emit(prefs[key] ?: defaultValue)
    }
}
