/*
 * Handles errors from observing preferences the same way the load-error handler does. Corruption
 * and I/O failures are logged, and the matching prefs file is removed. Empty preferences are then
 * emitted into the given collector.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.cyrerel.common.log.warn
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceObserveErrorHandler(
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
                file?.let {
                    impl.warn("Data Store File delete ${it.name}")
                    // The result of delete() is not checked. A failed delete is not logged, and
                    // emission goes ahead anyway.
                    it.delete()
                }
                collector.emit(emptyPreferences())
            }
            else -> {
                // Rethrowing ends the flow for its collectors.
                throw e
            }
        }
    }
}
