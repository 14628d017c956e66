/*
 * Copies settings once from the legacy preference file and from Secure settings into a new private
 * preference file. migrate() first checks two flags in the target file, then reads legacy keys in
 * groups and converts each by type: booleans are copied or inverted, ints are copied, floats are
 * scaled to percent, and column/row pairs become one grid. Each value is written through save(),
 * and every legacy key that is copied is queued for removal on one shared editor. After that
 * editor is applied, Secure settings are copied the same way. The done flag is written last, so a
 * run that throws is logged and is tried again on the next call.
 */
package com.samsung.android.app.fentavex.v2.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.SemSystemProperties
import android.provider.Settings
import android.util.Log
import com.cyrerel.common.Rune
import com.samsung.android.app.fentavex.v2.ui.syrevel.toSimplifiedLayoutType
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import kotlin.math.roundToInt

class LegacyDataMigrator(private val context: Context) {
    companion object {
        const val MIGRATION_DONE = "migration_done"

        private const val TAG = "LegacyDataMigrator"
        private const val LEGACY_PREF = "com.samsung.android.app.fentavex_preferences"

        private const val NOT_NEED_TO_MIGRATION = "not_need_to_migration"

        private const val TYPE_GRID = 1
        private const val TYPE_TILT_STACK = 5
        /**
         * Read once when the companion loads: builds whose characteristics contain "tablet"
         * default to the grid layout (1), all others to tilt stack (5).
         */
        private val DEFAULT_LAYOUT_TYPE: Int =
            if (SemSystemProperties.get("ro.build.characteristics").contains("tablet")) {
                TYPE_GRID
            } else {
                TYPE_TILT_STACK
            }

        private const val ENABLED: Int = 1
        private const val DISABLED: Int = 0

        private const val DEFAULT_SENSITIVITY: Int = 100

        private const val DEFAULT_COL = 4
        private const val DEFAULT_ROW = 6

        private var instance : LegacyDataMigrator? = null

        /**
         * Returns the cached migrator if there is one; otherwise it builds one under the companion
         * lock and caches it. The cached migrator keeps the context passed on that first call.
         */
        fun getInstance(context: Context): LegacyDataMigrator {
            return instance ?: synchronized(this) {
                LegacyDataMigrator(context).also { instance = it }
            }
        }
    }

    private val target by lazy {
        context.getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", Context.MODE_PRIVATE)
    }

    /**
     * Set only from the legacy "setting_enabled" value during migrate(). It stays false when that
     * key is absent or migrate() returns early, and finish() resets it.
     */
    var isMigrationComplete : Boolean = false
        private set

