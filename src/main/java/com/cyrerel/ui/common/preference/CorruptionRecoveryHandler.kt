/*
 * Builds an error handler for a Preferences flow: a suspend lambda that gets the downstream
 * collector and the thrown error. A corruption or I/O error is logged through impl, one matching
 * file is looked up under filesDir/datastore and deleted, and an empty Preferences is emitted so
 * collection goes on. Any other error is rethrown.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.cyrerel.common.log.warn

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

// Deletes the broken common preferences file and continues with empty preferences.
internal fun CorruptionRecoveryHandler(impl: CommonSettingsDataSourceImpl) : suspend (
    FlowCollector<Preferences>,
    Throwable
) -> Unit {
    return { collector, throwable ->
        when (throwable) {
            is CorruptionException, is IOException -> {
                impl.warn("Data Store Exception $throwable")

                // Only the first entry named exactly "datastore" is searched, and only the first
                // file whose name contains the marker is deleted. If either is missing, nothing is
                // deleted, but empty preferences are still emitted.
                impl.context.filesDir.listFiles()
                    .firstOrNull { it.name == "datastore" }
                    ?.let { dataStoreDir ->
                        dataStoreDir.listFiles()
                            .firstOrNull { it.name.contains("com.sec.android.app.launcher.common.prefs") }
                    }
                    ?.let {
                        impl.warn("Data Store File delete ${it.name}")
                        it.delete()
                    }

                // With empty preferences every key reads as missing, so readers such as
                // RecoveredDefaultValueCollector fall back to their defaults.
                collector.emit(emptyPreferences())
            }
            else -> throw throwable
        }
    }
}
