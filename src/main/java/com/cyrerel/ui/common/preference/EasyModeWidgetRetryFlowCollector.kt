/*
 * Does the same per-snapshot mapping as EasyModeWidgetFlowCollector: it emits the stored value for
 * key, or, when the key is missing, sets the OnBoardingUtil flag, persists defaultValue and emits
 * it.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.utils.OnBoardingUtil

import kotlinx.coroutines.flow.FlowCollector

class EasyModeWidgetRetryFlowCollector<T>(private val collector: FlowCollector<T?>,
                                     private val key: Preferences.Key<T>,
                                     private val defaultValue: T,
                                     private val source: BasePreferenceDataSource):FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val value = value[key]
        Log.i("BasePreferenceDataSource","[default] preference load : $key = $value, $defaultValue")
        if(value == null) {
            OnBoardingUtil.setUseGridYOfLessThanOneUI6(source.context, source.fileName, key.name, true)
            // The edit is awaited, so the default is stored before anything is emitted downstream.
            source.getDataStore(source.context).edit {
                it[key] = defaultValue

            }
        }
        // Downstream always receives a value here, falling back to defaultValue when the key is
        // missing.
        collector.emit(value?:defaultValue)
    }
}
