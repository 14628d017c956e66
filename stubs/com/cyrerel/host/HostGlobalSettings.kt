// Stands in for the launcher's GlobalSettingsDataSource: each key's value is read from the device's settings table of
// the key's type (global, secure or system); a setting that is not there has the key's default.
package com.cyrerel.host

import android.content.Context
import android.provider.Settings
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.entity.SettingsKey
import kotlinx.coroutines.flow.MutableStateFlow

class HostGlobalSettingsDataSource(private val context: Context) : GlobalSettingsDataSource by notSupplied() {
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: SettingsKey<T>) = MutableStateFlow(
        when (key.type) {
            SettingsKey.Type.GLOBAL -> Settings.Global.getString(context.contentResolver, key.name)
            SettingsKey.Type.SECURE -> Settings.Secure.getString(context.contentResolver, key.name)
            SettingsKey.Type.SYSTEM -> Settings.System.getString(context.contentResolver, key.name)
        }?.let {
            when (key.dataType) {
                SettingsKey.Data.INT -> it.toIntOrNull()
                SettingsKey.Data.FLOAT -> it.toFloatOrNull()
                SettingsKey.Data.STRING -> it
            } as T?
        } ?: key.def
    )
}
