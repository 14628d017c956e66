/*
 * Recovers a preferences flow from read failures: for corruption or I/O errors it deletes the
 * matching file in the files directory's datastore folder, then emits empty preferences downstream
 * so collection goes on; other errors are rethrown unchanged.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.cyrerel.common.log.warn

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

class DataStoreErrorHandler7(
    private val impl: CommonSettingsDataSourceImpl
) {
    // On corruption or I/O failure, delete the common prefs file and continue with empty preferences
    suspend operator fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        if (e is CorruptionException || e is IOException) {
            impl.warn("Data Store Exception ${e}")
            // Only the first match is used at each level; if the folder or the file is missing,
            // nothing is deleted but the empty emit below still runs.
            impl.context.filesDir.listFiles().find {
                it.name == "datastore"
            }?.let { parentFolder ->
                parentFolder.listFiles().find { file ->
                    file.name.contains("com.sec.android.app.launcher.common.prefs")
                }?.let { file ->
                    impl.warn("Data Store File delete ${file.name}")
                    file.delete()
                }
            }
            collector.emit(emptyPreferences())
        } else {
            throw e
        }
    }
}
