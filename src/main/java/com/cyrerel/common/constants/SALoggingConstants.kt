/*
 * Defines the string codes used for logging. Detail holds key names and short value strings,
 * Screen holds screen identifiers, Event holds event identifiers and Status holds status keys.
 * Every member is a compile-time const val, so nothing holds state and no call order applies;
 * callers read values such as SALoggingConstants.Event.LAUNCH_APP directly. All members are String
 * except PIN_REQUEST_LONG_CLICK and PIN_REQUEST_ADD_BUTTON, which are Int. Some names appear in
 * more than one object with different values, and some values repeat, so the object and the name
 * identify a constant, not the value.
 */
package com.cyrerel.common.constants

import com.cyrerel.sdk.annotations.EnabledSince

/**
 * The class declares no members of its own. Each nested object is a singleton reached through the
 * class name, so no instance is ever needed. Because the members are const val, their values are
 * inlined at every use site, so code built against an old value keeps that value until it is
 * rebuilt.
 */
class SALoggingConstants {
    /**
     * Holds KEY_ names together with short value strings. Many values repeat: "1" is the value of
     * DETAIL_VALUE_1, TYPE_NORMAL_WIDGET, ITEM_CLICK_HOME, HOME_MOVE_APP, CLOSE_BY_BACK_KEY,
     * ENTER_SETTING_FROM_APPS, LAUNCHED_IN_HOME and ITEMS_ADDED_TO_HOTSEAT_FROM_HOME. A received
     * "1" therefore cannot be traced back to one constant by its value alone.
     */
    object Detail {
        /**
         * The value is lowercase "type", while KEY_SCREEN through KEY_PACKAGE_NAME start with a
         * capital letter. String equality is case-sensitive, so "Type" would not match this key.
         */
        const val KEY_TYPE = "type"

        const val DETAIL_VALUE_1 = "1"
        const val DETAIL_VALUE_2 = "2"

        /**
         * These four values have the same text as the four ITEM_CLICK_*_POSTFIX constants below.
         * For example, PAIR_APPS_TYPE and ITEM_CLICK_PAIR_SHORTCUT_POSTFIX are both
         * "PairedShortcut". If only one side of a pair is edited, the two stop being equal.
         */
        const val SHORTCUT_TYPE = "Shortcut"
        const val PAIR_APPS_TYPE = "PairedShortcut"
        const val FOLDER_TYPE = "Folder"
        const val DEEP_SHORTCUT_TYPE = "DeepShortcut"

        const val KEY_SCREEN = "Screen"
        const val KEY_LOCATION = "Location"
        const val KEY_LOCATION_DETAIL = "LocationDetail"
        const val KEY_METHOD = "Method"
        const val KEY_PACKAGE_NAME = "PackageName"

        /**
         * KEY_DET is the short lowercase "det". Its two type values, "1" and "2", have the same
         * text as DETAIL_VALUE_1 and DETAIL_VALUE_2.
         */
        const val KEY_DET = "det"
        const val TYPE_NORMAL_WIDGET = "1"
        const val TYPE_STACKED_WIDGET = "2"


        /**
         * These are the only Int constants in the class. Using them where a String is expected
         * needs a conversion; for example, PIN_REQUEST_ADD_BUTTON.toString() gives "2".
         */
        const val PIN_REQUEST_LONG_CLICK = 1
        const val PIN_REQUEST_ADD_BUTTON = 2

        /**
         * Seven consecutive codes from "1" to "7", held as strings. A comparison with an Int such
         * as 7 never matches, so compare them with the string forms.
         */
        const val ITEM_CLICK_HOME = "1"
        const val ITEM_CLICK_HOTSEAT = "2"
        const val ITEM_CLICK_APP = "3"
        const val ITEM_CLICK_HOME_FOLDER = "4"
        const val ITEM_CLICK_HOTSEAT_FOLDER = "5"
        const val ITEM_CLICK_APP_FOLDER = "6"
        const val ITEM_CLICK_HOME_ENLARGED_FOLDER = "7"


        /**
         * These are the same texts as the *_TYPE constants above. Their names mark them as endings
         * to be joined after other text, but the values carry no separator of their own.
         */
        const val ITEM_CLICK_SHORTCUT_POSTFIX = "Shortcut"
        const val ITEM_CLICK_PAIR_SHORTCUT_POSTFIX = "PairedShortcut"
        const val ITEM_CLICK_DEEP_SHORTCUT_POSTFIX = "DeepShortcut"
        const val ITEM_CLICK_FOLDER_POSTFIX = "Folder"


        /**
         * Three codes, "1" to "3", with the same texts as ITEM_CLICK_HOME through ITEM_CLICK_APP.
         */
        const val HOME_MOVE_APP = "1"
        const val HOME_MOVE_WIDGET = "2"
        const val HOME_MOVE_FOLDER = "3"

