package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.utils.OnBoardingUtil
import kotlinx.coroutines.flow.FlowCollector

class DefaultValueCollector<T>(
    private val collector: FlowCollector<T>,
    private val key: Preferences.Key<T>,
    private val default: T,
    private val source: BasePreferenceDataSource,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        Log.i("BasePreferenceDataSource", "[default] preference load : $key = ${value[key]}, $default")

        // Persist the default value the first time the key is missing
        if (value[key] == null) {
            OnBoardingUtil.setUseGridYOfLessThanOneUI6(
                source.context, source.fileName, key.name, true
            )
            // Writes the default so later reads of that store find the key set.
            source.getDataStore(source.context).edit {
                it[key] = default
            }
        }
        // Emits the default at once rather than waiting for the edit to produce another snapshot.
        collector.emit(value[key] ?: default)
    }
}
