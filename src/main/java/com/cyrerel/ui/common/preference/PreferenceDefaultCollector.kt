/*
 * Wraps a downstream collector so that each preferences snapshot is reduced to one key's value.
 * When the key is absent, it calls OnBoardingUtil with the source's file name, the key name and
 * true, saves the default through the source's data store, and then emits the default.
 */
package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.utils.OnBoardingUtil
import kotlinx.coroutines.flow.FlowCollector

class PreferenceDefaultCollector(
    private val collector: FlowCollector<Any?>,
    private val key: Preferences.Key<Any>,
    private val default: Any,
    private val source: BasePreferenceDataSource,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val result = value[key]
        Log.i(
            "BasePreferenceDataSource",
            "[default] preference load : $key = $result, $default"
        )
        if (result == null) {
            OnBoardingUtil.setUseGridYOfLessThanOneUI6(
                source.context,
                source.fileName,
                key.name,
                true
            )
            source.getDataStore(source.context).edit {
                it[key] = default
            }
        }
        // This reads the snapshot received before the edit, so a missing key still yields default
        // here.
        collector.emit(value[key] ?: default)
    }
}
