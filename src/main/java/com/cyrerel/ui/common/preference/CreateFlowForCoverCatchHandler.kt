/*
 * Applies the same recovery as CreateFlowCatchHandler. On a CorruptionException or IOException it
 * logs the error, removes the first datastore file whose name holds the fixed fragment, and emits
 * empty preferences in place of the failure. It searches for the same file name, so it deletes the
 * same file as that handler.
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
internal class CreateFlowForCoverCatchHandler(
    private val impl: CommonSettingsDataSourceImpl
) {
    suspend operator fun invoke(
        flowCollector: FlowCollector<Preferences>,
        exception: Throwable
    ) {
        // Other errors are not swallowed: they reach the rethrow below and end the flow with that
        // error.
        if (exception is CorruptionException || exception is IOException) {
            impl.warn("Data Store Exception $exception")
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
            // The emission happens whether or not a file was found or deleted, so readers always
            // get an empty snapshot here.
            flowCollector.emit(emptyPreferences())
        } else {
            throw exception
        }
    }
}
