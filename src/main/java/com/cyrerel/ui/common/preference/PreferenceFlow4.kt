/*
 * Wraps upstream so that each collection passes its values through PreferenceCollector4, which
 * substitutes and stores defaultValue for an absent key before forwarding results to the caller's
 * collector.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceFlow4(
    private val upstream: Flow<Any?>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // A new PreferenceCollector4 is created for every collect call, so collections share no
        // state here.
        upstream.collect(PreferenceCollector4<Any?>(collector, impl, key, defaultValue))
    }
}
