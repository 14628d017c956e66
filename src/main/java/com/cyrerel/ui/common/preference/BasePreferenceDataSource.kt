package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesFactory
import androidx.datastore.preferences.core.edit
import com.cyrerel.common.utils.OnBoardingUtil
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform

class BasePreferenceDataSource {
    suspend fun getEasyModeWidgetDataSource(key: Preferences.Key<Int>,  default: Int): Int {
        // Only corruption and IO failures are recovered here; any other exception reaches the
        // caller.
        val data = getDataStore(context).data.catch { e ->
            when (e) {
                is CorruptionException,
                is IOException,
                -> {
                    Log.w("BasePreferenceDataSource", "Data Store Exception $e")

                    // Drop the damaged preference file from the datastore directory
                    context.filesDir.listFiles()
                        .firstOrNull { it.name == "datastore" }
                        ?.let {
                            it.listFiles()
                                .firstOrNull { file -> file.name.contains(sharedPreferencesFileName) }
                                ?.apply {
                                    Log.w("BasePreferenceDataSource", "Data Store File delete $name")
                                    delete()
                                }
                        }

                    // An empty Preferences has no entry for the key, so the transform below treats
                    // it as missing, writes the default back and returns it.
                    emit(PreferencesFactory.createEmpty())
                }

                else -> throw e
            }
        }.transform { value ->
            Log.i("BasePreferenceDataSource", "[default] preference load : $key = ${value[key]}, $default")
            // A missing key records the onboarding flag and stores the default, so later reads
            // find a saved value.
            if (value[key] == null) {
                OnBoardingUtil.setUseGridYOfLessThanOneUI6(
                    context, fileName, key.name, true
                )
                getDataStore(context).edit {
                    it[key] = default
                }
            }

            emit(value[key] ?: default)
        }
        return data.first() ?: default

    }
}
