/*
 * A cold flow that maps each upstream preferences snapshot to a single key's value, filling in and
 * saving a default when the key is missing.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceDefaultFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<Any>,
    private val default: Any,
    private val source: BasePreferenceDataSource,
) : Flow<Any?> {
    /**
     * Each collection subscribes to the upstream flow anew with its own wrapping collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(
            PreferenceDefaultCollector(
                collector = collector,
                key = key,
                default = default,
                source = source,
            )
        )
    }
}
