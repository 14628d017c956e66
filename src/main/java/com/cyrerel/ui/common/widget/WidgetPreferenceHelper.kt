/*
 * Saves the orientation and the night-mode bits in one private preferences file and compares later
 * configurations against them, so callers can tell whether either changed. Each value has a save
 * call and a compare call, and a compare reads 0 when nothing was saved.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.content.res.Configuration
import com.cyrerel.common.log.LogTag

object WidgetPreferenceHelper : LogTag {

    override val TAG = "WidgetPreferenceHelper"

    private const val PREF_WIDGET          = "PREF_WIDGET"
    private const val PREF_KEY_ORIENTATION_BOOT_TIME = "PREF_KEY_ORIENTATION_BOOT_TIME"
    private const val PREF_KEY_UI_MODE_NIGHT_BOOT_TIME  = "PREF_KEY_UI_MODE_NIGHT_BOOT_TIME"

    /**
     * Orientation
     */
    fun isOrientationSameAsBefore(context: Context): Boolean {
        // Before any save, the stored 0 (ORIENTATION_UNDEFINED) matches only an undefined current
        // orientation, so this usually returns false.
        return getSavedOrientation(context) == context.resources.configuration.orientation
    }

    fun saveCurrentOrientation(context: Context) {
        context.resources.configuration.orientation.let { orientation ->
            context.getSharedPreferences(PREF_WIDGET, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_KEY_ORIENTATION_BOOT_TIME, orientation)
                .apply()
        }
    }

    private fun getSavedOrientation(context: Context): Int {
        return context.getSharedPreferences(PREF_WIDGET, Context.MODE_PRIVATE)
            .getInt(PREF_KEY_ORIENTATION_BOOT_TIME, 0)
    }

    /**
     * UI Mode Night
     */
    fun isNightModeSameAsBefore(context: Context): Boolean {
        // Compares masked values only: uiMode 0x21 is stored and compared as 0x20, so other uiMode
        // bits never cause a mismatch.
        return getSavedNightMode(context) == getCurrentNightMode(context)
    }

    fun saveCurrentNightMode(context: Context) {
        val uiModeNight = getCurrentNightMode(context)
        context.getSharedPreferences(PREF_WIDGET, Context.MODE_PRIVATE)
            .edit().putInt(PREF_KEY_UI_MODE_NIGHT_BOOT_TIME, uiModeNight)
            .apply()
    }

    private fun getSavedNightMode(context: Context): Int {
        return context.getSharedPreferences(PREF_WIDGET, Context.MODE_PRIVATE)
            .getInt(PREF_KEY_UI_MODE_NIGHT_BOOT_TIME, 0)
    }

    private fun getCurrentNightMode(context: Context) : Int {
        val nightModeMask = Configuration.UI_MODE_NIGHT_MASK
        // Keeps only the night bits; UI_MODE_NIGHT_UNDEFINED is 0, the same as the unsaved
        // default, so an undefined current mode looks unchanged.
        return context.resources.configuration.uiMode and nightModeMask
    }
}
