/*
 * Handles a failed preferences read the same way as the other recovery class: a
 * CorruptionException or IOException is logged, the datastore file whose name contains the data
 * source's preferences file name is removed, and the collector receives empty Preferences, while
 * anything else propagates.
 */
package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

class CorruptionRecoverySecond(private val dataSource: BasePreferenceDataSource){
    private val TAG = "BasePreferenceDataSource"

    suspend fun invoke(collector: FlowCollector<Preferences>,it: Throwable) {
        when (it) {
            is CorruptionException,
            is IOException -> {
                Log.w(TAG, "Data Store Exception " + it)

                val file = dataSource.context.filesDir.listFiles().find { it.name  == "datastore" }
                if (file != null) {
                    // contains is a substring match and find stops at the first hit, so at most
                    // one file is deleted even if several names match.
                    val sharedPreferencesFile = file.listFiles().find { it.name.contains(dataSource.sharedPreferencesFileName) }
                    if (sharedPreferencesFile != null) {
                        Log.w(TAG, "Data Store File delete " + sharedPreferencesFile.name)
                        sharedPreferencesFile.delete()
                    }
                }

                collector.emit(emptyPreferences())
            }
            else -> {
                // Let us rethrow
                throw it
            }
        }
    }
}