        /**
         * Four codes, "1" to "4". CLOSE_BY_OTHERS is the highest value.
         */
        const val CLOSE_BY_BACK_KEY = "1"
        const val CLOSE_BY_TAP = "2"
        const val CLOSE_BY_HOME_KEY = "3"
        const val CLOSE_BY_OTHERS = "4"

        /**
         * These are plain words rather than digit codes, unlike most values in this object.
         */
        const val LOCATION_RUNNING = "Running"
        const val LOCATION_HOTSEAT = "Hotseat"

        const val SCREEN_LAUNCHER = "Launcher"
        const val SCREEN_RECENTS = "Recents"

        /**
         * Both values contain a space. "To Narrow" is nine characters long, so trimming or
         * splitting on whitespace would change it.
         */
        const val TO_NARROW = "To Narrow"
        const val TO_FULL = "To Full"

        const val ENTER_SETTING_FROM_APPS = "1"
        const val ENTER_SETTING_FROM_HOME = "2"
        const val ENTER_SETTING_FROM_GLOBAL = "3"

        /**
         * Both values are single characters. Concatenated as RANK + SEPARATOR, they give "R_".
         */
        const val RANK = "R"
        const val SEPARATOR = "_"

        /**
         * LAUNCHED_IN_HOME is "1" and LAUNCHED_IN_DEX is "2".
         */
        const val LAUNCHED_IN_HOME = "1"
        const val LAUNCHED_IN_DEX = "2"

        /**
         * DETAIL_VALUE_SHORTCUT_APP_OPTION contains a space. SUFFIX_COVER_MIRRORING is the single
         * letter "M".
         */
        const val DETAIL_VALUE_SHORTCUT_APP_OPTION = "App option"
        const val SUFFIX_COVER_MIRRORING = "M"
        const val ITEMS_ADDED_TO_HOTSEAT_FROM_HOME = "1"
        const val ITEMS_ADDED_TO_HOTSEAT_FROM_APPS = "2"
        const val ITEMS_ADDED_TO_HOTSEAT_FROM_ETC = "3"

        /**
         * LOCATION_RECENTS and SCREEN_RECENTS are both "Recents", so an equality check on the
         * value cannot tell them apart. In a Kotlin when expression, the later branch of the two
         * would never be reached.
         */
        const val LOCATION_RECENTS = "Recents"
        const val SCREEN_OTHER_APP = "App screen"
    }

    /**
     * Screen identifiers are digit strings, except FINDER_PAGE. Two pairs share a value: TASKBAR
     * and NEW_DEX_TASKBAR are both "900", and OVERLAY_APPS_TASKBAR and TASKBAR_APPS are both
     * "910". A screen value received elsewhere can therefore match two names.
     */
    object Screen {
        const val HOME_PAGE_DEFAULT = "100"
        const val HOME_PAGE = "101"
        const val HOME_QUICK_OPTIONS = "102"
        const val HOME_SELECTED = "103"
        const val HOME_SELECT_MODE = "104"
        const val HOME_DOCKING_MODE = "105"
        const val HOME_ADD_SHORTCUT = "106"
        const val HOME_ADD_WIDGET = "107"
        /**
         * Like the other home entries, this is a three-digit string, "111".
         */
        const val RECENTS_HANDOFF = "111"

        const val TASKBAR = "900"
        const val TASKBAR_SHOW_RECENT_APPS = "902"
        const val OVERLAY_APPS_TASKBAR = "910"


        /**
         * This value, "503", sits with RECENTS, WIDGET_LIST and WIDGET_EXPANDED_LIST in the "50x"
         * group, although it is declared apart from them.
         */
        const val EDIT_STACKED_WIDGETS = "503"


        const val APPS_PAGE = "201"
        const val APPS_QUICK_OPTIONS = "202"
        const val APPS_SELECTED = "203"
        const val APPS_SELECT_MODE = "204"
        const val APPS_CLEAN_UP_PAGES = "205"
        const val APPS_SORT_STATUS = "206"

        const val HOME_FOLDER_PAGE = "301"
        const val HOME_FOLDER_QUICK_OPTIONS = "302"
        const val HOME_FOLDER_SELECTED = "303"
        const val HOME_FOLDER_SELECT_MODE = "304"
        const val HOME_FOLDER_ADD_APPS = "305"

        /**
         * The apps-folder group runs from "401" to "406". WIDGET_FOLDER is the last of the group.
         */
        const val APPS_FOLDER_PRIMARY = "401"
        const val APPS_FOLDER_QUICK_OPTIONS = "402"
        const val APPS_FOLDER_SELECTED = "403"
        const val APPS_FOLDER_SELECT_MODE = "404"
        const val APPS_FOLDER_ADD_APPS = "405"
        const val WIDGET_FOLDER = "406"

