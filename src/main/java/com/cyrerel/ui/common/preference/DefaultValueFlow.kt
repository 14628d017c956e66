/*
 * Turns a stream of preference snapshots into one key's value, using a default when the key is
 * absent. In that case it also calls OnBoardingUtil with the store's file name and the key name,
 * then writes the default into the store.
 */
package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.utils.OnBoardingUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultValueFlow<T : Any>(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<T>,
    private val default: T,
    private val source: BasePreferenceDataSource
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect { value ->
            Log.i("BasePreferenceDataSource", "[default] preference load : $key = ${value[key]}, $default")
            // A missing key gets the default written back to the store
            if (value[key] == null) {
                OnBoardingUtil.setUseGridYOfLessThanOneUI6(
                    source.context,
                    source.fileName,
                    key.name,
                    true
                )
                // Writing the default can make the upstream store emit again; that later snapshot
                // holds the key, so this branch does not repeat for it.
                source.getDataStore(source.context).edit { pref ->
                    pref[key] = default
                }
            }
            // `value` is the snapshot from before the edit, so a missing key yields the default
            // here; for example, a default of 3 emits 3.
            collector.emit(value[key] ?: default)
        }
    }
}
