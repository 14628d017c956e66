/*
 * A cold flow of one key's value: each collection passes upstream Preferences through a
 * PreferenceEmitter, which fills in and stores the default when the key is absent.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class PreferenceFlow(
    private val upstream: Flow<Any>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any
) : Flow<Any> {
    /**
     * A fresh emitter is built per collect, so separate collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(PreferenceEmitter(collector, impl, key, defaultValue))
    }
}
