/*
 * Receives each Preferences snapshot, writes defaultValue into the data store when the key is
 * absent, and forwards the stored or default value to the downstream collector created by
 * CreateFlowForCoverFlow.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.log.info
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class CreateFlowForCoverCollector<U : Any>(
    private val collector: FlowCollector<Any>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val defaultValue: U
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        with(impl) {
            info("[default] common preference load : ${key} = ${value[key]}, ${defaultValue}")
            // Store the default value when the key has never been written
            if (value[key] == null) {
                getDataStore(context).edit { it[key] = defaultValue as Any }
            }
            // Reads from the snapshot received, not from the edited store, so a missing key yields
            // defaultValue.
            collector.emit(value[key] ?: defaultValue)
        }
    }

}
