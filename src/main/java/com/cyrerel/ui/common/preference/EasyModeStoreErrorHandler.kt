/*
 * Turns data store read failures into recovery: corruption or I/O errors remove the matching file
 * from the app's datastore directory and emit empty preferences, so the flow keeps going, while
 * any other throwable is rethrown.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

// Deletes the broken data store file and continues with empty preferences.
internal suspend fun BasePreferenceDataSource.handleEasyModeStoreError(
    collector: FlowCollector<Preferences>,
    e: Throwable
) {
    if (e is CorruptionException || e is IOException) {
        Log.w("BasePreferenceDataSource", "Data Store Exception $e")
        // Only the first file whose name contains sharedPreferencesFileName is removed; if no such
        // directory or file exists, empty preferences are still emitted.
        context.filesDir.listFiles()
            .find { it.name == "datastore" }
            ?.let { dir ->
                dir.listFiles()
                    .find { it.name.contains(sharedPreferencesFileName) }
                    ?.let {
                        Log.w("BasePreferenceDataSource", "Data Store File delete ${it.name}")
                        it.delete()
                    }
            }
        collector.emit(emptyPreferences())
    } else {
        // Every other error goes on to whoever collects the flow.
        throw e
    }
}