    fun migrate() {
        try {
            // Either flag stops the run. The done flag is set only after a full pass, and the
            // other flag is set only when the legacy file is empty.
            if (target.getBoolean(MIGRATION_DONE, false) || target.getBoolean(NOT_NEED_TO_MIGRATION, false)) {
                return
            }

            val source = context.getSharedPreferences(LEGACY_PREF, Context.MODE_PRIVATE)
            // With an empty legacy file, the Secure settings below are never copied either,
            // because the flag written here makes every later call return above.
            if (source.all.isEmpty()) {
                Log.i(TAG, "LEGACY_PREF is empty")
                save(NOT_NEED_TO_MIGRATION, true)
                return
            }

            // One editor collects every removal and is applied only after all legacy groups are
            // done. If a read throws first, no legacy key is removed, even though earlier save()
            // calls have already reached the target.
            val sourceEditor = source.edit()

            mapOf(
                "pref_key_blur" to "home_bg-blur",
                "remove_all_blur" to "home_bg-blur_disable-all",
                "pref_key_icon_label_home" to "home_icon-view_show-label-home",
                "pref_key_icon_label_apps" to "home_icon-view_show-label-apps",
                "pref_key_icon_setting" to "home_icon-view",
                "pref_key_popup_folder" to "home_popup-folder-style",
                "pref_key_folder_background_color" to "home_folder-bg-color-enabled",
                "backup_layout_card_setting" to "backup_backup",
            ).map {
                // Keeps only keys present in the legacy file, so absent settings leave the
                // target's own defaults untouched.
                source.contains(it.key).takeIf { containsKey -> containsKey }?.let { _ ->
                    it.key to it.value
                }
            }.filterNotNull().forEach {
                // A key stored under another type makes getBoolean throw ClassCastException, which
                // ends the whole run in the catch below.
                val valueBoolean = source.getBoolean(it.first, false)
                save(it.second, valueBoolean)
                sourceEditor.remove(it.first)
                Log.i(TAG, "migrate : " + it.first + " to " + it.second + " (" + valueBoolean + ")")
            }

            mapOf(
                "home_widget_resize" to "home_grid_using-widget-raw-size"
            ).map {
                source.contains(it.key).takeIf { containsKey -> containsKey }?.let { _ ->
                    it.key to it.value
                }
            }.filterNotNull().forEach {
                // Stored inverted: a legacy value of true becomes false in the target, and false
                // becomes true.
                val valueBoolean = !source.getBoolean(it.first, false)
                save(it.second, valueBoolean)
                sourceEditor.remove(it.first)
                Log.i(TAG, "migrate : " + it.first + " to " + it.second + " (" + valueBoolean + ")")
            }

            mapOf(
                "hotseat_count" to "home_hotseat-max-count",
                "folder_grid_icon_size" to "home_folder-icon-grid-cols",
                "backup_layout_frequency" to "backup_backup_frequency"
            ).map {
                source.contains(it.key).takeIf { containsKey -> containsKey }?.let { _ ->
                    it.key to it.value
                }
            }.filterNotNull().forEach {
                // The key is known to be present here, so the fallback is not used for a stored
                // int.
                val valueInt = source.getInt(it.first, DEFAULT_ROW)
                save(it.second, valueInt)
                sourceEditor.remove(it.first)
                Log.i(TAG, "migrate : " + it.first + " to " + it.second + " (" + valueInt + ")")
            }

            mapOf(
                "home_blur_setting_value" to "home_bg-blur_value",
                "pref_key_icon_size_scale" to "home_icon-view_scale"
            ).map {
                source.contains(it.key).takeIf { containsKey -> containsKey }?.let { _ ->
                    it.key to it.value
                }
            }.filterNotNull().forEach {
                val float = source.getFloat(it.first, 1f)
                // Scales the legacy factor to a percent-style int: for example 0.85f gives 85 and
                // 1.2f gives 120.
                val result = (float * DEFAULT_SENSITIVITY).roundToInt()
                save(it.second, result)
                sourceEditor.remove(it.first)
                Log.i(TAG, "migrate : " + it.first + " to " + it.second + " ($float -> $result)")
            }

            migrateGrid(source, sourceEditor, "folder_grid_container_cols", "folder_grid_container_rows", "home_folder-grid")

            if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                // The cover-screen folder grid is migrated only on builds where this Rune flag is
                // set.
                migrateGrid(source, sourceEditor, "cover_folder_grid_container_cols", "cover_folder_grid_container_rows", "home_folder-cover_grid")
            }

            migratePageLooping(source, sourceEditor)
            migrateFinderAccess(source, sourceEditor)

            mapOf(
                "setting_enabled" to "home_master-enabled"
            ).map {
                source.contains(it.key).takeIf { containsKey -> containsKey }?.let { _ ->
                    it.key to it.value
                }
            }.filterNotNull().forEach {
                // The master switch is handled last among the legacy keys, and its value also
                // becomes isMigrationComplete.
                val valueBoolean = source.getBoolean(it.first, false)
                save(it.second, valueBoolean)
                sourceEditor.remove(it.first)
                isMigrationComplete = valueBoolean
                Log.i(TAG, "migrate : " + it.first + " to " + it.second + " (" + valueBoolean + ")")
            }

            sourceEditor.apply()

            // This Secure setting drives two target keys. A missing setting reads as 0 and so
            // becomes false.
            val syreVelEnabled = isGlobalSettingEnabled(context, "key_toggle_plugin")
            save("syrevel_syrevel-settings", syreVelEnabled)
            save("gesture_gesture-settings", syreVelEnabled)
            Log.i(TAG, "migrate task changer sub switch to ${syreVelEnabled}")

            mapOf(
                "key_layout_type" to "syrevel_layout-type"
            ).forEach { (key, property) ->
                val value = getGlobalSettingValue(context, key, DEFAULT_LAYOUT_TYPE)
                // Stored after toSimplifiedLayoutType, while the log shows the raw Secure value,
                // which falls back to the device-dependent default.
                save(property, value.toSimplifiedLayoutType())
                Log.i(TAG, "migrate : $key to ${property} ($value)")
            }

            mapOf(
                "task_changer_key_mini_mode" to "syrevel_mini-mode",
                "key_circular_list" to "syrevel_circular-list",
                "key_center_running_task" to "syrevel_center-running-app",
                "task_changer_key_app_label" to "syrevel_app-label",
                "task_changer_key_search_bar" to "syrevel_search-bar",
                "task_changer_key_gesture_in_full_screen" to "gesture_fullscreen-gesture",
                "task_changer_key_gesture_in_spay_region" to "gesture_pay-zone-gesture",
                "task_changer_key_gesture_sensitivity_setting" to "gesture_gesture-sensitivity",
                "task_changer_key_gesture_overlay_window_expanded" to "gesture_overlay-window",

            ).forEach { (key, property) ->
                val value = isGlobalSettingEnabled(context, key)
                // These settings read as false when absent, because the lookup defaults to 0.
                save(property, value)
                Log.i(TAG, "migrate : $key to ${property} ($value)")
            }

            mapOf(
                "task_changer_key_gesture_sensitivity" to "gesture_gesture-sensitivity-size"
            ).forEach { (key, property) ->
                val value = getGlobalSettingValue(context, key, DEFAULT_SENSITIVITY)
                // Copied as a raw int, and a missing setting yields 100.
                save(property, value)
                Log.i(TAG, "migrate : $key to ${property} ($value)")
            }

            mapOf(
                "task_changer_key_quick_switch" to  "gesture_quick-switch",
                "task_changer_key_suggested_apps" to "syrevel_suggested_apps",
                "task_changer_key_gesture_home_vibration" to "gesture_home-vibration",
            ).forEach { (key, property) ->
                val value = isGlobalSettingEnabled(context, key, ENABLED)
                // Unlike the group above, a missing setting here counts as enabled, because the
                // lookup defaults to 1.
                save(property, value)
                Log.i(TAG, "migrate : $key to ${property} ($value)")
            }

            // Reached only when no step threw, and it makes later migrate() calls return at the
            // first check.
            save(MIGRATION_DONE, true)
            Log.i(TAG, MIGRATION_DONE)
        } catch (t: Throwable) {
            // Every throwable is only logged. The target writes already applied stay, and no done
            // flag is written, so the next call starts over.
            Log.e(TAG, "fail to migration : " + t)
        }
    }

    private fun migrateGrid(prefs: SharedPreferences, edit: SharedPreferences.Editor, colKey: String, rowKey: String, property: String) {
        // Both keys must exist. A lone column or row key is neither migrated nor removed from the
        // legacy file.
        if (!prefs.contains(colKey) || !prefs.contains(rowKey)) {
            return
        }

        val col = prefs.getInt(colKey, DEFAULT_COL)
        val row = prefs.getInt(rowKey, DEFAULT_ROW)
        // The grid goes into the target as the string form of Grid, through save().
        save(property, V2Plugin.PropertyData.Grid(col, row))
        edit.remove(colKey)
        edit.remove(rowKey)
        Log.i(TAG, "migrate grid $property to $col x $row")
    }

    private fun migratePageLooping(prefs: SharedPreferences, edit: SharedPreferences.Editor) {
        if (!prefs.contains("pref_key_apps_page_looping")) {
            return
        }

        val isLooping = prefs.getBoolean("pref_key_apps_page_looping", false)

        // One legacy flag feeds two target keys with the same value.
        save("home_page-looping", isLooping)
        save("home_apps-page-looping", isLooping)
        edit.remove("pref_key_apps_page_looping")

        Log.i(TAG, "migrate page looping to $isLooping")
    }

    private fun migrateFinderAccess(prefs: SharedPreferences, edit: SharedPreferences.Editor) {
        if (!prefs.contains("pref_key_finder_screen")) {
            return
        }

        // Traced through the checks below: 2 gives home true and apps false, 4 gives false and
        // true, 6 gives true for both, and any other value such as 0 gives false for both.
        val finder = prefs.getInt("pref_key_finder_screen", 0)

        // Legacy values: 2 = home screen, 4 = apps screen, 6 = home and apps screen
        val screenSwipe = when (finder) {
            2, 6 -> true
            else -> false
        }

        val appsSwipe = when (finder) {
            6, 4 -> true
            else -> false
        }

        save("home_finder-access", screenSwipe)
        save("home_apps-finder-access", appsSwipe)
        edit.remove("pref_key_finder_screen")

        Log.i(TAG, "migrate finder access to $screenSwipe $appsSwipe")
    }

    private fun save(key: String, value: Any?) {
        // Each call opens its own editor and applies it asynchronously. A value of null or of an
        // unlisted type puts nothing and applies an empty edit.
        target.edit().apply {
            when(value) {
                is Boolean -> {
                    putBoolean(key, value)
                }
                is Int -> {
                    putInt(key, value)
                }
                is String -> {
                    putString(key, value)
                }
                is Float -> {
                    putFloat(key, value)
                }
                is V2Plugin.PropertyData.Grid -> {
                    putString(key, value.toString())
                }
            }
            apply()
        }
    }

    private fun isGlobalSettingEnabled(context: Context, name: String, default: Int = 0) : Boolean {
        // Only a stored 1 counts as enabled, so any other nonzero value, such as 2, gives false.
        return Settings.Secure.getInt(context.contentResolver, name, default) == ENABLED
    }

    private fun getGlobalSettingValue(context: Context, name: String, default: Int = 0) : Int {
        return Settings.Secure.getInt(context.contentResolver, name, default)
    }

    fun finish() {
        // Drops the cached instance so the next getInstance builds a new one. The done flag stays
        // in the target file, so that new instance's migrate() still returns early.
        isMigrationComplete = false
        instance = null
    }
}
