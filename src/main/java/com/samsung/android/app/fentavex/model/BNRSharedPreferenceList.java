/*
 * Builds fixed catalogues of named keys, each paired with a value type, plus one list of
 * SettingType constants, and hands them out through two package-private getters. The constructor
 * fills every static list through its init methods, and only afterwards do the getters return
 * anything. Before any instance exists, both getters return empty results. Because the lists are
 * static, all instances share them, and each new construction rebuilds them in place.
 */
package com.samsung.android.app.fentavex.model;

import com.samsung.android.app.syrevel.setting.SettingType;

import java.util.ArrayList;

/**
 * Holds no per-instance state, so every instance sees the same lists once any one of them has been
 * constructed.
 */
public class BNRSharedPreferenceList {
    /**
     * The type tag stored beside each key name; it covers boolean, string, integer and float
     * values only.
     */
    public enum DataType {
        BOOLEAN,
        STRING,
        INTEGER,
        FLOAT;
    }

    /**
     * One catalogue entry. Both fields are package-private and not final, so code in the same
     * package can read or reassign them after construction.
     */
    public static class PreferenceData {
        String preferenceName;
        DataType dataType;

        PreferenceData(String name, DataType type) {
            preferenceName = name;
            dataType = type;
        }
    }

    /**
     * The nine key groups below are merged in declaration order by getFullPreferenceList, so their
     * order here decides the order of the merged result.
     */
    private static final ArrayList<PreferenceData> sGeneralPreference = new ArrayList<>();
    private static final ArrayList<PreferenceData> sGridPreference = new ArrayList<>();
    private static final ArrayList<PreferenceData> sScrollPreference = new ArrayList<>();
    private static final ArrayList<PreferenceData> sLayoutPreference = new ArrayList<>();
    private static final ArrayList<PreferenceData> sFolderPreference = new ArrayList<>();
    private static final ArrayList<PreferenceData> sAutoBnrPreference = new ArrayList<>();
    private static final ArrayList<PreferenceData> sSyreVelPreference = new ArrayList<>();
    private static final ArrayList<PreferenceData> sGtsPreference = new ArrayList<>();
    private static final ArrayList<PreferenceData> sLegacyPreference = new ArrayList<>();

    /**
     * Unlike the key groups, this list is returned directly rather than copied, so callers get the
     * live list.
     */
    private static final ArrayList<SettingType> sRecentSetting = new ArrayList<>();

    /**
     * Every init method starts by clearing its list, so building a second instance leaves each
     * list with the same entries instead of appending duplicates. For example, without the clears
     * the grid group would grow from 7 to 14 entries on the second construction.
     */
    BNRSharedPreferenceList() {
        initGeneralPreference();
        initGridPreference();
        initScrollPreference();
        initLayoutPreference();
        initFolderPreference();
        initAutoBnrPreference();
        initSyreVelPreference();
        initGtsPreference();
        initLegacyPreference();
        initRecentSetting();
    }

    /**
     * Two of these keys differ only by a prefix, and both are kept as separate entries; nothing
     * here merges or deduplicates names.
     */
    private void initGeneralPreference() {
        sGeneralPreference.clear();
        sGeneralPreference.add(new PreferenceData("setting_enabled", DataType.BOOLEAN));
        sGeneralPreference.add(new PreferenceData("homescreen_feature", DataType.INTEGER));
        sGeneralPreference.add(new PreferenceData("pref_homescreen_feature", DataType.INTEGER));
    }

    /**
     * Seven entries, mixing boolean switches with integer column, row and count values.
     */
    private void initGridPreference() {
        sGridPreference.clear();
        sGridPreference.add(new PreferenceData("enable_grid_pref", DataType.BOOLEAN));
        sGridPreference.add(new PreferenceData("home_grid_num_cols", DataType.INTEGER));
        sGridPreference.add(new PreferenceData("home_grid_num_rows", DataType.INTEGER));
        sGridPreference.add(new PreferenceData("home_widget_resize", DataType.BOOLEAN));
        sGridPreference.add(new PreferenceData("apps_grid_num_cols", DataType.INTEGER));
        sGridPreference.add(new PreferenceData("apps_grid_num_rows", DataType.INTEGER));
        sGridPreference.add(new PreferenceData("hotseat_count", DataType.INTEGER));
    }

    private void initScrollPreference() {
        sScrollPreference.clear();
        sScrollPreference.add(new PreferenceData("pref_key_apps_page_looping", DataType.BOOLEAN));
        sScrollPreference.add(new PreferenceData("pref_key_apps_list", DataType.BOOLEAN));
        sScrollPreference.add(new PreferenceData("pref_key_apps_list_column_count", DataType.INTEGER));
        sScrollPreference.add(new PreferenceData("appsListState", DataType.BOOLEAN));
        sScrollPreference.add(new PreferenceData("pref_key_finder_screen", DataType.INTEGER));
        sScrollPreference.add(new PreferenceData("pref_key_finder_enable", DataType.BOOLEAN));
        sScrollPreference.add(new PreferenceData("pref_key_finder_panel_enable", DataType.BOOLEAN));
    }