        const val RECENTS = "500"
        const val WIDGET_LIST = "501"
        const val WIDGET_EXPANDED_LIST = "502"

        /**
         * SETTINGS_COVER_MIRRORING ("707") is declared before SETTINGS_HIDE_APPS ("706").
         * Declaration order has no effect on the values.
         */
        const val SETTINGS_LIST = "701"
        const val SETTINGS_LAYOUT = "702"
        const val SETTINGS_HOME_GRID = "703"
        const val SETTINGS_APPS_GRID = "704"
        const val SETTINGS_COVER_MIRRORING = "707"
        const val SETTINGS_HIDE_APPS = "706"

        /**
         * NEW_DEX_TASKBAR and TASKBAR_APPS in this block repeat values defined earlier in this
         * object. OVERLAY_APPS_FROM_* use "207" to "209", next to the APPS_ codes.
         */
        const val HOME_PAGE_EDIT = "601"
        const val TASKBAR_APPS = "910"
        const val OVERLAY_APPS_FROM_MW = "208"
        const val OVERLAY_APPS_FROM_EDGE = "209"
        const val OVERLAY_APPS_FROM_RECENT = "207"
        const val NEW_DEX_TASKBAR = "900"
        /**
         * This is the only non-numeric screen value. Parsing screen values as numbers would fail
         * here, because "FD_1002".toInt() throws NumberFormatException.
         */
        const val FINDER_PAGE = "FD_1002"
    }

    /**
     * Event identifiers are mostly four-digit strings, but some contain letters ("102A", "101A",
     * the "D" codes and "FD_101"), and SHOW_HANDOFF and CLICK_HANDOFF have five digits. As strings
     * they sort by character, not by number: "1019" comes before "101A", and "11101" comes before
     * "1344".
     */
    object Event {
        const val LAUNCH_APP = "1001"
        const val LAUNCH_WIDGET = "1003"
        const val NAVIGATE_PAGE = "1004"
        const val ENTER_EDIT = "1005"
        const val QUICK_OPTIONS_APP = "1007"
        const val QUICK_OPTIONS_FOLDER = "1008"
        const val QUICK_OPTIONS_SHORTCUT = "1081"
        const val CLICK_QUICK_OPTION_SHORTCUT = "1082"
        const val QUICK_OPTIONS_WIDGET = "1009"
        const val ENTER_APPS = "1010"
        const val OPEN_APP_OPTIONS = "5102"
        const val DISMISS_NOTIFICATION = "1023"
        const val VIEW_MAIN_NOTIFICATION = "1021"
        const val VIEW_SUB_NOTIFICATION = "1022"
        const val CLICK_QUICK_OPTION_WIDGET = "1019"
        const val CLICK_QUICK_OPTION_FOLDER = "1018"
        const val CLICK_QUICK_OPTION_APP = "1017"
        /**
         * "102A" is not a decimal number, so "102A".toInt() throws NumberFormatException. Keep it
         * as a string.
         */
        const val CLICK_QUICK_OPTION_STACKED_WIDGET = "102A"

        /**
         * MOVE_APP, MOVE_WIDGET and MOVE_FOLDER are consecutive values, "1027" to "1029".
         */
        const val MOVE_APP = "1027"
        const val MOVE_WIDGET = "1028"
        const val MOVE_FOLDER = "1029"
        const val REMOVE_FROM_HOTSEAT = "1031"
        const val ADD_PAIR_APPS = "1038"
        const val ADD_PINNED_SHORTCUT = "1039"
        const val HOW_PIN_SHORTCUT = "1041"
        const val CANCEL_PIN_SHORTCUT = "1042"

        const val ADD_TO_FOLDER_GESTURE = "1057"

        const val MULTISELECT_CANCEL = "1060"
        const val ROTATE_LAUNCHER = "1063"
        const val ROTATE_LAUNCHER_MANUAL = "1065"

        const val MULTISELECT_UNINSTALL = "1051"
        const val MULTISELECT_DISABLE = "1052"
        const val MULTISELECT_REMOVE = "1053"
        const val MULTISELECT_CREATE_FOLDER = "1054"
        const val MULTISELECT_MOVE_ITEM = "1058"
        const val ENTER_MINUS_ONE_PAGE = "1062"
        const val RESIZE_WIDGET = "1048"
        const val DOUBLE_TAP_TO_SLEEP = "1047"

        const val CLICK_APPS_BUTTON = "7005"

        const val APPS_SEARCH_BAR = "2007"

