/*
 * Turns a Preferences flow into a flow of one setting's value. Each collect subscribes to the
 * source through a new RecoveredDefaultValueCollector, so the default-writing check runs per
 * subscriber and per snapshot.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun RecoveredDefaultValueFlow(
    flow: Flow<Preferences>,
    impl: CommonSettingsDataSourceImpl,
    key: Preferences.Key<Any>,
    defaultValue: Any
): Flow<Any> {
    return object : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            flow.collect(
                RecoveredDefaultValueCollector(collector, impl, key, defaultValue)
            )
        }
    }
}
