package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.utils.OnBoardingUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultValueFlow<T>(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<T>,
    private val defaultValue: T,
    private val dataSource: BasePreferenceDataSource
) : Flow<T> {
    private val TAG = "BasePreferenceDataSource"

    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect {
            Log.i(TAG, "[default] preference load : $key = ${it[key]}, $defaultValue")
            // A missing key is recorded through OnBoardingUtil, then the default is written so
            // later loads find it stored.
            if (it[key] == null) {
                OnBoardingUtil.setUseGridYOfLessThanOneUI6(dataSource.context, dataSource.fileName, key.name, true)
                dataSource.getDataStore(dataSource.context).edit { pref ->
                    pref[key] = defaultValue
                }
            }
            // it is the snapshot read before the edit, so the default is emitted for a missing
            // key.
            collector.emit(it[key]?: defaultValue)
        }
    }
}
