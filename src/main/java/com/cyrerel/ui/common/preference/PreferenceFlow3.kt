/*
 * Wraps upstream so that every collection routes its values through PreferenceCollector3, which
 * fills in and persists defaultValue for a missing key before the caller's collector receives each
 * result.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceFlow3(
    private val upstream: Flow<Any?>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // A fresh collector is created for each collect call, so separate collections share no
        // state here.
        upstream.collect(PreferenceCollector3<Any?>(collector, impl, key, defaultValue))
    }
}
