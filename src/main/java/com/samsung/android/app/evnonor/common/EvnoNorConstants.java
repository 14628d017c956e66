/*
 * Holds the string keys, file names, component names and numeric limits used across the
 * share-target code; it has no behaviour, only static final values. In the code shown,
 * SharedPreferenceHelper takes its preference file name and keys from here, and EvnoNorUtil builds
 * a ComponentName from the share-live package and activity pair. Keys marked @Deprecated are still
 * read and written by deprecated accessors in SharedPreferenceHelper, so removing one breaks those
 * callers.
 */
package com.samsung.android.app.evnonor.common;

public class EvnoNorConstants {
    /**
     * BASE_SCORE and SCORE_STEP are doubles, so any arithmetic that mixes them with ints is done
     * in floating point; for example BASE_SCORE - 3 * SCORE_STEP gives 29700.0.
     */
    public static final double BASE_SCORE = 30000.0;
    /**
     * The DATABASE_KEY_ strings are snake case, while the SHARE_STAR_KEY_ strings below are mostly
     * camelCase even where both name the same idea, such as activity_name versus activityName, so
     * one group cannot stand in for the other.
     */
    public static final String DATABASE_KEY_ACTIVITY_NAME = "activity_name";
    public static final String DATABASE_KEY_ICON = "icon";
    public static final String DATABASE_KEY_ID = "id";
    public static final String DATABASE_KEY_IS_SHORTCUT = "is_shortcut";
    public static final String DATABASE_KEY_LABEL = "label";
    public static final String DATABASE_KEY_PKG_NAME = "package_name";
    public static final String DATABASE_KEY_SCORE = "score";
    public static final int DATABASE_MAX_SIZE = 1024;
    public static final String DATABASE_NAME = "share_star.db";
    public static final String DATABASE_TABLE_DROP_COMPONENTS = "target_apps";
    public static final String DATABASE_TABLE_FAVORITE_DIRECT_ITEM = "target_items";
    public static final String DATABASE_TABLE_RANKED_COMPONENTS = "ranked_apps";
    public static final int DATABASE_VERSION = 2;
    /**
     * The getter in SharedPreferenceHelper spells this key out as a literal, so changing the value
     * here alone would split that setter and getter onto different keys.
     */
    public static final String DIRECT_SHARE_SETTINGS_KEY = "show_direct_share";
    /**
     * SharedPreferenceHelper keeps this key in its own preference file, not in the file named by
     * SHARED_PREFERENCE_SHARE_STAR.
     */
    public static final String HOME_STAR_GET_SHARE_STAR_ENABLED = "home_star_get_share_star_enabled";
    public static final int MAX_FAVORITE_ITEM_COUNT = 10;
    public static final int MAX_ROW_ITEM_COUNT = 4;
    public static final String NEARBY_ACTIVITY = "com.google.android.gms.nearby.sharing.ShareSheetActivity";
    /**
     * EvnoNorUtil writes this same package name inline in its component lists rather than using
     * this constant.
     */
    public static final String NEARBY_PACKAGE = "com.google.android.gms";
    public static final String PREFERENCE_CATEGORY_BOTTOM_OF_CHIP_BUTTON = "preference_category_bottom_of_chip_button";
    public static final String QUICK_SHARE_SETTINGS_KEY = "pref_key_direct_share_visibility";
    public static final double SCORE_STEP = 100.0;
    public static final int SEE_ALL_BUTTON_STATE_FIRST = 1;
    public static final int SEE_ALL_BUTTON_STATE_HIDE = 0;
    public static final int SEE_ALL_BUTTON_STATE_LAST = 2;
    public static final int SEP_VERSION_FOR_ONE_UI_3_1 = 120100;
    public static final String SHARED_PREFERENCE_ADD_SEE_ALL_APPS_POSITION = "shared_preference_add_see_all_apps_position";
    /**
     * Deprecated keys remain live: SharedPreferenceHelper still has deprecated getters and setters
     * that read and write them in the shared preference file.
     */
    @Deprecated
    public static final String SHARED_PREFERENCE_FAVORITE_PACKAGES = "shared_preference_favorite_packages";
    public static final String SHARED_PREFERENCE_FIRST_SAVE_SELECT = "shared_preference_first_save_select";
    public static final String SHARED_PREFERENCE_HELP_SHOW_MAIN = "shared_preference_help_show_main";
    @Deprecated
    public static final String SHARED_PREFERENCE_MAX_RANK_COUNT = "shared_preference_max_rank_count";
    public static final String SHARED_PREFERENCE_NEARBY_CHIP = "shared_nearby_chip";
    public static final String SHARED_PREFERENCE_SHARE_LINK_CHIP = "shared_link_chip";
    /**
     * Unlike its key-like neighbours, this is the preference file name that every
     * SharedPreferenceHelper accessor opens, except the EvnoNor enable pair; renaming it hides all
     * previously stored values, which stay in the old file.
     */
    public static final String SHARED_PREFERENCE_SHARE_STAR = "shared_preference_name";
    @Deprecated
    public static final String SHARED_PREFERENCE_SHOW_ALL_APPS_AREA = "shared_preference_show_all_apps";
    @Deprecated
    public static final String SHARED_PREFERENCE_SHOW_NEARBY_PANEL = "shared_preference_show_nearby_panel";
    @Deprecated
    public static final String SHARED_PREFERENCE_SHOW_QUICKSHARE_PANEL = "shared_preference_show_quickshare_panel";
    public static final String SHARED_PREFERENCE_SHOW_QUICK_SHARE_ON_DIRECT_SHARE = "shared_show_quick_share_on_direct_share";
    @Deprecated
    public static final String SHARED_PREFERENCE_SHOW_TITLE_PREVIEW = "shared_preference_show_title_preview";
    public static final String SHARED_PREFERENCE_TAG_REMOVE_CHECK = "shared_tag_remove";
    public static final String SHARE_LIVE_ACTIVITY = "com.samsung.android.app.sharelive.presentation.main.MainActivity";
    /**
     * SHARE_LIVE_COMP and SIMPLE_SHARING_COMP join a package and an activity class with a slash,
     * the flattened form that ComponentName.unflattenFromString accepts, and each must stay equal
     * to its PACKAGE and ACTIVITY pair.
     */
    public static final String SHARE_LIVE_COMP = "com.samsung.android.app.sharelive/com.samsung.android.app.sharelive.presentation.main.MainActivity";
    public static final String SHARE_LIVE_PACKAGE = "com.samsung.android.app.sharelive";
    public static final String SHARE_STAR_CR_CALL_METHOD = "com.samsung.android.app.evnonor.GetData";
    public static final boolean SHARE_STAR_DEBUG = false;
    public static final String SHARE_STAR_KEY_ACTIVITY_NAME = "activityName";
    @Deprecated
    public static final String SHARE_STAR_KEY_ADD_SELL_ALL_APPS_ITEM = "add_see_all_apps_item";
    public static final String SHARE_STAR_KEY_APP_LABEL = "appLabel";
    public static final String SHARE_STAR_KEY_ARRAY_RESULT = "array_result";
    public static final String SHARE_STAR_KEY_DIRECT_FAVORITE_ITEM_ARRAY = "direct_favorite_item_array";
    public static final String SHARE_STAR_KEY_DROP_APP_ITEM_ARRAY = "drop_app_item_array";
    public static final String SHARE_STAR_KEY_EXCLUDE_APP_ITEM_ARRAY = "exclude_app_item_array";
    public static final String SHARE_STAR_KEY_ITEM_LABEL = "itemLabel";
    @Deprecated
    public static final String SHARE_STAR_KEY_MAX_RANK_ITEMS_SIZE = "max_rank_items_size";
    public static final String SHARE_STAR_KEY_PACKAGE_NAME = "packageName";
    public static final String SHARE_STAR_KEY_RANK_APP_ITEM_ARRAY = "rank_app_item_array";
    public static final String SHARE_STAR_KEY_SCORE = "score";
    @Deprecated
    public static final String SHARE_STAR_KEY_SHOW_ALL_APP_ALPHABET_ORDER_LIST = "show_all_app_alphabet_order_list";
    public static final String SHARE_STAR_KEY_SHOW_LOCATION_TAG_BUTTON = "show_location_tag_button";
    public static final String SHARE_STAR_KEY_SHOW_NEARBY_CHIP_BUTTON = "show_nearby_chip_button";
    public static final String SHARE_STAR_KEY_SHOW_NEARYBY = "show_nearby";
    public static final String SHARE_STAR_KEY_SHOW_PREVIEW_INNER_VIEW = "show_preview_inner_view";
    public static final String SHARE_STAR_KEY_SHOW_QUICK_SHARE_ON_DIRECT_SHARE = "show_quickshare_on_direct_share";
    public static final String SHARE_STAR_KEY_SHOW_SHARE_LINK_CHIP_BUTTON = "show_share_link_chip_button";
    public static final String SHARE_STAR_KEY_SHOW_SHARE_LIVE = "show_share_live";
    public static final String SHARE_STAR_KEY_SHOW_TITLE_PREVIEW = "show_title_preview";
    /**
     * SharedPreferenceHelper uses this as a preference key in the shared file, and its getter
     * returns 0 when the key is absent.
     */
    public static final String SHARE_STAR_KEY_SUPPORT_ONE_UI_VERSION = "share_star_support_one_ui_version";
    public static final int SHARE_STAR_SUPPORT_ONE_UI_VERSION = 40;
    public static final String SIMPLE_SHARING_ACTIVITY = "com.samsung.android.app.simplesharing.linksharing.ui.broker.BrokerActivity";
    public static final String SIMPLE_SHARING_COMP = "com.samsung.android.app.simplesharing/com.samsung.android.app.simplesharing.linksharing.ui.broker.BrokerActivity";
    public static final String SIMPLE_SHARING_PACKAGE = "com.samsung.android.app.simplesharing";
}
