/*
 * Adapts a preferences flow into a flow of one key's value; every collect call wraps the
 * downstream collector in a fresh PreferenceLoadCollector7 and collects the source with it.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceLoadFlow7(
    private val flow: Flow<Preferences>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any?>,
    private val defaultValue: Any?
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(PreferenceLoadCollector7(collector, impl, key, defaultValue))
    }
}
