/*
 * Takes the collector and the exception, as a flow error handler does; only CorruptionException
 * and IOException are recovered, and any other exception is rethrown unchanged.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.cyrerel.common.log.warn
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// On a read error, deletes the broken preferences file and continues with empty preferences.
class PreferenceLoadErrorHandlerAlt(private val impl: CommonSettingsDataSourceImpl) {
    suspend fun handle(collector: FlowCollector<in Preferences>, exception: Throwable) = run {
        if (exception is CorruptionException || exception is IOException) {
            impl.warn("Data Store Exception $exception")
            // Takes the first entry named datastore in filesDir, then its first file whose name
            // contains the prefs name; if nothing matches, no file is deleted.
            val dataStoreFilePath = impl.context.filesDir.listFiles().firstOrNull { it.name == "datastore" }
                ?.listFiles()?.firstOrNull { it.name.contains("com.sec.android.app.launcher.common.prefs") }
            dataStoreFilePath?.let {
                impl.warn("Data Store File delete ${it.name}")
                it.delete()
            }
            // Emitting empty preferences lets collection go on, so readers get their defaults
            // instead of the error.
            collector.emit(emptyPreferences())
        } else {
            throw exception
        }
    }
}
