/*
 * Recovers from DataStore read failures: a CorruptionException or IOException deletes the matching
 * preferences file and emits empty preferences so collection continues, while any other exception
 * is rethrown.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

class EasyModeWidgetCatchHandler(private val source: BasePreferenceDataSource){

    suspend fun invoke(collector: FlowCollector<Preferences>, exception:Throwable){
        if (exception is CorruptionException || exception is IOException) {
            Log.w("BasePreferenceDataSource", "Data Store Exception $exception")
            // Only a directory named exactly "datastore" directly under filesDir is searched.
            val dataStore = source.context.filesDir.listFiles().find {
                it.name == "datastore"
            }
            dataStore?.let { store ->

                val prefsFile = store.listFiles().find {
                    // Matches by substring, so only the first file whose name contains
                    // sharedPreferencesFileName is deleted.
                    it?.name?.contains(source.sharedPreferencesFileName)?:false
                }
                prefsFile?.let {
                    Log.w("BasePreferenceDataSource", "Data Store File delete ${it.name}")

                    it.delete()
                }

            }

            // Empty preferences make every key read as missing downstream, so readers fall back to
            // their defaults.
            collector.emit(emptyPreferences())
        } else {
            throw exception
        }
    }

}
