/*
 * Turns a stream of preference snapshots into a stream of one key's value. On each snapshot with
 * the key missing, it calls OnBoardingUtil, then writes the default to the data source's store. It
 * then emits the stored value or the default. Nothing runs until collect is called.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.utils.OnBoardingUtil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CoverPreferenceFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any,
    private val dataSource: BasePreferenceDataSource
): Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect{
            val storedData = it[key]
            Log.i("BasePreferenceDataSource", "[default] preference load : $key = $storedData, $defaultValue")
            // Persist the default when the key has never been stored
            if(it[key] == null) {
                OnBoardingUtil.setUseGridYOfLessThanOneUI6(dataSource.context, dataSource.fileName, key.name, true)
                // edit suspends until the write finishes, so the default is saved before this
                // snapshot's value is emitted.
                dataSource.getDataStore(dataSource.context).edit { preferences ->
                    preferences[key] = defaultValue
                }
            }

            // Reads the same snapshot as above, so a key that was missing emits defaultValue.
            collector.emit(it[key] ?: defaultValue)
        }
    }
}
