/*
 * Applies one launcher preference change to a MutablePreferences and mirrors it into the matching
 * state flow on BasePreferenceDataSource. For the COVER display type, grid-related key names are
 * first rewritten to their front_ variants, so one key name targets the cover slot. Cell-count
 * keys are then checked to be Int values of at least 3, and the save is dropped otherwise. A when
 * on the resolved key casts the value, writes it under the matching preference key, then sets the
 * flow. The flow is updated as soon as invoke runs, while the written preference persists only
 * once whoever supplied the MutablePreferences commits it.
 */
package com.cyrerel.ui.common.preference

import android.util.Log

import androidx.datastore.preferences.core.MutablePreferences

import com.cyrerel.sdk.database.field.DisplayType

internal class SavePreferenceEditor(
    private val key: String,
    private val value: Any?,
    private val displayType: DisplayType,
    private val source: BasePreferenceDataSource
) {

    suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        // The key is rewritten only for COVER; for any other display type it is used unchanged.
        var targetKey = key
        val logTag = "BasePreferenceDataSource"
        Log.i(logTag, "[save] preference $key, $value - $displayType")
        if (displayType == DisplayType.COVER) {
            // Example: "Apps.CellX" becomes "front_Apps.CellX", while
            // "pref_default_cover_home_page" or an already prefixed key stays as given.
            targetKey = when (key) {
                "Workspace.CellX",
                "Workspace.CellY",
                "Freegrid.CellX",
                "Freegrid.CellY",
                "Workspace.Hotseat.Count",
                "Folder.Grid",
                "Apps.CellX",
                "Apps.CellY" -> {
                    "front_$key"
                }

                else -> key
            }
        }

        // Only the X/Y cell keys are checked; hotseat count, folder grid and page keys skip this
        // check. A non-Int value here returns silently, without writing or logging, so it never
        // reaches the casts below.
        if (targetKey in setOf(
                "Workspace.CellX", "Workspace.CellY",
                "front_Workspace.CellX", "front_Workspace.CellY",
                "Freegrid.CellX", "Freegrid.CellY",
                "front_Freegrid.CellX", "front_Freegrid.CellY",
                "Apps.CellX", "Apps.CellY",
                "front_Apps.CellX", "front_Apps.CellY",
            )
        ) {
            // Grid sizes must be integers of at least 3
            val proposedGrid = value as? Int ?: return
            // Example: a value of 2 for front_Workspace.CellY is logged and dropped, leaving both
            // the preference and the flow unchanged. A value of 3 passes.
            if (proposedGrid < 3) {
                Log.e(
                    logTag,
                    "[Err] check grid value : $targetKey : $proposedGrid"
                )
                return
            }
        }
        // Each branch writes the preference before setting the flow. A value of the wrong type, or
        // null, makes the cast throw before either step; for example, a String for
        // Workspace.Hotseat.Count does this.
        when (targetKey) {
            "Workspace.CellX" -> {
                val rowCount = value as Int
                mutablePreferences[BasePreferenceDataSource.WORKSPACE_CELLX] = rowCount
                source._workspaceCellX.value = rowCount
            }
            "Workspace.CellY" -> {
                val columnCount = value as Int
                mutablePreferences[BasePreferenceDataSource.WORKSPACE_CELLY] = columnCount
                source._workspaceCellY.value = columnCount
            }
            "front_Workspace.CellX" -> {
                val rowCountForCover = value as Int
                mutablePreferences[BasePreferenceDataSource.FRONT_WORKSPACE_CELLX] = rowCountForCover
                // Cover flows are nullable; when one is null the preference is still written, but
                // ?. skips publishing the value.
                source._workspaceCellXForCover?.value = rowCountForCover
            }
            "front_Workspace.CellY" -> {
                val columnCountForCover = value as Int
                mutablePreferences[BasePreferenceDataSource.FRONT_WORKSPACE_CELLY] = columnCountForCover
                source._workspaceCellYForCover?.value = columnCountForCover
            }
            "Folder.Grid" -> {
                val folderGrid = value as String
                mutablePreferences[BasePreferenceDataSource.FOLDER_GRID] = folderGrid
                // toPoint is an extension resolved inside source's scope, hence with(source). The
                // raw String is stored, and the flow receives the converted value.
                source._folderGrid.value = with(source) { folderGrid.toPoint() }
            }
            "front_Folder.Grid" -> {
                val folderGridForCover = value as String
                mutablePreferences[BasePreferenceDataSource.FRONT_FOLDER_GRID] = folderGridForCover
                source._folderGridForCover?.value = with(source) { folderGridForCover.toPoint() }
            }
            "Workspace.Hotseat.Count" -> {
                val hotseatCount = value as Int
                mutablePreferences[BasePreferenceDataSource.WORKSPACE_HOTSEAT_COUNT] = hotseatCount
                source._hotseatCount.value = hotseatCount
            }
            "front_Workspace.Hotseat.Count" -> {
                val hotseatCountForCover = value as Int
                mutablePreferences[BasePreferenceDataSource.FRONT_WORKSPACE_HOTSEAT_COUNT] = hotseatCountForCover
                source._hotseatCountForCover?.value = hotseatCountForCover
            }
            "Apps.CellX" -> {
                val appsRowCount = value as Int
                mutablePreferences[BasePreferenceDataSource.APPLIST_CELLX] = appsRowCount
                source._applistCellX.value = appsRowCount
            }
            "Apps.CellY" -> {
                val appsColumnCount = value as Int
                mutablePreferences[BasePreferenceDataSource.APPLIST_CELLY] = appsColumnCount
                source._applistCellY.value = appsColumnCount
            }
            "front_Apps.CellX" -> {
                val appsRowCountForCover = value as Int
                mutablePreferences[BasePreferenceDataSource.FRONT_APPLIST_CELLX] = appsRowCountForCover
                source._applistCellXForCover?.value = appsRowCountForCover
            }
            "front_Apps.CellY" -> {
                val appsColumnCountForCover = value as Int
                mutablePreferences[BasePreferenceDataSource.FRONT_APPLIST_CELLY] = appsColumnCountForCover
                source._applistCellYForCover?.value = appsColumnCountForCover
            }
            "pref_apps_button_setting" -> {
                val openAppsButtonVal = value as Boolean
                mutablePreferences[BasePreferenceDataSource.APPS_BUTTON_SETTING] = openAppsButtonVal
                source._appsButton.value = openAppsButtonVal
            }
            "Freegrid.CellX" -> {
                val freeGridRowCount = value as Int
                mutablePreferences[BasePreferenceDataSource.FREEGRID_CELLX] = freeGridRowCount
                source._freegridCellX.value = freeGridRowCount
            }
            "Freegrid.CellY" -> {
                val freeGridColumnCount = value as Int
                mutablePreferences[BasePreferenceDataSource.FREEGRID_CELLY] = freeGridColumnCount
                source._freegridCellY.value = freeGridColumnCount
            }
            "front_Freegrid.CellX" -> {
                val freeGridRowCountForCover = value as Int
                mutablePreferences[BasePreferenceDataSource.FRONT_FREEGRID_CELLX] = freeGridRowCountForCover
                source._freegridCellXForCover?.value = freeGridRowCountForCover
            }
            "front_Freegrid.CellY" -> {
                val freeGridColumnCountForCover = value as Int
                mutablePreferences[BasePreferenceDataSource.FRONT_FREEGRID_CELLY] = freeGridColumnCountForCover
                source._freegridCellYForCover?.value = freeGridColumnCountForCover
            }
            "pref_default_cover_home_page" -> {
                // This key is never remapped, so it is written under its own name whatever the
                // displayType.
                val defaultCoverHomePageValue = value as Int
                mutablePreferences[BasePreferenceDataSource.DEFAULT_COVER_HOME_PAGE] = defaultCoverHomePageValue
                source._defaultCoverHomePage?.value = defaultCoverHomePageValue
            }
            "pref_default_home_page" -> {
                val defaultHomePage = value as Int
                mutablePreferences[BasePreferenceDataSource.DEFAULT_HOME_PAGE] = defaultHomePage
                source._defaultHomePage.value = defaultHomePage
            }
            "AppsStage.ViewType" -> {
                // Stored and published as the same String, with no conversion or validation.
                val applistSortType = value as String
                mutablePreferences[BasePreferenceDataSource.APPLIST_VIEW_TYPE] = applistSortType
                source._applistSortType.value = applistSortType
            }

            else -> {
                // Keys with no branch leave the preferences and the flows untouched. The log
                // prints the incoming key, not targetKey. Every front_ key that the COVER remap
                // produces has a branch above.
                Log.i(logTag, "[save] not support key : $key")
            }
        }
    }
}
