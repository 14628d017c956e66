/*
 * Each constant pairs a Settings.Secure key with an int default and that key's content Uri, all
 * built when the enum class loads. Every constant reports the same category (Secure) and value
 * type (Int); only the key and the default differ.
 */
package com.samsung.android.app.syrevel.setting;

import android.net.Uri;
import android.provider.Settings;

/**
 * The legacy task-changer settings, kept in Settings.Secure under these names (the names and the
 * order are those of BNRSharedPreferenceList and LegacyDataMigrator).
 */
public enum SettingType {
    KEY_TOGGLE_PLUGIN("key_toggle_plugin", 0),
    KEY_LAYOUT_TYPE("key_layout_type", LayoutType.LIST),
    KEY_MINI_MODE("task_changer_key_mini_mode", 0),
    KEY_CIRCULAR_LIST("key_circular_list", 0),
    KEY_CENTER_RUNNING_TASK("key_center_running_task", 0),
    KEY_QUICK_SWITCH("task_changer_key_quick_switch", 1),
    KEY_APP_LABEL("task_changer_key_app_label", 0),
    KEY_SEARCH_BAR("task_changer_key_search_bar", 0),
    KEY_SUGGESTED_APPS("task_changer_key_suggested_apps", 1),
    KEY_GESTURE_IN_FULL_SCREEN("task_changer_key_gesture_in_full_screen", 0),
    KEY_GESTURE_IN_SPAY_REGION("task_changer_key_gesture_in_spay_region", 0),
    KEY_GESTURE_SENSITIVITY_SETTING("task_changer_key_gesture_sensitivity_setting", 0),
    KEY_GESTURE_SENSITIVITY("task_changer_key_gesture_sensitivity", 100),
    KEY_GESTURE_OVERLAY_WINDOW_EXPANDED("task_changer_key_gesture_overlay_window_expanded", 0);

    /**
     * This field is the settings key and differs from Enum.name(): KEY_MINI_MODE.name is
     * "task_changer_key_mini_mode", but KEY_MINI_MODE.name() returns "KEY_MINI_MODE".
     */
    public final String name;
    public final SettingCategory category = SettingCategory.Secure;
    public final SettingValueType valueType = SettingValueType.Int;
    /**
     * The int default is autoboxed to Integer, for example 100 for KEY_GESTURE_SENSITIVITY.
     */
    public final Object def;
    public final Uri uri;

    SettingType(String name, int def) {
        this.name = name;
        this.def = def;
        this.uri = Settings.Secure.getUriFor(name);
    }
}
