package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.log.info
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceDefaultFlow(
    private val upstream: Flow<Preferences>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any
) : Flow<Any> {
    /**
     * Maps each upstream snapshot to one value: the stored entry, or defaultValue when the key is
     * absent.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream
            .collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    impl.info("[default] common preference load : $key = ${value[key]}, $defaultValue")

                    // Persist the default when the key has never been stored
                    if (value[key] == null) {
                        with(impl) { impl.context.dataStore }.edit {
                            it[key] = defaultValue
                        }
                    }

                    // The edit above does not change this snapshot, so the default is emitted
                    // directly.
                    collector.emit(value[key] ?: defaultValue)
                }
            })
    }
}
