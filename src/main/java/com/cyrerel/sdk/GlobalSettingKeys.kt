/*
 * Declares a fixed catalogue of settings keys as one singleton. Each public property is a
 * SettingsKey built from four arguments: a namespace from Type (SECURE, GLOBAL or SYSTEM), a name
 * string, a Data kind, and a last value whose Kotlin type matches the property's type argument.
 * Most name strings sit in private compile-time constants, and a few are passed as literals in the
 * init block. The properties are declared without initializers and assigned once in init. Because
 * each property is a val, none is reassigned after init finishes.
 */
package com.cyrerel.sdk

import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.source.entity.SettingsKey
import com.cyrerel.sdk.source.entity.SettingsKey.Data
import com.cyrerel.sdk.source.entity.SettingsKey.Type

/**
 * As an object, its init block runs once, on the first access to a non-const member. Reading one
 * of the const strings does not trigger it, because const values are inlined into the calling code
 * at compile time.
 */
object GlobalSettingKeys {
    /**
     * Public, unlike most names below, so other code can use the raw name string directly.
     * EDGE_PANEL_ENABLE is built from this same constant, so changing the string changes the name
     * that key carries.
     */
    const val INDEX_EDGE_PANEL_ENABLE = "edge_enable"
    /**
     * Private constants hold the name strings passed to the SettingsKey constructors in init.
     * Changing a value here changes the name given to the matching key, while the property name
     * stays the same.
     */
    private const val INDEX_HONEY_SPACE_PERFORMANCE = "honey_space_performance"
    private const val INDEX_HONEY_SPACE_BINDER_ENABLE = "honey_space_binder_monitor"
    private const val INDEX_BINDER_OPTION = "honey_space_binder_option"
    private const val INDEX_BADGE_ENABLE = "notification_badging"
    private const val INDEX_BADGE_TYPE = "badge_app_icon_type"
    private const val INDEX_NOTIFICATION_PREVIEW = "home_show_notification_enabled"
    private const val INDEX_REFRESH_RATE_KEY = "refresh_rate_mode"
    private const val INDEX_COLOR_THEME_APP_ICON= "colortheme_app_icon"
    private const val INDEX_WALLPAPER_THEME_STATE = "wallpapertheme_state"
    private const val INDEX_WALLPAPER_THEME_COLOR = "wallpapertheme_color"
    private const val INDEX_NAVIGATION_BAR_GESTURE_TYPE = "navigation_bar_gesture_detail_type"
    private const val INDEX_NAVIGATION_BAR_GESTURE_HINT = "navigation_bar_gesture_hint"
    private const val INDEX_NAVIGATION_BAR_KEY_ORDER = "navigationbar_key_order"
    private const val INDEX_NAVIGATION_BAR_GESTURE_WHILE_HIDDEN = "navigation_bar_gesture_while_hidden"
    private const val INDEX_NAVIGATION_BAR_BUTTON_POSITION = "navigationbar_key_position"
    private const val INDEX_NAVIGATION_BAR_BUTTON_TO_HIDE_KEYBOARD = "navigation_bar_button_to_hide_keyboard"
    private const val INDEX_GAME_DOUBLE_SWIPE_ENABLE = "game_double_swipe_enable"
    private const val INDEX_GAME_SHOW_FLOATING_ICON = "game_show_floating_icon"
    private const val INDEX_SYSTEM_SETTINGS_DEX_MODE = "new_dex"
    private const val INDEX_APP_LOCK_ENABLED = "app_lock_enabled"
    private const val INDEX_NEED_DARK_FONT = "need_dark_font"
    private const val INDEX_NEED_DARK_STATUSBAR = "need_dark_statusbar"
    private const val INDEX_NEED_DARK_NAVIGATIONBAR = "need_dark_navigationbar"
    private const val INDEX_WALLPAPER_PRELOAD_FLAG_MAIN = "android.wallpaper.settings_systemui_transparency"
    private const val INDEX_WALLPAPER_PRELOAD_FLAG_COVER = "sub_display_system_wallpaper_transparency"
    private const val INDEX_DEFAULT_T_DIALER = "skt_phone20_settings"
    private const val INDEX_DEVICE_PROVISIONED = "device_provisioned"
    private const val INDEX_TASK_BAR_ENABLED = "task_bar"
    private const val INDEX_TASK_BAR_AVAILABLE = "sem_task_bar_available"
    private const val INDEX_TASK_BAR_TYPE = "taskbar_style_type"
    private const val INDEX_TASK_BAR_RECENT_ENABLED = "taskbar_recent_apps_enabled"
    private const val INDEX_TASK_BAR_HIDE_ON_HOLD_ENABLED = "taskbar_show_hide_on_hold_enabled"
    private const val INDEX_EASY_MODE_SWITCH = "easy_mode_switch"
    private const val INDEX_DOUBLE_TAP_TO_SLEEP = "double_tap_to_sleep"
    private const val INDEX_HAPTIC_FEEDBACK_ENABLED = "haptic_feedback_enabled"
    private const val INDEX_BUTTON_BACKGROUND_ENABLED = "show_button_background"
    private const val INDEX_LOCKED_APPS_FOLDER = "smartmanager_locked_apps_folders"
    private const val INDEX_DISPLAY_NIGHT_THEME = "display_night_theme"
    private const val INDEX_TASK_BAR_MAX_RECENT_COUNT = "taskbar_max_recent_count"
    /**
     * Wrapped onto two lines only for length; the value is still a single compile-time string.
     */
    private const val INDEX_ENABLED_ACCESSIBILITY_SERVICES =
        "enabled_accessibility_services"
    private const val INDEX_REMOVE_ANIMATIONS = "remove_animations"
    private const val INDEX_NAVIGATIONBAR_BUTTON_TO_HIDE_KEYBOARD =
        "navigation_bar_button_to_hide_keyboard"
    private const val INDEX_GALAXY_STORE_ADD_ICON_TO_HOME = "galaxy_app_store_india_shortcut_support"
    private const val INDEX_NAVIGATIONBAR_USE_THEME_DEFAULT = "navigationbar_use_theme_default"
    private const val INDEX_GAME_HIDDEN_ENABLED = "game_home_hidden_games"
    private const val INDEX_POLICY_CONTROL = "policy_control"
    private const val INDEX_SHOW_KEYBOARD_BUTTON = "show_keyboard_button"
    private const val INDEX_SHOW_KEYBOARD_BUTTON_POSITION = "show_keyboard_button_position"
    /**
     * Lacks the INDEX_ prefix used around it but is used the same way, as the name passed to
     * FONT_STYLE in init.
     */
    private const val FLIP_FONT_STYLE = "flip_font_style"
    private const val INDEX_TASK_BAR_CURRENT_SIZE =  "task_bar_current_size"
    private const val INDEX_TOUCH_AND_HOLD_TO_SEARCH = "touch_and_hold_to_search"
    /**
     * From here the constants use a KEY_ prefix. The prefix carries no behaviour, and these
     * constants feed init exactly like the INDEX_ ones.
     */
    private const val KEY_USER_ROTATION = "user_rotation"
    /**
     * Public like INDEX_EDGE_PANEL_ENABLE, so its string is reachable without touching
     * TASK_CHANGER_SUGGESTED_APPS, which is built from it.
     */
    const val KEY_SUGGESTED_APPS_TOGGLE = "task_changer_key_suggested_apps"
    private const val KEY_ONE_HAND_RUNNING = "any_screen_running"
    private const val KEY_ENABLE_MINORS_MODE = "minors_mode_enabled"
    private const val KEY_SUPPORT_MINORS_MODE = "minors_mode"
    private const val KEY_NAVIGATION_SPLUGIN = "navigationbar_splugin_flags"
    private const val KEY_NAVIGATION_GESTURE_HINT = "navigation_bar_gesture_hint"
    private const val KEY_APP_CONTINUITY = "app_continuity_setting"
    private const val KEY_ACCESSIBILITY_ENABLE = "accessibility_enabled"

