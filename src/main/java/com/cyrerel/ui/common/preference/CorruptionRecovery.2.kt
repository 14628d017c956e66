package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.cyrerel.common.log.warn

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

/**
 * Fits Flow.catch's action type: read errors become an empty emission; others are rethrown.
 */
class CorruptionRecovery(private val impl: CommonSettingsDataSourceImpl) :
    suspend (FlowCollector<Preferences>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Preferences>,
        throwable: Throwable
    ) {
        when (throwable) {
            is CorruptionException, is IOException -> {
                impl.warn("Data Store Exception $throwable")
                // Delete the broken common preferences file and continue with empty preferences
                val file = (impl.context.filesDir.listFiles()
                    .firstOrNull { it.name == "datastore" })
                    ?.let { dir ->
                        dir.listFiles().firstOrNull {
                            // Substring match: only the first file whose name contains this name
                            // is deleted.
                            it.name.contains("com.sec.android.app.launcher.common.prefs")
                        }
                    }
                if (file != null) {
                    impl.warn("Data Store File delete ${file.name}")
                    file.delete()
                }

                val preferences = emptyPreferences()
                // Downstream sees every key as absent instead of the flow failing.
                collector.emit(preferences)
            }
            else -> throw throwable
        }
    }
}
