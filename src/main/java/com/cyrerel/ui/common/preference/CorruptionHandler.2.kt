package com.cyrerel.ui.common.preference

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesFactory

import com.cyrerel.common.log.warn

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

internal class CorruptionHandler(private val impl: CommonSettingsDataSourceImpl) :
    suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    // dataStore 오류 발생 시 복구 로직
    // 데이터 복구 불능이므로 임시로 해당 dataStore file 지워서 인식 못하는 상태로 전환 처리
    override suspend fun invoke(collector: FlowCollector<Preferences>,  e: Throwable) {
        // Only corruption and I/O failures are recovered; any other throwable is rethrown.
        if (e is CorruptionException || e is IOException) {
            warn(impl, "Data Store Exception $e")
            // Deletes the first file under filesDir/datastore whose name contains the prefs name;
            // nothing is deleted if either is missing.
            impl.context.filesDir.listFiles()
                .find { it.name == "datastore" }
                ?.run { listFiles().find { it.name.contains("com.sec.android.app.launcher.common.prefs") } }
                ?.let {
                    warn(impl, "Data Store File delete ${it.name}")
                    it.delete()
                }
            // Empty preferences let readers fall back to their defaults.
            collector.emit(PreferencesFactory.createEmpty())
        } else {
            throw e
        }
    }
}
