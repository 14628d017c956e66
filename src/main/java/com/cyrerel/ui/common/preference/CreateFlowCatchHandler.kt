/*
 * Recovers a preferences flow from a storage failure. Called with the collector and the thrown
 * error, it treats CorruptionException and IOException as recoverable: it deletes the matching
 * preferences file under the app's datastore directory and emits empty preferences, so downstream
 * gets no stored keys instead of the error.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.cyrerel.common.log.warn
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

/**
 * to guard from the data store corruption
 */
internal class CreateFlowCatchHandler(
    private val impl: CommonSettingsDataSourceImpl
) {
    suspend operator fun invoke(
        flowCollector: FlowCollector<Preferences>,
        exception: Throwable
    ) {
        // Only these two error types are recovered; any other Throwable is rethrown unchanged at
        // the else branch.
        if (exception is CorruptionException || exception is IOException) {
            impl.warn("Data Store Exception $exception")
            // Only the first directory named exactly "datastore", and in it only the first file
            // whose name contains the fragment, is deleted. If neither is found, nothing is
            // deleted, but empty preferences are still emitted.
            impl.context.filesDir.listFiles()
                .firstOrNull { it.name == "datastore" }
                ?.let { dir ->
                    dir.listFiles()
                        .firstOrNull { it.name.contains("com.sec.android.app.launcher.common.prefs") }
                        ?.let {
                            impl.warn("Data Store File delete ${it.name}")
                            it.delete()
                        }
                }
            flowCollector.emit(emptyPreferences())
        } else {
            throw exception
        }
    }
}
