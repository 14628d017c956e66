package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.log.info

import kotlinx.coroutines.flow.FlowCollector

internal class CoverPreferenceCollector(
    private val collector: FlowCollector<Any?>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val default: Any
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as Preferences
        impl.info("[default] common preference load : $key = ${preferences[key]}, $default")

        if (preferences[key] == null) {
            impl.getDataStore(impl.context).edit {
                it[key] = default
            }
        }

        // The snapshot predates the edit above, so a missing key still reads null here; the
        // default is emitted instead.
        collector.emit(preferences[key] ?: default)
    }
}
