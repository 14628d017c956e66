/*
 * Holds the keys for the home-only flag and for the home, apps and folder grid settings, in main
 * and cover variants.
 */
package com.cyrerel.sdk.gts

object GtsConstants {
    const val GTS_HOME_ONLY_KEY = "Gts_HomeOnly"
    const val KEY_GTS_HOME_ONLY = "isHomeOnly"

    const val KEY_GTS_HOME_GRID = "home_screen_grid"
    const val KEY_GTS_HOME_COVER_GRID = "home_cover_screen_grid"
    const val KEY_GTS_APPS_GRID = "apps_screen_grid"
    const val KEY_GTS_APPS_COVER_GRID = "apps_cover_screen_grid"
    const val KEY_GTS_FOLDER_GRID = "folder_grid"
    const val KEY_GTS_FOLDER_COVER_GRID = "folder_cover_grid"

    /**
     * Separator text "X" used alongside the grid keys.
     */
    const val GTS_GRID_SPLIT = "X"
}
