package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.log.info

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultPreferenceCollector(
    private val collector: FlowCollector<Any?>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val default: Any
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as Preferences
        impl.info("[default] common preference load : $key = ${preferences[key]}, $default")

        // A missing key is written to the store with the default so later reads find it set.
        if (preferences[key] == null) {
            impl.getDataStore(impl.context).edit {
                it[key] = default
            }
        }

        // The snapshot was read before that edit, so a missing key still reads null here and the
        // default is emitted.
        collector.emit(preferences[key] ?: default)
    }
}