        const val CANCEL_DELETE_FOLDER_POPUP = "1087"
        const val OK_DELETE_FOLDER_POPUP = "1088"
        const val LOCK_HOME_MOVE_APP = "1089"

        const val MOVE_APP_FROM_FOLDER = "3018"
        const val MOVE_FROM_FOLDER_DRAG_TO_TOP = "3021"
        const val MOVE_FROM_FOLDER_DRAG_TO_BOTTOM = "3022"
        const val MOVE_APP_TO_OTHER_FOLDER = "3023"

        /**
         * HIDE_TASKBAR ("9016") has a lower value than SHOW_TASKBAR ("9017"), even though it is
         * declared after it.
         */
        const val SHOW_TASKBAR = "9017"
        const val HIDE_TASKBAR = "9016"
        const val TASKBAR_TWO_HAND_DRAG_AND_DROP = "9018"

        const val SHOW_FLOATING_TASKBAR = "9021"
        const val HIDE_FLOATING_TASKBAR = "9022"
        const val QUICK_SWITCH = "9015"
        const val FOLDER_OPEN_IN_TASKBAR = "9013"
        const val LONG_CLICK_ICON_IN_TASKBAR = "9012"
        const val CLICK_ICON_IN_TASKBAR = "9011"
        const val ALL_APPS_OPEN_IN_TASKBAR = "9014"
        const val TASKBAR_TAP_ON_OVERLAY_APPS = "9131"
        const val TASKBAR_PRESS_AND_HOLD_ON_OVERLAY_APPS = "9132"
        const val TASKBAR_TAP_SEARCH_BAR = "9133"
        const val TASKBAR_TAP_ON_SEARCH_RESULT = "9134"
        const val TASKBAR_TAP_FOLDER_ON_OVERLAY_APPS = "9135"

        const val OPEN_CONTINUOUS_APP = "5150"
        const val CLOSE_HANDOFF_CUE = "5151"

        /**
         * Three groups of four consecutive codes follow the same order: tap on overlay apps, press
         * and hold, tap search bar, tap on search result. The EDGE group is "2061" to "2064",
         * FROM_RECENT is "2065" to "2068", and MW is "2069" to "2072". The taskbar versions above
         * are "9131" to "9134".
         */
        const val EDGE_TAP_ON_OVERLAY_APPS = "2061"
        const val EDGE_PRESS_AND_HOLD_ON_OVERLAY_APPS = "2062"
        const val EDGE_TAP_SEARCH_BAR = "2063"
        const val EDGE_TAP_ON_SEARCH_RESULT = "2064"
        const val FROM_RECENT_TAP_ON_OVERLAY_APPS = "2065"
        const val FROM_RECENT_PRESS_AND_HOLD_ON_OVERLAY_APPS = "2066"
        const val FROM_RECENT_TAP_SEARCH_BAR = "2067"
        const val FROM_RECENT_TAP_ON_SEARCH_RESULT = "2068"
        const val MW_TAP_ON_OVERLAY_APPS = "2069"
        const val MW_PRESS_AND_HOLD_ON_OVERLAY_APPS = "2070"
        const val MW_TAP_SEARCH_BAR = "2071"
        const val MW_TAP_ON_SEARCH_RESULT = "2072"

        const val SELECT_FGS = "5153"
        const val CLOSE_AN_APP = "5105"
        const val CLOSE_ALL = "5104"
        const val UNLOCK_APP = "5103"
        const val ENTER_RECENTS = "5160"
        const val CLICK_QUICK_ACCESS_FINDER = "7045"
        const val GO_TO_PREVIOUS_APP_BY_RECENT_BUTTON = "5136"
        const val DIRECT_SWITCH_PREVIOUS_APP = "5131"
        const val APP_RATIO = "5137"
        const val LONG_PRESS_AND_MAKE_MW = "5127"
        const val OPTIONS_OPEN_IN_SPLIT_SCREEN_VIEW = "5117"
        const val OPTIONS_OPEN_IN_FULL_SCREEN_VIEW = "5135"
        const val OPTIONS_OPEN_IN_POPUP_VIEW = "5118"
        const val OPTIONS_PIN_THIS_APP = "5115"

