/*
 * Exposes launcher settings as StateFlows, so readers always get a current value and can collect
 * later changes. Alongside them are setters for default grids, a suspend save keyed by string,
 * migration, and access to an easy-mode widget data source and a home-up data source.
 */
package com.cyrerel.sdk.source

import android.graphics.Point
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.preference.DefaultPreferenceValue
import kotlinx.coroutines.flow.StateFlow

interface PreferenceDataSource {
    val appsButton: StateFlow<Boolean>
    val applistCellX: StateFlow<Int>
    val applistCellY: StateFlow<Int>
    val workspaceCellX: StateFlow<Int>
    val workspaceCellY: StateFlow<Int>
    val freegridCellX: StateFlow<Int>
    val freegridCellY: StateFlow<Int>
    val applistSortType: StateFlow<String>
    val hotseatCount: StateFlow<Int>

    /**
     * The cover variants are nullable, so an implementation can expose no cover settings at all
     * and callers must handle null before collecting.
     */
    val applistCellXForCover: StateFlow<Int>?
    val applistCellYForCover: StateFlow<Int>?
    val workspaceCellXForCover: StateFlow<Int>?
    val workspaceCellYForCover: StateFlow<Int>?
    val freegridCellXForCover: StateFlow<Int>?
    val freegridCellYForCover: StateFlow<Int>?
    val hotseatCountForCover: StateFlow<Int>?

    val defaultHomePage: StateFlow<Int>
    val defaultCoverHomePage: StateFlow<Int>?

    val folderGrid: StateFlow<Point>
    val folderGridForCover: StateFlow<Point>?

    val sharedPreferencesFileName: String

    fun setDefaultHomeGrid(cols: Int, rows: Int)
    fun setDefaultFrontHomeGrid(cols: Int, rows: Int)
    fun setDefaultAppsGrid(cols: Int, rows: Int)
    fun initDefaultFreeGridData()
    /**
     * Omitting displayType passes DisplayType.MAIN, and value is Any?, so the implementation
     * decides which value types it accepts.
     */
    suspend fun save(key: String, value: Any?, displayType: DisplayType = DisplayType.MAIN)
    suspend fun migrate()
    @Throws(InterruptedException::class)
    fun getEasyModeWidgetDataSource(appWidgetId: Int): EasyModeWidgetDataSource
    val defaultValue: DefaultPreferenceValue
    val homeUp: HomeUpDataSource

    /**
     * Key strings shared by readers and writers of the shared preferences, so a key must match
     * exactly to reach the same stored value.
     */
    object Constants {
        // Preferences file name of Legacy
        const val LEGACY_SHARD_PREFS = "com.sec.android.app.launcher.prefs"

        // Key names for shared prefs
        const val KEY_APPS_BUTTON_SETTING = "pref_apps_button_setting"
        const val KEY_APPLIST_VIEW_TYPE = "AppsStage.ViewType"
        const val KEY_WORKSPACE_CELLX = "Workspace.CellX"
        const val KEY_WORKSPACE_CELLY = "Workspace.CellY"
        const val KEY_WORKSPACE_HOTSEAT_COUNT = "Workspace.Hotseat.Count"
        const val KEY_SUGGESTED_APPS = "pref_overview_recommended_apps"
        const val APP_ICON_AND_WIDGET_BADGE_PREFERENCE_KEY =
            "home_setting_app_icon_and_widget_badge"
        const val KEY_GOOGLE_SEARCH_WIDGET_ENTER_COUNT_SA = "enter_gsw_count"
        const val KEY_FRONT_GOOGLE_SEARCH_WIDGET_ENTER_COUNT_SA = "enter_front_gsw_count"
        const val KEY_DEFAULT_HOME_PAGE = "pref_default_home_page"
        const val KEY_DEFAULT_COVER_HOME_PAGE = "pref_default_cover_home_page"

        const val KEY_APPLIST_CELLX = "Apps.CellX"
        const val KEY_APPLIST_CELLY = "Apps.CellY"
        const val KEY_FREEGRID_CELLX = "Freegrid.CellX"
        const val KEY_FREEGRID_CELLY = "Freegrid.CellY"
        const val KEY_FOLDER_GRID = "Folder.Grid"
        const val PREFIX_FRONT = "front_"

        const val GRID_REGEX = "X"
    }

    /**
     * Declaration order gives ordinals 0, 1 and 2 to CUSTOM_GRID, ALPHABETIC_GRID and APP_GROUP,
     * so reordering changes any value that relies on the ordinal.
     */
    enum class SortType {
        CUSTOM_GRID,      // direct sort
        ALPHABETIC_GRID,  // alphabetic sort
        APP_GROUP;        // auto grouping sort
    }
}
