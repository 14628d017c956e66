package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every collect starts a fresh collection of the preferences flow, each with its own
 * PreferenceCollector.
 */
class DefaultValueFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<Any>,
    private val default: Any,
    private val source: BasePreferenceDataSource,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(
            PreferenceCollector(
                collector,
                key,
                default,
                source
            )
        )
    }
}
