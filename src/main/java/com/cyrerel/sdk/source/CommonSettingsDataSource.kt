/*
 * Declares the launcher's common settings. Each setting is exposed as a StateFlow, so observers
 * see the current value and later changes. Values are written through suspending save overloads
 * keyed by the string constants below. Constants also holds two SettingsKey entries that address
 * system and global settings with typed defaults.
 */
package com.cyrerel.sdk.source

import android.os.SemSystemProperties
import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.source.entity.SettingsKey
import kotlinx.coroutines.flow.StateFlow

interface CommonSettingsDataSource {
    val showNotificationPanel: StateFlow<Boolean>

    val workspaceLock: StateFlow<Boolean>

    val itemSizeLevelValue: StateFlow<Int>

    val widgetLabelValue: StateFlow<Boolean>

    val iconLabelValue: StateFlow<Boolean>

    val addNewAppAutomatic: StateFlow<Boolean>

    val showWidgetContainer: StateFlow<Boolean>

    /**
     * Nullable, so callers must handle an implementation that offers no cover-main sync flow.
     */
    val coverMainSync: StateFlow<Boolean>?

    val coverMainSyncTime: StateFlow<String>?

    val quickAccessFinder: StateFlow<Boolean>

    val badgeType: StateFlow<BadgeType>

    val iconWidgetStyleClassic: StateFlow<Boolean>

    val mediaPage: StateFlow<Boolean>

    val mediaPageContents: StateFlow<String>

    @EnabledSince(targetSdkVersion = 4)
    fun reset()

    /**
     * Writes suspend, and Kotlin picks the overload from the value's static type: Boolean, Int or
     * String.
     */
    suspend fun save(key: String, value: Boolean)
    suspend fun save(key: String, value: Int)
    suspend fun save(key: String, value: String)

    /**
     * A synchronous Boolean read by key, unlike the StateFlow properties above.
     */
    fun get(key: String): Boolean

    suspend fun migrate()
    /**
     * Holds string keys for local preferences, plus typed SettingsKey entries for platform
     * settings.
     */
    object Constants {
        const val KEY_ADD_ICON_TO_HOME: String = "pref_add_icon_to_home"
        const val KEY_APP_ICON_BADGES: String = "pref_app_icon_badges"
        const val KEY_ICON_WIDGET_STYLE: String = "pref_icon_widget_style"
        const val KEY_ICON_LABEL: String = "pref_icon_label_key"
        const val KEY_HIDE_WIDGET_CONTAINER: String = "pref_hide_widget_container"
        const val KEY_WIDGET_LABEL: String = "pref_widget_label_key"
        const val KEY_LOCK_SCREEN_LAYOUT: String = "pref_lock_screen_layout"
        const val KEY_NOTIFICATION_PANEL_SETTING: String = "pref_notification_panel_setting"
        const val KEY_ITEM_SIZE_LEVEL: String = "pref_item_size_level_key"
        const val KEY_COVER_MAIN_SYNC: String = "pref_cover_main_sync"
        const val KEY_COVER_MAIN_SYNC_TIME: String = "cover_main_sync_time"
        const val KEY_QUICK_ACCESS_FINDER: String = "pref_quick_access_finder_setting"
        const val KEY_DISCOVER_ENABLED: String = "pref_discover_enabled"
        const val KEY_SUPPORT_LANDSCAPE_MODE: String = "pref_support_landscape_mode"
        const val KEY_LAYOUT_PREFERENCE: String = "settings_custom_layout_preference"
        const val KEY_MEDIA_PAGE: String = "pref_media_page_enabled"
        const val KEY_MEDIA_PAGE_PACKAGE: String = "pref_media_page_package"
        const val KEY_SHOW_RECENT_APPS: String = "pref_show_recent_apps"

        private const val DISCOVER_STATUS_SETTING = "discover_status_setting"
        private const val PORTRAIT_MODE_ONLY = "sehome_portrait_mode_only"

        // Reads ro.build.characteristics: a value containing "tablet" gives 0, and anything else
        // gives 1. For example, "phone" yields 1.
        private fun getRotateDefaultValue(): Int {
            val sDeviceCharacteristicTablet = SemSystemProperties.get("ro.build.characteristics")
            return if (sDeviceCharacteristicTablet.contains("tablet")) 0 else 1
        }

        // A system setting read as INT, with default 1.
        val KEY_DISCOVER_STATUS_SETTING = SettingsKey(
            SettingsKey.Type.SYSTEM,
            DISCOVER_STATUS_SETTING,
            SettingsKey.Data.INT,
            1
        )

        // The default comes from getRotateDefaultValue, computed once when Constants is first
        // initialized. Devices whose characteristics contain "tablet" default to 0, and all others
        // default to 1.
        val KEY_GLOBAL_SETTING_PORTRAIT_MODE = SettingsKey(
            SettingsKey.Type.GLOBAL,
            PORTRAIT_MODE_ONLY,
            SettingsKey.Data.INT,
            getRotateDefaultValue()
        )

        const val KEY_SEEKBAR_CONTAINER = "pref_seekbar_key"
    }

    enum class ItemSizeLevel {
        SMALL,
        MEDIUM,
        LARGE
    }
}
