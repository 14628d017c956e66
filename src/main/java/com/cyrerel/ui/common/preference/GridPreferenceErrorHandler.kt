/*
 * Has the shape of a Flow catch action. It recovers from corruption and I/O failures by deleting a
 * matching store file and emitting empty Preferences, so collectors keep receiving data. Any other
 * exception is rethrown unchanged.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

class GridPreferenceErrorHandler(private val dataSource: BasePreferenceDataSource) :
    suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, exception: Throwable) {
        if (exception is CorruptionException || exception is IOException) {
            Log.w("BasePreferenceDataSource", "Data Store Exception $exception")
            // Drop the broken store file and continue with empty preferences
            val dataStoreFile = dataSource.context.filesDir.listFiles().find {
                it.name.equals("datastore")
            }
            dataStoreFile?.let { dir ->
                dir.listFiles().find {
                    // Matches by substring, so the first file whose name contains
                    // sharedPreferencesFileName is the one removed.
                    it.name.contains(dataSource.sharedPreferencesFileName)
                }
            }?.also {
                Log.w("BasePreferenceDataSource", "Data Store File delete ${it.name}")
                it.delete()
            }
            // Emitted whether or not a file was found.
            collector.emit(emptyPreferences())
        } else {
            throw exception
        }
    }
}
