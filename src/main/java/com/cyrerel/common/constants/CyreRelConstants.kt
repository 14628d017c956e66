/*
 * Holds shared values reached through the companion: default space names, preference keys, refresh
 * codes, recents animation durations in milliseconds and a message text.
 */
package com.cyrerel.common.constants

class CyreRelConstants {

    companion object {
        const val DEFAULT_FREE_GRID_NAME = "FreeGrid"
        const val DEFAULT_DEX_SPACE_NAME = "Dex"
        const val DEFAULT_EASY_SPACE_NAME = "Easy"
        const val DEFAULT_ONE_UI_HOME_SPACE_NAME = "OneUI"
        const val DEFAULT_HOME_ONLY_SPACE_NAME = "HomeOnly"
        const val CURRENT_SPACE_NAME_PREFERENCE_KEY = "pref_current_space_name"
        const val FATAL_ERROR_PREFERENCES_KEY = "pref_fatal_error"
        const val HONEY_SHARED_PREFERENCES_KEY = "com.cyrerel.data.prefs"
        /**
         * The two refresh codes are distinct ints, 0 and 1.
         */
        const val REFRESH_ALL = 0
        const val REFRESH_ICON_AND_LABEL = 1

        const val KEY_REMOVE_PAIR_APPS_LIST = "remove_pair_apps_list"

        /**
         * Enter and exit differ: 310 ms versus 250 ms.
         */
        const val RECENTS_ENTER_DURATION_MS = 310L
        const val RECENTS_EXIT_DURATION_MS = 250L

        const val MSG_NOT_SUPPORT_FINDER_SEARCH = "Not support Finder Search"
    }

}
