/*
 * Maps each Preferences snapshot to the value under key and forwards it downstream. When the key
 * is missing, it sets a flag through OnBoardingUtil and writes defaultValue into the DataStore
 * before emitting the default.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.utils.OnBoardingUtil

import kotlinx.coroutines.flow.FlowCollector

class EasyModeWidgetFlowCollector<T>( private val collector: FlowCollector<T?>,
                                      private val key: Preferences.Key<T>,
                                      private val defaultValue: T,
                                      private val source: BasePreferenceDataSource):FlowCollector<Preferences>{

    override suspend fun emit(value: Preferences) {
        val value = value[key]
        Log.i("BasePreferenceDataSource","[default] preference load : $key = $value, $defaultValue")
        if(value == null) {
            OnBoardingUtil.setUseGridYOfLessThanOneUI6(source.context, source.fileName, key.name, true)
            // Persisting the default makes the key present in later snapshots, so this branch runs
            // only while the stored value is absent.
            source.getDataStore(source.context).edit {
                it[key] = defaultValue
            }
        }
        // A stored value, if present, wins over defaultValue.
        collector.emit(value?:defaultValue)
    }

}
