/*
 * Recovers a preferences flow from read failures: a corruption or I/O error deletes the matching
 * file under the app's datastore directory and emits empty preferences so collection can go on,
 * while any other error is rethrown to the caller.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import java.io.File
import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.handleDefaultPreferenceError(
    source: BasePreferenceDataSource, e: Throwable
) {
    if (e is CorruptionException || e is IOException) {
        Log.w("BasePreferenceDataSource", "Data Store Exception $e")
        // Drop the unreadable store file and continue with empty preferences
        val preferenceFiles: File? = source.context.filesDir.listFiles()
            .firstOrNull { it.name == "datastore" }
            ?.listFiles()
            ?.firstOrNull { it.name.contains(source.sharedPreferencesFileName) }
        // Null when no datastore directory exists or no file name there contains the store's name;
        // only the empty snapshot is sent then.
        if (preferenceFiles != null) {
            Log.w("BasePreferenceDataSource", "Data Store File delete ${preferenceFiles.name}")
            preferenceFiles.delete()
        }
        emit(emptyPreferences())
    } else {
        throw e
    }
}
