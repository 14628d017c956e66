/*
 * Handles errors raised while reading a preferences flow. A corruption or I/O error leads to
 * deleting the related file in the datastore directory and emitting empty preferences in place of
 * the failed read. Every other throwable propagates unchanged.
 */
package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

class CoverCorruptionHandler(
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
                        // A substring match, not equality; find stops at the first file whose name
                        // contains sharedPreferencesFileName, so at most one file is removed.
                        it.name.contains(source.sharedPreferencesFileName)
                    }?.let {
                        Log.w("BasePreferenceDataSource", "Data Store File delete ${it.name}")
                        it.delete()
                    }
                }
                // Emitted whether or not a file was deleted, so the collector never sees the error
                // for these two cases.
                collector.emit(emptyPreferences())
            }

            else -> {
                throw t
            }
        }
    }
}
