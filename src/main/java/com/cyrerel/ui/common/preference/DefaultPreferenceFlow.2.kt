package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultPreferenceFlow(
    private val flow: Flow<Any?>,
    private val impl: CommonSettingsDataSourceImpl,
    private val key: Preferences.Key<Any>,
    private val default: Any
): Flow<Any?> {
    /**
     * Each collect wraps the downstream collector, so every upstream value passes through the
     * default-filling step.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(DefaultPreferenceCollector(collector, impl, key, default))
    }
}
