/*
 * Wraps a preferences flow as a Boolean flow: each collection subscribes to the upstream and
 * passes every Preferences snapshot to an EasyModeBooleanCollector built from the key, default and
 * source.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EasyModeBooleanFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean,
    private val source: BasePreferenceDataSource,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is read until collect runs, and each collect starts its own subscription to the
        // upstream.
        upstream.collect(EasyModeBooleanCollector(collector, key, defaultValue, source))
    }
}
