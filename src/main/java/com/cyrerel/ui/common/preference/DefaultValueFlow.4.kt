package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow of one key's value: each collect maps every snapshot, and a missing key yields the
 * default and persists it.
 */
class DefaultValueFlow<T>(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<T>,
    private val default: T,
    private val source: BasePreferenceDataSource,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(
            DefaultValueCollector(
                collector, key, default, source
            )
        )
    }
}