    /**
     * These properties have no initializer. Kotlin accepts that only because init assigns each one
     * exactly once, so a property added here without a matching assignment in init, or with two,
     * fails to compile. The type argument agrees with the last value passed in init, for example
     * Int for 1 and String for a quoted value.
     */
    val EDGE_PANEL_ENABLE: SettingsKey<Int>
    val HONEY_SPACE_PERFORMANCE: SettingsKey<String>
    val HONEY_SPACE_BINDER_ENABLE: SettingsKey<String>
    val BINDER_OPTION: SettingsKey<String>
    val BADGE_ENABLE: SettingsKey<Int>
    val BADGE_TYPE: SettingsKey<Int>
    val NOTIFICATION_PREVIEW: SettingsKey<Int>
    val REFRESH_RATE_KEY: SettingsKey<Int>
    val COLOR_THEME_APP_ICON: SettingsKey<Int>
    val WALLPAPER_THEME_STATE: SettingsKey<Int>
    val WALLPAPER_THEME_COLOR: SettingsKey<String>
    /**
     * One of several keys whose name string is written inline in init instead of through a private
     * constant, so searching the constants above will not find it.
     */
    val MINIMAL_BATTERY_USE: SettingsKey<Int>
    val NAVIGATION_BAR_GESTURE_TYPE: SettingsKey<Int>
    val NAVIGATION_BAR_GESTURE_HINT: SettingsKey<Int>
    val NAVIGATION_BAR_KEY_ORDER: SettingsKey<Int>
    val NAVIGATION_BAR_GESTURE_WHILE_HIDDEN: SettingsKey<Int>
    val NAVIGATION_BAR_BUTTON_POSITION: SettingsKey<Int>
    val NAVIGATION_BAR_BUTTON_TO_HIDE_KEYBOARD: SettingsKey<Int>
    val ENABLED_GAME_DOUBLE_SWIPE: SettingsKey<Int>
    val SHOW_GAME_FLOATING_ICON: SettingsKey<Int>
    val SYSTEM_SETTINGS_DEX_MODE: SettingsKey<Int>
    val ULTRA_POWER_SAVING_MODE: SettingsKey<Int>
    val EMERGENCY_MODE: SettingsKey<Int>
    val APP_LOCK_ENABLED: SettingsKey<Int>
    val REDUCE_TRANSPARENCY_ENABLED: SettingsKey<Int>
    val NEED_DARK_FONT: SettingsKey<Int>
    val NEED_DARK_STATUSBAR: SettingsKey<Int>
    val NEED_DARK_NAVIGATIONBAR: SettingsKey<Int>
    val WALLPAPER_PRELOAD_FLAG_MAIN: SettingsKey<Int>
    val WALLPAPER_PRELOAD_FLAG_COVER: SettingsKey<Int>
    val DEFAULT_T_DIALER: SettingsKey<Int>
    val DEVICE_PROVISIONED: SettingsKey<Int>
    val TASK_BAR_ENABLED: SettingsKey<Int>
    val TASK_BAR_AVAILABLE: SettingsKey<Int>
    val TASK_BAR_TYPE: SettingsKey<Int>
    val TASK_BAR_RECENT_ENABLED: SettingsKey<Int>
    val TASK_BAR_HIDE_ON_HOLD_ENABLED: SettingsKey<Int>
    val EASY_MODE_SWITCH: SettingsKey<Int>
    val DOUBLE_TAP_TO_SLEEP: SettingsKey<Int>
    val HAPTIC_FEEDBACK_ENABLED: SettingsKey<Int>
    val BUTTON_BACKGROUND_ENABLED: SettingsKey<Int>
    val LOCKED_APPS_FOLDER: SettingsKey<String>
    val DISPLAY_NIGHT_THEME: SettingsKey<Int>
    val TASK_BAR_MAX_RECENT_COUNT: SettingsKey<Int>
    val ENABLED_ACCESSIBILITY_SERVICES : SettingsKey<String>
    val REMOVE_ANIMATIONS : SettingsKey<Int>
    val NAVIGATIONBAR_BUTTON_TO_HIDE_KEYBOARD : SettingsKey<Int>
    val SYSTEM_SETTINGS_GALAXY_STORE_ADD_ICON_TO_HOME: SettingsKey<Int>
    val NAVIGATIONBAR_USE_THEME_DEFAULT: SettingsKey<Int>
    val GAME_HIDDEN_ENABLED: SettingsKey<Int>
    val POLICY_CONTROL: SettingsKey<String>
    val SHOW_KEYBOARD_BUTTON: SettingsKey<Int>
    val SHOW_KEYBOARD_BUTTON_POSITION: SettingsKey<Int>
    val FONT_STYLE: SettingsKey<Int>
    val TASK_BAR_CURRENT_SIZE : SettingsKey<Int>
    val TOUCH_AND_HOLD_TO_SEARCH: SettingsKey<Int>
    /**
     * The only Float key; its init entry pairs Data.FLOAT with 1.0f.
     */
    val ANIMATOR_DURATION_SCALE: SettingsKey<Float>
    val USER_ROTATION: SettingsKey<Int>
    val TASK_CHANGER_SUGGESTED_APPS: SettingsKey<Int>
    val ONE_HAND_RUNNING: SettingsKey<Int>
    val SUPPORT_MINORS_MODE: SettingsKey<Int>
    val ENABLE_MINORS_MODE: SettingsKey<Int>
    val NAVIGATION_SPLUGIN: SettingsKey<Int>
    val NAVIGATION_GESTURE_HINT: SettingsKey<Int>
    val SUPPORT_APP_CONTINUITY: SettingsKey<Int>

