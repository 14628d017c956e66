/*
 * Maps each upstream Preferences snapshot to the value under key, or defaultValue when missing; a
 * missing key also triggers a data store write so the default becomes stored.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.log.info

import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceCollector4<T>(
    private val collector: FlowCollector<Any?>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any non-Preferences value from upstream fails this cast with ClassCastException.
        val value = value as Preferences
        impl.info("[default] common preference load : ${key} = ${value[key]}, $defaultValue")
        if (value[key] == null) {
            // DataStore's edit suspends until the write is done, so the downstream emit below
            // waits for it.
            impl.getDataStore(impl.context)
                .edit { PreferenceEditBlock4(key, defaultValue).invoke(it) }
        }
        // Uses the pre-edit snapshot, so a missing key yields defaultValue here.
        val result = value[key] ?: defaultValue
        collector.emit(result)
    }
}
