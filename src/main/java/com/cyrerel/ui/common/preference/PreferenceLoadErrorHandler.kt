/*
 * Recovers a preferences flow from read errors. A corruption or I/O error is logged, the common
 * prefs file inside the app's "datastore" directory is deleted if one is found, and empty
 * preferences are emitted so collection continues. Any other error is rethrown.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.cyrerel.common.log.warn
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceLoadErrorHandler(
    private val impl: CommonSettingsDataSourceImpl
) {
    suspend operator fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        when (e) {
            is CorruptionException, is IOException -> {
                impl.warn("Data Store Exception $e")
                // Remove the broken common prefs file and continue with empty preferences
                val file = impl.context.filesDir.listFiles().find { it.name == "datastore" }?.let { dir ->
                    dir.listFiles().find { it.name.contains("com.sec.android.app.launcher.common.prefs") }
                }
                // When either directory search finds nothing, no file is deleted, but empty
                // preferences are still emitted.
                file?.let {
                    impl.warn("Data Store File delete ${it.name}")
                    it.delete()
                }
                collector.emit(emptyPreferences())
            }
            else -> {
                // Errors other than these two types pass to downstream collectors unchanged.
                throw e
            }
        }
    }
}