        const val STOP_KEEPING_OPEN = "5123"
        const val DISABLE_DISABLE_POPUP = "1084"
        const val CANCEL_DISABLE_POPUP = "1083"
        const val OK_UNINSTALL_POPUP = "1086"
        const val CANCEL_UNINSTALL_POPUP = "1085"
        const val MORE_APP_INFO = "5112"
        const val MORE_CONTACT_US = "5111"
        const val SELECT_SEARCH = "5107"
        const val OPTIONS_LOCK_APP = "5114"
        const val FOLDER_CLOSE = "3017"
        const val FOLDER_COLOR_PICKER = "3005"
        const val CHANGE_FOLDER_COLOR = "3007"
        const val EXIT_FOLDER_COLOR = "3008"
        const val FOLDER_RENAME = "3004"
        const val FOLDER_TRANSPARENCY = "3009"
        const val FOLDER_ADD_APPS = "3006"
        const val FOLDER_ADD_APPS_ADD = "3040"
        const val FOLDER_ADD_APPS_SEARCH = "3041"
        const val FOLDER_ADD_APPS_VOICE_SEARCH = "3042"
        const val FOLDER_ADD_APPS_CANCEL = "3043"

        const val APPS_SORT = "2010"
        const val CANCEL_HIDE_APPS = "3053"
        const val CANCEL_CLEAN_UP = "2054"
        const val APPLY_CLEAN_UP = "2055"
        const val APPLY_HIDE_APPS = "3050"
        /**
         * Screen also has an APPS_CLEAN_UP_PAGES, with the value "205". The object qualifier
         * decides which value is used.
         */
        const val APPS_CLEAN_UP_PAGES = "2011"
        const val SEARCH_HIDE_APPS = "3051"
        const val VOICE_SEARCH_HIDE_APPS = "3052"
        const val APPS_SETTINGS = "2012"

        /**
         * The name APPS_SORT_STATUS appears three times with three values: Screen's is "206",
         * Event's is "2014" and Status's is "0066". An unqualified import picks whichever object
         * is imported.
         */
        const val APPS_SORT_STATUS = "2014"
        const val LAUNCH_SUGGESTED_APPS = "5120"
        const val KEEP_OPEN_FOR_QUICK_LAUNCHING = "5121"
        const val MENU_CONTACT_US = "2013"

        const val APPS_ADD_TO_HOME_DRAM_TO_BOTTOM = "2035"
        const val APPS_ADD_TO_HOME_LONG_PRESS = "2036"
        const val APPS_ADD_TO_HOME_DRAM_TO_TOP = "2034"

        const val APP_TWO_HAND_DRAG_AND_DROP = "1066"
        const val ENTER_HOME = "2006"

        const val EDIT_REMOVE_PAGE = "6002"

        const val CREATE_FOLDER_COMBINED_TWO_ITEMS = "1056"
        const val EDIT_ADD_PAGE = "6015"
        const val EDIT_MOVE_PAGE = "6008"
        const val EDIT_DELETE_PAGE = "6011"
        const val EDIT_CANCEL_DELETE_PAGE = "6010"
        const val EDIT_ENTER_SETTINGS = "6007"
        const val CLICK_ABOUT_PAGE = "7026"
        const val CLICK_ADD_APPS_TO_HOME = "7031"
        const val EDIT_ENTER_THEMES = "6017"
        const val EDIT_ENTER_WALLPAPERS = "6016"
        const val EDIT_CHANGE_DEFAULT_HOME = "6001"
        const val EDIT_ENABLE_MINUS_ONE_PAGE = "6018"
        const val EDIT_MINUS_ONE_PAGE_CONTENTS = "6019"
        const val EDIT_ENTER_WIDGETS = "6006"

        /**
         * "1072" is also the value of Status.FRONT_APPS_SCREEN_GRID. The two never collide in code
         * because they live in different objects, but the values alone are equal.
         */
        const val ADD_SHORTCUT_PINNING_POPUP_ADD_BUTTON = "1072"
        const val ADD_SHORTCUT_PINNING_POPUP_LONG_PRESS = "1073"
        const val NEW_DEX_TAP_FOLDER_TASKBAR = "D083"
        const val NEW_DEX_TAP_ALL_APPS_TASKBAR = "D084"

        const val CLICK_COVER_MIRRORING_SETTING = "7011"

        /**
         * These are the only five-digit event codes.
         */
        const val SHOW_HANDOFF = "11101"
        const val CLICK_HANDOFF = "11102"

        /**
         * This value has the "FD_" prefix and only three digits, so it does not follow the
         * four-digit pattern of most event codes.
         */
        const val START_FINDER_FROM = "FD_101"
        const val PRESS_CTRL_F_BY_BT_KEYBOARD = "8001"
        const val WIDGET_VOICE_SEARCH = "5002"
        const val WIDGET_SEARCH = "5001"

        const val CLICK_MEDIA_PAGE_SETTING = "7052"
        const val OPEN_RECENT_APP = "5101"


        const val CLICK_COVER_MIRRORING_USED_PERIOD = "7050"
        const val CLICK_COVER_MIRRORING_APPLY = "7049"

        const val CLICK_HIDE_APPS = "7006"
        const val CLICK_APP_ICON_BADGES = "7007"

