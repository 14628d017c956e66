/*
 * Exposes one typed setting from a Preferences flow: each collect runs the upstream flow through a
 * CreateFlowForCoverCollector, which persists and emits the default for a missing key.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class CreateFlowForCoverFlow<T, U : T>(
    private val flow: Flow<Preferences>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<T>,
    private val defaultValue: U
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // The casts drop T for the untyped collector; U : T keeps defaultValue valid for the key's
        // type.
        flow.collect(
            CreateFlowForCoverCollector(
                collector = collector as FlowCollector<Any>,
                impl = impl, key = key as Preferences.Key<Any>, defaultValue = defaultValue as Any
            )
        )
    }
}
