/*
 * Recovers a preferences flow from read failures. On a corruption or I/O error it removes the
 * matching file under the app's datastore directory and emits empty preferences so collection can
 * go on. Any other error is rethrown.
 */
package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

class CorruptionHandler(
    private val source: BasePreferenceDataSource,
) {

    // Deletes the broken datastore file and falls back to empty preferences
    suspend operator fun invoke(
        collector: FlowCollector<Preferences>,
        t: Throwable,
    ) {
        when (t) {
            is CorruptionException,
            is IOException,
            -> {
                Log.w("BasePreferenceDataSource", "Data Store Exception $t")
                val datastore = source.context.filesDir.listFiles().find {
                    it.name == "datastore"
                }
                datastore?.let { dataStore ->
                    dataStore.listFiles().find {
                        // Matching uses contains, so any file whose name includes
                        // sharedPreferencesFileName qualifies, and only the first match found is
                        // deleted.
                        it.name.contains(source.sharedPreferencesFileName)
                    }?.let {
                        Log.w("BasePreferenceDataSource", "Data Store File delete ${it.name}")
                        it.delete()
                    }
                }
                // Emitted even when no file was found or deleted, so downstream always receives
                // empty preferences for these two error types.
                collector.emit(emptyPreferences())
            }

            else -> {
                throw t
            }
        }
    }
}
