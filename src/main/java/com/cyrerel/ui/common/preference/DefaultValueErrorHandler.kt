package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.cyrerel.common.log.warn
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

class DefaultValueErrorHandler(private val impl : CommonSettingsDataSourceImpl) {
    /**
     * If a corruption or IO error was encountered when reading data, logs the error,
     * deletes the common settings file and emits an empty preferences object.
     * Other errors are rethrown.
     */
    suspend fun handle(collector: FlowCollector<Preferences>,
                       exception: Throwable) {
        // Only corruption and IO failures are recovered here; any other exception propagates
        // unchanged.
        if (exception is CorruptionException || exception is IOException) {
            impl.warn("Data Store Exception $exception")

            // Only a direct child of filesDir named exactly "datastore" is searched; if none
            // exists, nothing is deleted but empty preferences are still emitted.
            val datastoreDir =
                impl.context.filesDir.listFiles().firstOrNull {
                    it.name == "datastore"
                }
            if (datastoreDir != null) {
                // Matched by substring, so only the first matching file is removed.
                val deleteFile =
                    datastoreDir.listFiles().firstOrNull {
                        it.name.contains("com.sec.android.app.launcher.common.prefs")
                    }
                if (deleteFile != null) {
                    impl.warn("Data Store File delete ${deleteFile.name}")
                    deleteFile.delete()
                }
            }
            // Empty preferences make readers fall back to their defaults instead of failing.
            emptyPreferences().also { collector.emit(it) }
        } else {
            throw exception
        }
    }
}
