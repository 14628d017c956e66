/*
 * Holds default cell counts as compile-time constants in X and Y pairs per device class and mode,
 * plus hotseat maximums. AbsDefaultPreferenceValue picks among them by tablet, large tablet, fold
 * or phone.
 */
package com.cyrerel.sdk.preference

object DefaultGridValue {
    /**
     * Unit: cell
     */
    const val DEFAULT_TABLET_WORKSPACE_CELL_X = 6
    const val DEFAULT_TABLET_WORKSPACE_CELL_Y = 8

    /**
     * Large tablets keep the 6-column width, and only their rows grow from 8 to 10.
     */
    const val DEFAULT_LARGE_TABLET_WORKSPACE_CELL_X = 6
    const val DEFAULT_LARGE_TABLET_WORKSPACE_CELL_Y = 10

    const val DEFAULT_TABLET_APPLIST_CELL_X = 6
    const val DEFAULT_TABLET_APPLIST_CELL_Y = 8

    const val DEFAULT_LARGE_TABLET_APPLIST_CELL_X = 6
    const val DEFAULT_LARGE_TABLET_APPLIST_CELL_Y = 10

    const val DEFAULT_TABLET_FOLDER_CELL_X = 5
    const val DEFAULT_TABLET_FOLDER_CELL_Y = 3

    const val DEFAULT_PHONE_WORKSPACE_CELL_X = 4
    const val DEFAULT_PHONE_WORKSPACE_CELL_Y = 6

    const val DEFAULT_PHONE_APPLIST_CELL_X = 4
    const val DEFAULT_PHONE_APPLIST_CELL_Y = 6

    const val DEFAULT_PHONE_FOLDER_CELL_X = 3
    const val DEFAULT_PHONE_FOLDER_CELL_Y = 4

    const val STANDARD_GRID_CELL_Y = 5

    /**
     * Fold
     */
    const val DEFAULT_FOLD_MAIN_WORKSPACE_CELL_X = 6
    const val DEFAULT_FOLD_MAIN_WORKSPACE_CELL_Y = 6

    const val DEFAULT_FOLD_MAIN_APPLIST_CELL_X = 6
    const val DEFAULT_FOLD_MAIN_APPLIST_CELL_Y = 6

    const val DEFAULT_FOLD_FOLDER_CELL_X = 4
    const val DEFAULT_FOLD_FOLDER_CELL_Y = 4

    const val DEFAULT_FOLD_FRONT_WORKSPACE_CELL_X = 4
    const val DEFAULT_FOLD_FRONT_WORKSPACE_CELL_Y = 6

    const val DEFAULT_FOLD_FRONT_APPLIST_CELL_X = 4
    const val DEFAULT_FOLD_FRONT_APPLIST_CELL_Y = 6

    /**
     * Easy mode
     */
    const val DEFAULT_EASY_MODE_WORKSPACE_CELL_X = 3
    const val DEFAULT_EASY_MODE_WORKSPACE_CELL_Y = 4

    /**
     * The easy-mode fold pair is a main-screen X and a cover-screen Y, not a matched pair.
     */
    const val DEFAULT_EASY_MODE_FOLD_MAIN_WORKSPACE_CELL_X = 4
    const val DEFAULT_EASY_MODE_FOLD_COVER_WORKSPACE_CELL_Y = 5

    const val DEFAULT_EASY_MODE_APPLIST_CELL_X = 3
    const val DEFAULT_EASY_MODE_APPLIST_CELL_Y = 5

    const val DEFAULT_EASY_MODE_FOLD_APPLIST_CELL_X = 4
    const val DEFAULT_EASY_MODE_FOLD_APPLIST_CELL_Y = 5

    const val DEFAULT_EASY_MODE_FOLDER_CELL_X = 3
    const val DEFAULT_EASY_MODE_FOLDER_CELL_Y = 4

    /**
     * for Hotseat
     */
    const val DEFAULT_HOTSEAT_MAX_COUNT_TABLET = 14
    /**
     * Tablets under 10 inches get 8 hotseat slots instead of 14.
     * AbsDefaultPreferenceValue.hotseatCount applies the 10-inch threshold.
     */
    const val DEFAULT_HOTSEAT_MAX_COUNT_TABLET_UNDER_10_INCH = 8
    const val DEFAULT_HOTSEAT_MAX_COUNT_PHONE = 5
    /**
     * The fold main screen also uses 8, while its cover uses the phone count of 5 through
     * hotseatCountForCover.
     */
    const val DEFAULT_HOTSEAT_MAX_COUNT_FOLD_MAIN = 8
    /**
     * for One UI versions before 6.0
     */
    const val DEFAULT_LESS_THAN_ONE_UI_6_0_WORKSPACE_CELL_Y = 5

    const val DEFAULT_HISTORY_MIN_COUNT = 2
}
