/*
 * Turns each Preferences snapshot from upstream into the value stored under key, falling back to
 * defaultValue when the key is absent, and writes that default into the data store the first time
 * it is missing.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.log.info

import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceCollector3<T>(
    private val collector: FlowCollector<Any?>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Throws ClassCastException if upstream emits anything other than Preferences.
        val value = value as Preferences
        impl.info("[default] common preference load : ${key} = ${value[key]}, $defaultValue")
        // A null lookup means the key was never written, so the default is persisted before
        // emitting.
        if (value[key] == null) {
            impl.getDataStore(impl.context).edit { PreferenceEditBlock3(key, defaultValue).invoke(
                it
            ) }
        }
        // Reads the snapshot received rather than the edited one, so this emission still yields
        // defaultValue.
        val result = value[key] ?: defaultValue
        collector.emit(result)
    }
}
