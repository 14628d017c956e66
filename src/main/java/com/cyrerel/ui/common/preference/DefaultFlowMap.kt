/*
 * Adapts a Preferences flow into a Flow of one setting's value; each collect passes every upstream
 * snapshot to a DefaultFlowMapCollector, which stores and emits defaultValue when the key is
 * missing.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultFlowMap<T, U : T>(
    private val flow: Flow<Preferences>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<T>,
    private val defaultValue: U
) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        // Nothing is read or written until collect is called.
        flow.collect(
            DefaultFlowMapCollector(
                collector = collector as FlowCollector<Any>,
                impl = impl, key = key as Preferences.Key<Any>, defaultValue = defaultValue as Any
            )
        )
    }

}
