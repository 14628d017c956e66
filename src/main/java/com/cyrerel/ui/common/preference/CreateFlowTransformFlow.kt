/*
 * Turns a stream of preference snapshots into a stream of one typed setting, and writes the
 * default into the data store whenever the key is absent.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.log.info
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CreateFlowTransformFlow<T: Any>(
    private val upstream: Flow<Preferences>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<T>,
    private val defaultValue: T,
) : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            upstream.collect { preferences ->
                impl.info("[default] common preference load : $key = ${preferences[key]}, $defaultValue")
                // Example: a snapshot without the key and a default of 5 first persists 5, then
                // emits 5.
                if (preferences[key] == null) {
                    impl.getDataStore(impl.context).edit { pref ->
                        pref[key] = defaultValue
                    }
                }
                // Exactly one value is emitted per upstream snapshot. It is read from the snapshot
                // or the default, not from the store after the edit.
                collector.emit(preferences[key] ?: defaultValue)
            }
        }
    }
