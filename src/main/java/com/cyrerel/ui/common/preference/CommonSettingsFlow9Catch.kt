/*
 * Handles an error raised while reading a Preferences flow, taking the collector and the throwable
 * in the shape a catch handler receives. Corruption and I/O failures are logged. The first file in
 * the app's datastore directory whose name contains a fixed fragment is deleted, and empty
 * preferences are emitted so collection carries on. Any other throwable is rethrown unchanged.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.cyrerel.common.log.warn
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// On a read failure, deletes the stored common preferences file and emits empty preferences
class CommonSettingsFlow9Catch(
    private val impl : CommonSettingsDataSourceImpl
) {
    suspend operator fun invoke(collector: FlowCollector<in Preferences>, throwable: Throwable) {
        // Only these two exception types lead to recovery; everything else propagates to the
        // caller.
        when (throwable) {
            is CorruptionException, is IOException -> {
                impl.warn("Data Store Exception $throwable")
                val files = impl.context.filesDir.listFiles()
                val dataStoreDir = files.find {
                    it.name == "datastore"
                }
                // If there is no datastore directory, or no file name matches, nothing is deleted,
                // but empty preferences are still emitted.
                dataStoreDir?.let { dir ->
                    dir.listFiles().find {
                        it.name.contains("com.sec.android.app.launcher.common.prefs")
                    }?.also {
                        impl.warn("Data Store File delete ${it.name}")
                        // The result of delete is not checked, so emission happens whether or not
                        // the file was removed.
                        it.delete()
                    }
                }

                // With empty preferences, every key reads as absent in downstream consumers.
                collector.emit(emptyPreferences())
            }
            else -> throw throwable
        }
    }
}