        const val CLICK_HOME_SCREEN_LAYOUT = "7002"
        const val CLICK_LOCK_HOME_SCREEN_LAYOUT = "7009"
        const val CLICK_FOLDER_GRID_SETTING = "7010"

        const val ICON_AND_WIDGET_STYLE = "7012"
        const val HOME_GRID_CANCEL = "7014"
        const val HOME_GRID_APPLY = "7015"
        const val OPEN_SEARCH_APPS_WITH_GESTURE = "1344"

        const val HOME_GRID_BNR = "7035"
        const val HOME_SCREEN_LAYOUT_APPLY = "7008"

        const val CANCEL_ADDING_WIDGET = "1035"
        const val CLICK_ROTATE_TO_LANDSCAPE = "7046"
        const val CLICK_OPEN_QUICK_PANEL = "7025"

        const val ADD_ITEMS_ON_HOTSEAT = "1080"

        const val WIDGET_HEADER_OPEN = "4010"
        const val WIDGET_HEADER_CLOSE = "4011"
        const val ADD_SHORTCUT_LONG_PRESS_SINGLE_ITEM = "1078"
        const val ADD_SHORTCUT_LONG_PRESS_MULTIPLE_ITEM = "1079"
        const val WIDGET_ADD_FROM_LIST = "4012"

        const val WIDGET_ADD = "1068"

        const val CLICK_APP_OPTION_APP = "1020"

        const val HOMEONLY_HOME_SCREEN_LAYOUT_APPLY = "7308"

        const val STACKED_WIDGET_DELETEWIDGET = "5022"
        const val STACKED_WIDGET_ADDWIDGET = "5023"
        const val STACKED_WIDGET_ADD_MAXIMUM = "5025"
        const val STACKED_WIDGET_REORDERING = "5026"
        /**
         * "101A" sorts after "1019" as a string, for the same reason as "102A" above.
         */
        const val CREATE_STACK = "101A"
        const val SUW_HOME_SCREEN_LAYOUT_APPLY = "7108"
        const val SEARCH_FROM_HOME = "7345"

        /**
         * The "D" codes are plain strings. The letter is part of the value, so "D073" and "073"
         * are different codes.
         */
        const val NEW_DEX_OPEN_MULTI_INSTANCE_SALVES_TASKBAR = "D073"
        const val NEW_DEX_TAP_MULTI_INSTANCE_WINDOW_TASKBAR = "D074"
        const val NEW_DEX_CLICK_ICON_IN_TASKBAR = "D081"
        const val NEW_DEX_LONG_CLICK_ICON_IN_TASKBAR = "D012"
        const val NEW_DEX_TAP_MORE_RUNNING = "D071"
        const val NEW_DEX_VIEW_QUICK_OPTION_TASKBAR = "D072"

        const val START_NEW_DEX = "D000"

    }

    /**
     * Status keys are mostly four characters with leading zeros, some with letters ("004A",
     * "003B", "00A1", "007F"), and others carry an "EG_" or "FD_" prefix. Leading zeros matter:
     * "0041" is not equal to "41", and "0041".toInt() gives 41, which loses the original form.
     */
    object Status {
        const val RESTORED_HOME_MODE = "0025"
        const val HOME_SCREEN_MODE = "0070"
        const val HOME_FOLDER_COUNT = "0041"
        /**
         * The hotseat position keys are not one continuous run. The first to fifth positions are
         * "0042" to "0046", the sixth and seventh are "0067" and "0068", and the eighth to
         * fourteenth are "0093" to "0099". Computing a key from a position does not work: 42 + 5
         * gives "0047", which is HOME_APP_ICON_LIST, not SIXTH_HOTSEAT_APP. Look the keys up by
         * name instead.
         */
        const val FIRST_HOTSEAT_APP = "0042"
        const val SECOND_HOTSEAT_APP = "0043"
        const val THIRD_HOTSEAT_APP = "0044"
        const val FOURTH_HOTSEAT_APP = "0045"
        const val FIFTH_HOTSEAT_APP = "0046"
        const val SIXTH_HOTSEAT_APP = "0067"
        const val SEVENTH_HOTSEAT_APP = "0068"
        const val EIGHTH_HOTSEAT_APP = "0093"
        const val NINTH_HOTSEAT_APP = "0094"
        const val TENTH_HOTSEAT_APP = "0095"
        const val ELEVENTH_HOTSEAT_APP = "0096"
        const val TWELFTH_HOTSEAT_APP = "0097"
        const val THIRTEENTH_HOTSEAT_APP = "0098"
        const val FOURTEENTH_HOTSEAT_APP = "0099"


