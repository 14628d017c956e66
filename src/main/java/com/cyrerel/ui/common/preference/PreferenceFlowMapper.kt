/*
 * Exposes one preference key as a typed Flow by wrapping each collector in a
 * PreferenceFlowCollector over the upstream Preferences flow.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlowMapper<T>(
    private val upstream: Flow<Preferences>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<T>,
    private val defaultValue: T,
) : Flow<T> {
    /**
     * Each collect call starts its own upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<T>) = upstream.collect(
        PreferenceFlowCollector(
            collector,
            this.impl,
            this.key,
            this.defaultValue
        )
    )
}
