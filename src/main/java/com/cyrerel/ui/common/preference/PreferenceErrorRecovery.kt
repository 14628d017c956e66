/*
 * Turns a DataStore read failure into recovery: corruption and I/O errors delete the store's file
 * under the app's files/datastore directory and emit empty preferences, while any other error is
 * rethrown.
 */
package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Recover from a DataStore corruption error or IOException by deleting the matching
 * datastore file and emitting empty preferences.
 */
suspend fun FlowCollector<Preferences>.recoverFromCorruption(
    e: Throwable,
    source: BasePreferenceDataSource,
) {
    if (e !is CorruptionException && e !is IOException) {
        throw e
    }

    Log.w("BasePreferenceDataSource", "Data Store Exception $e")

    // If the datastore directory, or a file whose name contains the shared preferences file name,
    // is not found, nothing is deleted, but empty preferences are still emitted.
    val parentDirectory = source.context.filesDir.listFiles().find {
        "datastore".equals(it.name)
    }
    parentDirectory?.let { parent ->
        val datastoreFile = parent.listFiles().find {
            it.name.contains(source.sharedPreferencesFileName)
        }
        datastoreFile?.let { datastore ->
            Log.w("BasePreferenceDataSource", "Data Store File delete ${datastore.name}")
            datastore.delete()
        }
    }
    // Downstream readers then find every key missing; a PreferenceDefaultCollector would fill in
    // and save its default.
    emit(emptyPreferences())
}
