/*
 * Handles each Preferences snapshot for DefaultFlowMap: it logs the key, persists defaultValue
 * when the key is absent, then forwards the stored value or the default downstream.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.log.info
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class DefaultFlowMapCollector<U : Any>(
    private val collector: FlowCollector<Any>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val defaultValue: U
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // getDataStore and context are resolved on impl through with.
        with(impl) {
            info("[default] common preference load : ${key} = ${value[key]}, ${defaultValue}")
            // Store the default value when the key has never been written
            if (value[key] == null) {
                getDataStore(context).edit { it[key] = defaultValue }
            }
            // The edit leaves value unchanged, so a missing key emits defaultValue.
            collector.emit(value[key] ?: defaultValue)
        }
    }

}
