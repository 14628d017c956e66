/*
 * Lets a preference read stream survive store failures. On corruption or I/O errors it removes the
 * store file whose name contains the configured name and continues with empty preferences; any
 * other error is rethrown.
 */
package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

/**
 * The data source supplies the context used to find the files directory and the name that selects
 * which file to delete.
 */
class PreferenceReadFallback(private val source:BasePreferenceDataSource) {
    suspend operator fun invoke(
        collector: FlowCollector<Preferences>,
        exception: Throwable
    ) {
        // Only `CorruptionException` and `IOException` are recovered from; every other throwable
        // is rethrown unchanged.
        when (exception) {
            is CorruptionException, is IOException -> {
                Log.w("BasePreferenceDataSource", "Data Store Exception " + exception)
                // Drop the unreadable store file so it is rebuilt, then continue with empty preferences
                source.context.filesDir.listFiles()
                    .find { it.name == "datastore" }?.let { file ->
                        file.listFiles().find {
                            // This is a substring test, so the first listed file whose name
                            // includes the configured name is deleted, even if that name is
                            // followed by an extension.
                            it.name.contains(source.sharedPreferencesFileName)
                        }?.let { dataStoreFile ->
                            Log.w("BasePreferenceDataSource", "Data Store File delete " +dataStoreFile.name)
                            dataStoreFile.delete()
                        }
                    }
                // The collector receives a snapshot with no keys, so readers fall back to their
                // own defaults. Deletion success is not checked before this emission.
                collector.emit(emptyPreferences())
            }

            else -> throw exception
        }
    }
}
