/*
 * Behaves the same as CorruptionRecoveryHandler. Here the lambda parameters are named, and the
 * first one, called preference, is the downstream collector rather than a Preferences value.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.cyrerel.common.log.warn

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

// Deletes the broken common preferences file and continues with empty preferences.
internal fun DataStoreResetHandler(impl: CommonSettingsDataSourceImpl) : suspend (
    preference: FlowCollector<Preferences>,
    throwable: Throwable
) -> Unit {
    return { preference, throwable ->
        when (throwable) {
            is CorruptionException, is IOException -> {
                impl.warn("Data Store Exception $throwable")

                // filter followed by firstOrNull picks the same first "datastore" entry as
                // firstOrNull with a predicate, but it builds an intermediate list first.
                impl.context.filesDir.listFiles()
                    .filter { it.name == "datastore" }
                    .firstOrNull()
                    ?.let { dataStoreDir ->
                        dataStoreDir.listFiles()
                            .firstOrNull { it.name.contains("com.sec.android.app.launcher.common.prefs") }
                    }
                    ?.let {
                        impl.warn("Data Store File delete ${it.name}")
                        it.delete()
                    }

                // Empty preferences are emitted whether the delete ran, failed or was skipped.
                // Errors that are neither CorruptionException nor IOException go to the else
                // branch and are rethrown unchanged.
                preference.emit(emptyPreferences())
            }
            else -> throw throwable
        }
    }
}
