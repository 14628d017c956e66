/*
 * Turns preference read failures into empty preferences for the collector it is given. For
 * corruption or I/O errors it logs, removes the matching datastore file and emits empty
 * preferences; other errors are rethrown.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.cyrerel.common.log.warn

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceRecovery(
    private val impl: CommonSettingsDataSourceImpl
) {
    // Deletes the broken common prefs file and falls back to empty preferences.
    suspend fun recover(collector: FlowCollector<Preferences>, e: Throwable) {
        // Only these two error types are recovered; any other throwable propagates to the flow's
        // consumer.
        when (e) {
            is CorruptionException, is IOException -> {
                impl.warn("Data Store Exception $e")

                val dataStore = impl.context.filesDir.listFiles()!!.firstOrNull {
                    it.name == "datastore"
                }

                // With no datastore directory nothing is deleted, but empty preferences are still
                // emitted.
                dataStore?.let { dir ->
                    val file = dir.listFiles()!!.firstOrNull {
                        // Matches by substring and deletes only the first matching file.
                        it.name.contains("com.sec.android.app.launcher.common.prefs")
                    }

                    file?.let {
                        impl.warn("Data Store File delete ${it.name}")
                        it.delete()
                    }
                }

                collector.emit(emptyPreferences())
            }
            else -> throw e
        }
    }
}
