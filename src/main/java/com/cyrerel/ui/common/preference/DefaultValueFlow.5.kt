package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collection re-collects the source flow and hands every Preferences emission to a
 * DefaultValueCollector for this key.
 */
internal fun DefaultValueFlow(
    flow: Flow<Preferences>,
    impl: CommonSettingsDataSourceImpl,
    key: Preferences.Key<Any>,
    defaultValue: Any
): Flow<Any> {
    return object : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            flow.collect(
                DefaultValueCollector(collector, impl, key, defaultValue)
            )
        }
    }
}