        const val HOME_APP_ICON_LIST = "0047"
        const val HOME_1X1_SHORTCUT_COUNT = "0055"
        const val HOME_WIDGET_LIST = "0048"
        const val HOME_FOLDER_APP_COUNT = "0085"

        const val HOME_PAIR_SHORTCUT_COUNT = "0081"
        const val HOME_PINNED_SHORTCUT_COUNT = "0082"

        const val NUMBER_OF_HOME_COMPONENTS="0032"
        const val HOME_PAGE_COUNT = "0052"
        const val HOTSEAT_FOLDERS_COUNT = "0021"
        const val HOTSEAT_ITEMS_COUNT = "0020"
        const val LOCK_HOME_SCREEN_LAYOUT = "0084"
        const val ENTER_COUNT_OF_GSW = "0058"
        const val SIZE_OF_GSW = "0059"
        const val MINUS_ONE_PAGE = "0069"
        const val DEFAULT_PAGE_INDEX = "0049"
        const val DEFAULT_APP_ICON_LIST = "0050"
        const val DEFAULT_WIDGET_LIST = "0051"
        const val HOME_LARGE_FOLDER_COUNT = "004A"
        const val APPS_APP_ICON_COUNT_EXCEPT_FOLDER_CHILD = "0064"
        const val APPS_APP_ICON_COUNT_INCLUDE_FOLDER_CHILD = "006A"
        const val HOME_EMPTY_PAGE_COUNT = "0056"
        const val HOME_FOLDER_NOT_DEFAULT_COLOR_COUNT = "0057"
        const val ROTATE_TO_LANDSCAPE = "0091"
        const val HOME_FOLDER_CUSTOM_NAME = "0023"
        const val HOME_WIDGET_COUNT = "0054"
        const val NUMBER_OF_STACKED_WIDGETS_ON_HOME = "003B"
        const val NUMBER_OF_WIDGETS_IN_STACKED_WIDGETS = "003C"
        const val APPS_FOLDER_COUNT = "0062"
        const val APPS_FOLDER_CUSTOM_NAME = "0024"
        const val APPS_FOLDER_APP_COUNT = "0090"
        const val APPS_FOLDER_NOT_DEFAULT_COLOR_COUNT = "0065"
        const val COVER_MIRRORING = "00A1"
        const val HIDE_APPS_LIST = "007B"
        const val APPS_BUTTON = "0073"

        const val APPS_PAGE_COUNT = "0063"
        const val APPS_SORT_STATUS = "0066"
        const val COUNT_KEEP_OPENED_TASK = "5125"
        const val COUNT_LOCKED_TASK = "5126"
        const val SUGGESTED_APPS_SETTING = "5130"
        const val RESTORED_APP_ICON_ON_HOME = "0026"
        const val RESTORED_FOLDER_ON_HOME = "0027"
        const val RESTORED_SHORTCUTS_ON_HOME = "0028"
        const val RESTORED_WIDGET_ON_HOME = "0029"
        /**
         * The *_HOME_ONLY keys, "0326" to "0329", repeat the RESTORED_*_ON_HOME keys "0026" to
         * "0029" with a 3 in the second position. Each pair is still two distinct strings.
         */
        const val RESTORED_APP_ICON_ON_HOME_ONLY = "0326"
        const val RESTORED_FOLDER_ON_HOME_ONLY = "0327"
        const val RESTORED_SHORTCUTS_ON_HOME_ONLY = "0328"
        const val RESTORED_WIDGET_ON_HOME_ONLY = "0329"
        const val HOME_APP_ICON_COUNT = "0053"
        const val WIDGET_LABEL = "7083"
        const val ICON_LABEL = "7082"
        const val RESTORED_APP_ICON_ON_APPS = "0030"
        const val RESTORED_FOLDER_ON_APPS = "0031"
        const val ICON_AND_WIDGET_SIZE = "7081"
        const val DEFAULT_WIDGET_COUNT = "0022"
        const val FOLDER_GRID = "007F"
        const val HOME_SCREEN_GRID = "007D"
        const val ADD_APPS_TO_HOME = "0077"
        const val APP_ICON_BADGE = "0083"
        const val PORTRAIT_MODE_ONLY = "0078"
        const val OPEN_QUICK_PANEL = "0076"
        const val STACKED_WIDGETS_ON_HOME_SCREEN = "003A"
        /**
         * These values share the "EG_" prefix. USING_NUM_Of_PANELS keeps its mixed-case name, and
         * code must refer to it exactly as written.
         */
        const val USING_EDGE_PANEL = "EG_1131"
        const val USING_NUM_Of_PANELS = "EG_1132"
        const val ACTIVE_PANELS = "EG_1133"
        const val USING_MOVE_FROM_ANY_SCREEN = "EG_1136"
        const val HANDLE_COLOR_SET = "EG_1137"
        const val SHOW_ON = "EG_1138"
        const val HANDLER_AREA = "EG_1190"
        const val HANDLER_POSITION = "EG_1191"
        const val HANDLER_TRANSPARENCY = "EG_1192"
        const val HANDLER_VIBRATION = "EG_1193"
        const val HANDLER_SIZE = "EG_1194"
        const val HANDLER_WIDTH = "EG_1195"

