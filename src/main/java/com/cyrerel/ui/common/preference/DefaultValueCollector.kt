/*
 * Receives each preferences snapshot and forwards only the value stored under its key. When the
 * key is absent, it first flags the key through OnBoardingUtil and persists the default to the
 * data store, then emits the default.
 */
package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.utils.OnBoardingUtil
import kotlinx.coroutines.flow.FlowCollector

class DefaultValueCollector(
    private val collector: FlowCollector<Any?>,
    private val key: Preferences.Key<Any>,
    private val default: Any,
    private val source: BasePreferenceDataSource,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        Log.i("BasePreferenceDataSource", "[default] preference load : $key = ${value[key]}, $default")
        // A missing key is stored with its default value before emitting
        if (value[key] == null) {
            OnBoardingUtil.setUseGridYOfLessThanOneUI6(
                source.context,
                source.fileName,
                key.name,
                true
            )
            // The edit leaves the snapshot in value unchanged, so the emit below still falls back
            // to default for this snapshot.
            source.getDataStore(source.context).edit {
                it[key] = default
            }
        }
        collector.emit(value[key] ?: default)
    }
}