    /**
     * The only property carrying EnabledSince, with targetSdkVersion set to 2. Whatever effect
     * that has comes from the code that reads the annotation, not from this object.
     */
    @EnabledSince(targetSdkVersion = 2)
    val ACCESSIBILITY_ENABLE: SettingsKey<Int>

    /**
     * Assigns every property declared above, in the same order as the declarations. No assignment
     * reads another property, so entries can be reordered as long as each is still assigned once.
     * The Data argument is chosen by hand in each entry and here always agrees with the declared
     * type, such as Data.INT for SettingsKey<Int> and Data.STRING for SettingsKey<String>.
     */
    init {
        // Secure namespace, integer kind, last value 1; the name comes from the public constant
        // above.
        EDGE_PANEL_ENABLE = SettingsKey(
            Type.SECURE,
            INDEX_EDGE_PANEL_ENABLE,
            Data.INT,
            1
        )

        // A string-kind key, so its last value is the word "disable" rather than a number,
        // matching SettingsKey<String>. HONEY_SPACE_BINDER_ENABLE below passes the same word, and
        // BINDER_OPTION passes "summary".
        HONEY_SPACE_PERFORMANCE = SettingsKey(
            Type.GLOBAL,
            INDEX_HONEY_SPACE_PERFORMANCE,
            Data.STRING,
            "disable"
        )

        HONEY_SPACE_BINDER_ENABLE = SettingsKey(
            Type.GLOBAL,
            INDEX_HONEY_SPACE_BINDER_ENABLE,
            Data.STRING,
            "disable"
        )

        BINDER_OPTION = SettingsKey(
            Type.GLOBAL,
            INDEX_BINDER_OPTION,
            Data.STRING,
            "summary"
        )

        BADGE_ENABLE = SettingsKey(
            Type.SECURE,
            INDEX_BADGE_ENABLE,
            Data.INT,
            0
        )

        BADGE_TYPE = SettingsKey(
            Type.SECURE,
            INDEX_BADGE_TYPE,
            Data.INT,
            0
        )

        NOTIFICATION_PREVIEW = SettingsKey(
            Type.SECURE,
            INDEX_NOTIFICATION_PREVIEW,
            Data.INT,
            0
        )

        REFRESH_RATE_KEY = SettingsKey(
            Type.SECURE,
            INDEX_REFRESH_RATE_KEY,
            Data.INT,
            1
        )

        COLOR_THEME_APP_ICON = SettingsKey(
            Type.GLOBAL,
            INDEX_COLOR_THEME_APP_ICON,
            Data.INT,
            0
        )

        // The two wallpaper-theme keys share the SYSTEM namespace but differ in kind: the state is
        // an Int and the color a String.
        WALLPAPER_THEME_STATE = SettingsKey(
            Type.SYSTEM,
            INDEX_WALLPAPER_THEME_STATE,
            Data.INT,
            0
        )
        WALLPAPER_THEME_COLOR = SettingsKey(
            Type.SYSTEM,
            INDEX_WALLPAPER_THEME_COLOR,
            Data.STRING,
            ""
        )

        // The name is passed as a literal. The same holds for ULTRA_POWER_SAVING_MODE,
        // EMERGENCY_MODE, REDUCE_TRANSPARENCY_ENABLED and ANIMATOR_DURATION_SCALE, so renaming one
        // of them means editing this block rather than a constant.
        MINIMAL_BATTERY_USE = SettingsKey(
            Type.SYSTEM,
            "minimal_battery_use",
            Data.INT,
            0
        )

        NAVIGATION_BAR_GESTURE_TYPE = SettingsKey(
            Type.GLOBAL,
            INDEX_NAVIGATION_BAR_GESTURE_TYPE,
            Data.INT,
            0
        )

        NAVIGATION_BAR_GESTURE_HINT = SettingsKey(
            Type.GLOBAL,
            INDEX_NAVIGATION_BAR_GESTURE_HINT,
            Data.INT,
            0
        )

        NAVIGATION_BAR_KEY_ORDER = SettingsKey(
            Type.GLOBAL,
            INDEX_NAVIGATION_BAR_KEY_ORDER,
            Data.INT,
            0
        )

        NAVIGATION_BAR_GESTURE_WHILE_HIDDEN = SettingsKey(
            Type.GLOBAL,
            INDEX_NAVIGATION_BAR_GESTURE_WHILE_HIDDEN,
            Data.INT,
            0
        )

        // Together with TASK_BAR_MAX_RECENT_COUNT, one of only two keys whose last value is 2;
        // every other integer key here passes 0, 1 or -1.
        NAVIGATION_BAR_BUTTON_POSITION = SettingsKey(
            Type.GLOBAL,
            INDEX_NAVIGATION_BAR_BUTTON_POSITION,
            Data.INT,
            2
        )

        NAVIGATION_BAR_BUTTON_TO_HIDE_KEYBOARD = SettingsKey(
            Type.GLOBAL,
            INDEX_NAVIGATION_BAR_BUTTON_TO_HIDE_KEYBOARD,
            Data.INT,
            1
        )


        ENABLED_GAME_DOUBLE_SWIPE = SettingsKey(
            Type.SECURE,
            INDEX_GAME_DOUBLE_SWIPE_ENABLE,
            Data.INT,
            0
        )

        SHOW_GAME_FLOATING_ICON = SettingsKey(
            Type.SECURE,
            INDEX_GAME_SHOW_FLOATING_ICON,
            Data.INT,
            0
        )

        SYSTEM_SETTINGS_DEX_MODE = SettingsKey(
            Type.SYSTEM,
            INDEX_SYSTEM_SETTINGS_DEX_MODE,
            Data.INT,
            0
        )

        ULTRA_POWER_SAVING_MODE = SettingsKey(
            Type.SYSTEM,
            "ultra_powersaving_mode",
            Data.INT,
            0
        )

        EMERGENCY_MODE = SettingsKey(
            Type.SYSTEM,
            "emergency_mode",
            Data.INT,
            0
        )

        APP_LOCK_ENABLED = SettingsKey(
            Type.SECURE,
            INDEX_APP_LOCK_ENABLED,
            Data.INT,
            0
        )

        REDUCE_TRANSPARENCY_ENABLED = SettingsKey(
            Type.SYSTEM,
            "accessibility_reduce_transparency",
            Data.INT,
            0
        )

        NEED_DARK_FONT = SettingsKey(
            Type.SYSTEM,
            INDEX_NEED_DARK_FONT,
            Data.INT,
            0
        )
        NEED_DARK_STATUSBAR = SettingsKey(
            Type.SYSTEM,
            INDEX_NEED_DARK_STATUSBAR,
            Data.INT,
            0
        )

        NEED_DARK_NAVIGATIONBAR = SettingsKey(
            Type.SYSTEM,
            INDEX_NEED_DARK_NAVIGATIONBAR,
            Data.INT,
            0
        )

        // The main and cover preload flags take different last values, 1 here and 0 for the cover
        // key below. Both are SYSTEM integer keys, so swapping one for the other would change the
        // value passed.
        WALLPAPER_PRELOAD_FLAG_MAIN = SettingsKey(
            Type.SYSTEM,
            INDEX_WALLPAPER_PRELOAD_FLAG_MAIN,
            Data.INT,
            1
        )

        WALLPAPER_PRELOAD_FLAG_COVER = SettingsKey(
            Type.SYSTEM,
            INDEX_WALLPAPER_PRELOAD_FLAG_COVER,
            Data.INT,
            0
        )

        DEFAULT_T_DIALER = SettingsKey(
            Type.SYSTEM,
            INDEX_DEFAULT_T_DIALER,
            Data.INT,
            0
        )

        DEVICE_PROVISIONED = SettingsKey(
            Type.GLOBAL,
            INDEX_DEVICE_PROVISIONED,
            Data.INT,
            0
        )

        // The task bar keys from here through TASK_BAR_HIDE_ON_HOLD_ENABLED all sit in GLOBAL.
        // Among them, only TASK_BAR_TYPE and TASK_BAR_HIDE_ON_HOLD_ENABLED pass 1; the others pass
        // 0.
        TASK_BAR_ENABLED = SettingsKey(
            Type.GLOBAL,
            INDEX_TASK_BAR_ENABLED,
            Data.INT,
            0
        )

        TASK_BAR_AVAILABLE = SettingsKey(
            Type.GLOBAL,
            INDEX_TASK_BAR_AVAILABLE,
            Data.INT,
            0
        )

        TASK_BAR_TYPE = SettingsKey(
            Type.GLOBAL,
            INDEX_TASK_BAR_TYPE,
            Data.INT,
            1
        )

        TASK_BAR_RECENT_ENABLED = SettingsKey(
            Type.GLOBAL,
            INDEX_TASK_BAR_RECENT_ENABLED,
            Data.INT,
            0
        )

        TASK_BAR_HIDE_ON_HOLD_ENABLED = SettingsKey(
            Type.GLOBAL,
            INDEX_TASK_BAR_HIDE_ON_HOLD_ENABLED,
            Data.INT,
            1
        )

        // Passes 1, while the SYSTEM integer keys that follow it, from DOUBLE_TAP_TO_SLEEP to
        // DISPLAY_NIGHT_THEME, pass 0.
        EASY_MODE_SWITCH = SettingsKey(
            Type.SYSTEM,
            INDEX_EASY_MODE_SWITCH,
            Data.INT,
            1
        )

        DOUBLE_TAP_TO_SLEEP = SettingsKey(
            Type.SYSTEM,
            INDEX_DOUBLE_TAP_TO_SLEEP,
            Data.INT,
            0
        )

        HAPTIC_FEEDBACK_ENABLED = SettingsKey(
            Type.SYSTEM,
            INDEX_HAPTIC_FEEDBACK_ENABLED,
            Data.INT,
            0
        )

        BUTTON_BACKGROUND_ENABLED = SettingsKey(
            Type.SYSTEM,
            INDEX_BUTTON_BACKGROUND_ENABLED,
            Data.INT,
            0
        )

        LOCKED_APPS_FOLDER = SettingsKey(
            Type.SYSTEM,
            INDEX_LOCKED_APPS_FOLDER,
            Data.STRING,
            ""
        )

        DISPLAY_NIGHT_THEME = SettingsKey(
            Type.SYSTEM,
            INDEX_DISPLAY_NIGHT_THEME,
            Data.INT,
            0
        )

        TASK_BAR_MAX_RECENT_COUNT = SettingsKey(
            Type.GLOBAL,
            INDEX_TASK_BAR_MAX_RECENT_COUNT,
            Data.INT,
            2
        )

        ENABLED_ACCESSIBILITY_SERVICES = SettingsKey(
            Type.SECURE,
            INDEX_ENABLED_ACCESSIBILITY_SERVICES,
            Data.STRING,
            ""
        )

        REMOVE_ANIMATIONS = SettingsKey(
            Type.SYSTEM,
            INDEX_REMOVE_ANIMATIONS,
            Data.INT,
            0
        )

        NAVIGATIONBAR_BUTTON_TO_HIDE_KEYBOARD = SettingsKey(
            Type.GLOBAL,
            INDEX_NAVIGATIONBAR_BUTTON_TO_HIDE_KEYBOARD,
            Data.INT,
            1
        )

        SYSTEM_SETTINGS_GALAXY_STORE_ADD_ICON_TO_HOME = SettingsKey(
            Type.SYSTEM,
            INDEX_GALAXY_STORE_ADD_ICON_TO_HOME,
            Data.INT,
            1
        )

        NAVIGATIONBAR_USE_THEME_DEFAULT = SettingsKey(
            Type.GLOBAL,
            INDEX_NAVIGATIONBAR_USE_THEME_DEFAULT,
            Data.INT,
            0
        )

        GAME_HIDDEN_ENABLED = SettingsKey(
            Type.SECURE,
            INDEX_GAME_HIDDEN_ENABLED,
            Data.INT,
            0
        )

        POLICY_CONTROL = SettingsKey(
            Type.GLOBAL,
            INDEX_POLICY_CONTROL,
            Data.STRING,
            ""
        )

        SHOW_KEYBOARD_BUTTON = SettingsKey(
            Type.SECURE,
            INDEX_SHOW_KEYBOARD_BUTTON,
            Data.INT,
            0
        )

        SHOW_KEYBOARD_BUTTON_POSITION = SettingsKey(
            Type.SECURE,
            INDEX_SHOW_KEYBOARD_BUTTON_POSITION,
            Data.INT,
            0
        )

        FONT_STYLE = SettingsKey(
            Type.GLOBAL,
            FLIP_FONT_STYLE,
            Data.INT,
            0
        )

        TASK_BAR_CURRENT_SIZE = SettingsKey(
            Type.GLOBAL,
            INDEX_TASK_BAR_CURRENT_SIZE,
            Data.INT,
            0
        )

        TOUCH_AND_HOLD_TO_SEARCH = SettingsKey(
            Type.SECURE,
            INDEX_TOUCH_AND_HOLD_TO_SEARCH,
            Data.INT,
            1
        )

        // The f suffix keeps the last value a Float, matching Data.FLOAT and SettingsKey<Float>;
        // written as 1.0 it would be a Kotlin Double literal.
        ANIMATOR_DURATION_SCALE = SettingsKey(
            Type.GLOBAL,
            "animator_duration_scale",
            Data.FLOAT,
            1.0f
        )

        USER_ROTATION = SettingsKey(
            Type.SYSTEM,
            KEY_USER_ROTATION,
            Data.INT,
            0
        )

        // The only negative last value in the object. Every other integer key passes 0, 1 or 2.
        TASK_CHANGER_SUGGESTED_APPS = SettingsKey(
            Type.SECURE,
            KEY_SUGGESTED_APPS_TOGGLE,
            Data.INT,
            -1
        )

        ONE_HAND_RUNNING = SettingsKey(
            Type.SYSTEM,
            KEY_ONE_HAND_RUNNING,
            Data.INT,
            0
        )

        SUPPORT_MINORS_MODE = SettingsKey(
            Type.SECURE,
            KEY_SUPPORT_MINORS_MODE,
            Data.INT,
            0
        )

        ENABLE_MINORS_MODE = SettingsKey(
            Type.SECURE,
            KEY_ENABLE_MINORS_MODE,
            Data.INT,
            0
        )

        NAVIGATION_SPLUGIN = SettingsKey(
            Type.GLOBAL,
            KEY_NAVIGATION_SPLUGIN,
            Data.INT,
            0
        )

        NAVIGATION_GESTURE_HINT = SettingsKey(
            Type.GLOBAL,
            KEY_NAVIGATION_GESTURE_HINT,
            Data.INT,
            1
        )

        SUPPORT_APP_CONTINUITY = SettingsKey(
            Type.SYSTEM,
            KEY_APP_CONTINUITY,
            Data.INT,
            0
        )

        // The last assignment in init. Once it runs, every declared property holds its key, and
        // any later read of the object sees these keys.
        ACCESSIBILITY_ENABLE = SettingsKey(
            Type.SECURE,
            KEY_ACCESSIBILITY_ENABLE,
            Data.INT,
            0
        )

    }
}