    /**
     * The only group holding FLOAT entries, two of them among its ten keys.
     */
    private void initLayoutPreference() {
        sLayoutPreference.clear();
        sLayoutPreference.add(new PreferenceData("pref_key_blur", DataType.BOOLEAN));
        sLayoutPreference.add(new PreferenceData("blur_rate", DataType.FLOAT));
        sLayoutPreference.add(new PreferenceData("support_blur", DataType.BOOLEAN));
        sLayoutPreference.add(new PreferenceData("remove_all_blur", DataType.BOOLEAN));
        sLayoutPreference.add(new PreferenceData("home_blur_setting_value", DataType.FLOAT));
        sLayoutPreference.add(new PreferenceData("pref_key_background_dim_control", DataType.BOOLEAN));
        sLayoutPreference.add(new PreferenceData("apps_background_dim_color", DataType.INTEGER));
        sLayoutPreference.add(new PreferenceData("apps_background_dim_custom_color", DataType.BOOLEAN));
        sLayoutPreference.add(new PreferenceData("apps_background_dim_transparency", DataType.INTEGER));
        sLayoutPreference.add(new PreferenceData("pref_key_icon_label", DataType.BOOLEAN));
    }

    /**
     * The largest group, with twelve entries, and the only one holding a STRING entry.
     */
    private void initFolderPreference() {
        sFolderPreference.clear();
        sFolderPreference.add(new PreferenceData("pref_key_popup_folder", DataType.BOOLEAN));
        sFolderPreference.add(new PreferenceData("popup_folder_color", DataType.INTEGER));
        sFolderPreference.add(new PreferenceData("popup_folder_transparency", DataType.INTEGER));
        sFolderPreference.add(new PreferenceData("popup_folder_custom_color", DataType.BOOLEAN));
        sFolderPreference.add(new PreferenceData("dialog_recent_color", DataType.STRING));
        sFolderPreference.add(new PreferenceData("popup_folder_dark_skin", DataType.BOOLEAN));
        sFolderPreference.add(new PreferenceData("popup_folder_corner_radius", DataType.INTEGER));
        sFolderPreference.add(new PreferenceData("pref_key_folder_title_suggestion", DataType.BOOLEAN));
        sFolderPreference.add(new PreferenceData("folder_grid_setting", DataType.BOOLEAN));
        sFolderPreference.add(new PreferenceData("folder_grid_icon_size", DataType.INTEGER));
        sFolderPreference.add(new PreferenceData("folder_grid_container_cols", DataType.INTEGER));
        sFolderPreference.add(new PreferenceData("folder_grid_container_rows", DataType.INTEGER));
    }

    private void initAutoBnrPreference() {
        sAutoBnrPreference.clear();
        sAutoBnrPreference.add(new PreferenceData("backup_layout_frequency", DataType.INTEGER));
        sAutoBnrPreference.add(new PreferenceData("backup_layout_card_setting", DataType.BOOLEAN));
        sAutoBnrPreference.add(new PreferenceData("backup_layout_immediate", DataType.BOOLEAN));
    }

    /**
     * Each of the last three groups holds a single entry, but each is still cleared first, for the
     * same reason as the larger groups.
     */
    private void initSyreVelPreference() {
        sSyreVelPreference.clear();
        sSyreVelPreference.add(new PreferenceData("task_changer_suggested_apps", DataType.BOOLEAN));
    }

    private void initGtsPreference() {
        sGtsPreference.clear();
        sGtsPreference.add(new PreferenceData("pref_gts_request", DataType.INTEGER));
    }

    private void initLegacyPreference() {
        sLegacyPreference.clear();
        sLegacyPreference.add(new PreferenceData("pref_key_line_page_indi", DataType.BOOLEAN));
    }

    /**
     * Fourteen constants in a fixed order; a caller that walks this list sees them in exactly the
     * order they are added here.
     */
    private void initRecentSetting() {
        sRecentSetting.clear();
        sRecentSetting.add(SettingType.KEY_TOGGLE_PLUGIN);
        sRecentSetting.add(SettingType.KEY_LAYOUT_TYPE);
        sRecentSetting.add(SettingType.KEY_MINI_MODE);
        sRecentSetting.add(SettingType.KEY_CIRCULAR_LIST);
        sRecentSetting.add(SettingType.KEY_CENTER_RUNNING_TASK);
        sRecentSetting.add(SettingType.KEY_QUICK_SWITCH);
        sRecentSetting.add(SettingType.KEY_APP_LABEL);
        sRecentSetting.add(SettingType.KEY_SEARCH_BAR);
        sRecentSetting.add(SettingType.KEY_SUGGESTED_APPS);
        sRecentSetting.add(SettingType.KEY_GESTURE_IN_FULL_SCREEN);
        sRecentSetting.add(SettingType.KEY_GESTURE_IN_SPAY_REGION);
        sRecentSetting.add(SettingType.KEY_GESTURE_SENSITIVITY_SETTING);
        sRecentSetting.add(SettingType.KEY_GESTURE_SENSITIVITY);
        sRecentSetting.add(SettingType.KEY_GESTURE_OVERLAY_WINDOW_EXPANDED);
    }

    /**
     * Returns a new list on each call, built by concatenating the nine groups: 3 + 7 + 7 + 10 + 12
     * + 3 + 1 + 1 + 1 = 45 entries once construction has run. The list itself is new, but its
     * PreferenceData objects are the shared ones, so changing a field through the result changes
     * it for every later call. No deduplication is done across groups.
     */
    ArrayList<PreferenceData> getFullPreferenceList() {
        ArrayList<PreferenceData> list = new ArrayList<>();
        list.addAll(sGeneralPreference);
        list.addAll(sGridPreference);
        list.addAll(sScrollPreference);
        list.addAll(sLayoutPreference);
        list.addAll(sFolderPreference);
        list.addAll(sAutoBnrPreference);
        list.addAll(sSyreVelPreference);
        list.addAll(sGtsPreference);
        list.addAll(sLegacyPreference);
        return list;
    }

    /**
     * Hands back the static list itself, so a caller that adds or removes items changes what every
     * later call sees, until the next construction clears and refills it.
     */
    ArrayList<SettingType> getFullRecentList() {
        return sRecentSetting;
    }
}
