/*
 * Turns each preference snapshot into one key's value for a downstream collector, writing the
 * default into the data store whenever the snapshot lacks the key, then emitting the stored value
 * or the default.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.utils.OnBoardingUtil

import kotlinx.coroutines.flow.FlowCollector

class CoverPreferenceCollector(
    private val collector: FlowCollector<Any>,
    private val key: Preferences.Key<Any>,
    private val default: Any,
    private val source: BasePreferenceDataSource
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        Log.i("BasePreferenceDataSource", "[default] preference load : $key = ${value[key]}, $default")
        if (value[key] == null) {
            OnBoardingUtil.setUseGridYOfLessThanOneUI6(source.context, source.fileName, key.name, true)
            // The edit suspends until the default is written, so the write finishes before the
            // downstream emit below.
            source.getDataStore(source.context).edit {
                it[key] = default
            }
        }
        collector.emit(value[key] ?: default)
    }
}