        /**
         * The taskbar status keys run from "9001" to "9010". They differ from the Event taskbar
         * codes, which start at "9011".
         */
        const val RECENT_APPS_IN_TASKBAR = "9009"
        const val SHOW_HIDE_TASKBAR = "9008"
        const val TASKBAR_ON_OFF = "9001"
        const val TASKBAR_ITEMS_COUNT = "9002"
        const val TASKBAR_APP_ICON_COUNT = "9003"
        const val TASKBAR_SHORTCUTS_COUNT = "9004"
        const val TASKBAR_DEEP_SHORTCUTS_COUNT = "9005"
        const val TASKBAR_PAIR_SHORTCUTS_COUNT = "9006"
        const val TASKBAR_FOLDER_COUNT = "9007"
        const val NAVI_TYPE_HOTSEAT_RECENT_MAX = "9010"

        const val QUICK_ACCESS_FINDER = "0086"

        /**
         * Unlike the numeric keys, these values are descriptive strings with the "FD_key_" prefix.
         */
        const val KEY_SHOW_SEARCH_SUGGESTION = "FD_key_show_search_suggestion"
        const val KEY_SELECT_SEARCH_LOCATIONS = "FD_key_select_search_locations"
        const val KEY_SHOW_SUGGESTED_SETTINGS = "FD_key_show_suggested_settings"
        const val KEY_SHOW_SUGGESTED_APPS = "FD_key_show_suggested_apps"
        const val KEY_SEARCH_TEXT_IN_DOCUMENTS = "FD_key_search_text_in_documents"

        const val KEY_SHOW_APP_OPTIONS_IN_SEARCHES = "FD_key_show_app_options_in_searches"
        const val KEY_SHOW_WEB_SEARCH_SUGGESTIONS = "FD_key_show_web_search_suggestions"
        const val KEY_SHOW_DOWNLOADS_SCREENSHOTS = "FD_key_show_downloads_screenshots"
        const val KEY_SHOW_HIDDEN_APPS = "FD_key_show_hidden_apps"
        const val KEY_SHOW_SEARCH_HISTORY = "FD_key_show_search_history"


        const val APPS_SCREEN_GRID = "007E"
        /**
         * Unlike the FD_key_ constants above, this value has no "key_" after "FD_", so a check
         * with startsWith("FD_key_") does not match it.
         */
        const val KEY_SUGGESTED_APPS_ROW = "FD_suggested_apps_row"
        /**
         * FRONT_APPS_SCREEN_GRID ("1072") has the same text as
         * Event.ADD_SHORTCUT_PINNING_POPUP_ADD_BUTTON.
         */
        const val FRONT_HOME_SCREEN_GRID = "1071"
        const val FRONT_APPS_SCREEN_GRID = "1072"

        /**
         * The edge panel keys are not declared in value order; for example, "EG_2033" comes before
         * "EG_2032". Order plays no part in how the constants behave.
         */
        const val EDGE_PANEL_TYPE_OF_APPS = "EG_2033"
        const val EDGE_PANEL_NUMBER_OF_APPS = "EG_2032"
        const val EDGE_PANEL_NUMBER_OF_FOLDERS = "EG_2034"
        const val EDGE_PANEL_NUMBER_OF_PAIR_APPS = "EG_2035"
        const val EDGE_PANEL_SHOW_RECENT = "EG_2038"
        const val EDGE_PANEL_OPEN_IN_SPLIT_VIEW = "EG_2037"
        const val EDGE_PANEL_SHOW_AI_DRAWING = "EG_2042"
        const val EDGE_PANEL_SHOW_AI_BRIEF = "EG_2043"
        const val EDGE_PANEL_SHOW_INTERPRETER = "EG_2044"
        const val EDGE_PANEL_SHOW_SMART_SELECT = "EG_2041"
        const val EDGE_PANEL_SHOW_APP_NAME = "EG_2040"

        @EnabledSince(targetSdkVersion = 3)
        const val KEY_CUSTOMIZATION_SERVICE = "FD_key_customization_service"

        /**
         * This key, "6069", differs from MINUS_ONE_PAGE ("0069") only in its first two characters,
         * so the two must not be swapped.
         */
        const val MINUS_ONE_PAGE_ON_OFF = "6069"
    }
}
