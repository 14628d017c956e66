/*
 * Exposes a Preferences flow as a flow of one key's value, with missing values replaced by
 * defaultValue.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EasyModeWidgetFlow<T>(
    private val flow: Flow<Preferences>, // upstream flow
    private val key: Preferences.Key<T>,
    private val defaultValue: T,
    private val source: BasePreferenceDataSource
):Flow<T?>{

    /**
     * Nothing runs until collected, and each collect call starts a new upstream collection wrapped
     * in a fresh EasyModeWidgetFlowCollector.
     */
    override suspend fun collect(collector: FlowCollector<T?>) {
        flow.collect(
            EasyModeWidgetFlowCollector(
                collector = collector,
                key = key,
                defaultValue = defaultValue,
                source = source
            )
        )

    }
}
