/*
 * Wraps an upstream preferences flow so each collection runs it through a
 * DefaultPreferenceCollector, yielding one key's value with its default written back when missing.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<Any>,
    private val default: Any,
    private val source: BasePreferenceDataSource
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) =
        upstream.collect(DefaultPreferenceCollector(collector, key, default, source))
}
