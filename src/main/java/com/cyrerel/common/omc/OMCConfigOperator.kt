/*
 * Keeps a flag in the launcher's private SharedPreferences recording that a configuration
 * broadcast reported a change to the "home_zip" service type. onBroadcastIntent reads the
 * semicolon-separated "changed_configs" extra. It stores true and returns true only when that list
 * holds the exact token and the flag is not already set. Until someone calls saveOMCConfigChanged
 * with false, later broadcasts return false. isOMCConfigChanged reads the same file and key, so
 * callers can check the flag and clear it.
 */
package com.cyrerel.common.omc

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import javax.inject.Inject

class OMCConfigOperator @Inject constructor() : LogTag {
    override val TAG = "OMCConfigOperator"

    /**
     * Returns true only on the change from unset to set. For example, "a;home_zip" with the flag
     * false saves true and returns true, and an identical second broadcast returns false.
     */
    fun onBroadcastIntent(context: Context, intent: Intent): Boolean {
        val changedConfigs = intent.getStringExtra(EXTRA_PARAM_CHANGED_CONFIGS)
        info("changedConfigs = $changedConfigs")
        // check config service type
        if (!TextUtils.isEmpty(changedConfigs) && isChanged(changedConfigs) &&
            !isOMCConfigChanged(context)) {
            saveOMCConfigChanged(context, true)
            return true
        }
        return false
    }

    /**
     * Tokens must match exactly, so "home_zip" matches but " home_zip" or "home_zip2" do not; a
     * null list gives false.
     */
    private fun isChanged(changedConfigs: String?): Boolean {
        var configType: String? = null
        if (changedConfigs != null) {
            val configArray =
                changedConfigs.split(";")
            for (configData in configArray) {
                if (CONFIG_SERVICE_TYPE == configData) {
                    configType = configData
                    break
                }
            }
        }
        return configType != null
    }

    fun saveOMCConfigChanged(context: Context, configChanged: Boolean) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(
                "com.sec.android.app.launcher.prefs",
                Context.MODE_PRIVATE
            )
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putBoolean(PREFS_OMC_CONFIG_CHANGED, configChanged)
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // isOMCConfigChanged sees the new value immediately.
        editor.apply()
    }

    fun isOMCConfigChanged(context: Context): Boolean {
        val prefs: SharedPreferences =
            context.getSharedPreferences("com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE)
        return prefs.getBoolean(PREFS_OMC_CONFIG_CHANGED, false)
    }

    companion object {
        const val OMC_CONFIG_CHANGED =
            "com.samsung.android.sdm.config.action.OMC_CONFIG_CHANGED"
        const val PREFS_OMC_CONFIG_CHANGED = "OMC_CHANGED"
        private const val EXTRA_PARAM_CHANGED_CONFIGS = "changed_configs"
        private const val CONFIG_SERVICE_TYPE = "home_zip"
    }
}
