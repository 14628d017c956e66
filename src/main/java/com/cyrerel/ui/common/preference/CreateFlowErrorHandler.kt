package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.cyrerel.common.log.warn
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

class CreateFlowErrorHandler(private val impl : CommonSettingsDataSourceImpl) {
    /**
     * If a corruption or IO error was encountered when reading data, logs the error,
     * deletes the common settings file and emits an empty preferences object.
     * Other errors are rethrown.
     */
    suspend fun handle(collector: FlowCollector<Preferences>,
                       exception: Throwable) {
        // Recovers only from corruption and IO failures; every other exception is rethrown as is.
        if (exception is CorruptionException || exception is IOException) {
            impl.warn("Data Store Exception $exception")

            // The search covers just filesDir's direct child named "datastore"; when absent,
            // deletion is skipped and the empty result still goes out.
            val datastoreDir =
                impl.context.filesDir.listFiles().firstOrNull {
                    it.name == "datastore"
                }
            if (datastoreDir != null) {
                // Substring match; the first matching file found is the only one deleted.
                val deleteFile =
                    datastoreDir.listFiles().firstOrNull {
                        it.name.contains("com.sec.android.app.launcher.common.prefs")
                    }
                if (deleteFile != null) {
                    impl.warn("Data Store File delete ${deleteFile.name}")
                    deleteFile.delete()
                }
            }
            // Downstream sees empty preferences and applies its own defaults.
            emptyPreferences().also { collector.emit(it) }
        } else {
            throw exception
        }
    }
}
