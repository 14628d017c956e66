/*
 * Keeps per-space onboarding state in one private preferences file: an onboarding type code, a
 * widget-resize-on-second-restore flag, backed-up home grid sizes and per-file row-count flags.
 * Grid sizes travel as "XxY" strings. isNeedToChangeGrid and getOnBoardingGrid choose the same
 * table by device kind: tablet first, then foldable by display, else phone. A size reported as
 * needing change maps to its table entry, and any other size falls back to that kind's default.
 * The restore entry points write one type for each target space, and setOnBoardingTypeForBnrCase
 * also removes flags that setUseGridYOfLessThanOneUI6 wrote.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.util.Log

import androidx.core.content.pm.PackageInfoCompat

import com.cyrerel.common.Rune
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.sdk.database.field.DisplayType

/**
 * Onboarding state lives in "com.cyrerel.data.prefs", with each key prefixed by the space name
 * and an underscore, so the spaces never share a value.
 */
object OnBoardingUtil {

    private const val TAG = "CyreRel.OnBoardingUtil"
    private const val ON_BOARDING_GRID_SPLIT = "x"
    private const val ON_BOARDING_TYPE = "on_boarding_type"
    private const val ON_BOARDING_BACKUP_GRID_X = "on_boarding_backup_grid_x"
    private const val ON_BOARDING_BACKUP_GRID_Y = "on_boarding_backup_grid_y"
    private const val ON_BOARDING_BACKUP_COVER_GRID_X = "on_boarding_backup_cover_grid_x"
    private const val ON_BOARDING_BACKUP_COVER_GRID_Y = "on_boarding_backup_cover_grid_y"
    /**
     * Type codes are stored as plain ints; this object defines 0, 1, 5 and 7, and
     * setOnBoardingType writes any value without checking it.
     */
    const val ON_BOARDING_NONE = 0
    const val ON_BOARDING_CHANGE_GRID_ONLY = 1
    const val ON_BOARDING_CHANGE_GRID_ONLY_WITHOUT_RESIZE_WIDGET = 5
    private const val ON_BOARDING_NEED_TO_RESIZE_WIDGET_BY_SECOND_RESTORE = "on_boarding_need_to_resize_widget_by_second_restore"
    const val ON_BOARDING_RESIZE_WIDGET_BY_HOME_UP = 7
    /**
     * Threshold for isV2HomeUpVersion; a missing package reads as -1 and so always falls below it.
     */
    private const val V2_HOMEUP_VERSION_CODE = 1600005001
    private const val PHONE_DEFAULT_GRID = "4x6"
    private const val FOLD_MAIN_DEFAULT_GRID = "6x6"
    private const val TABLET_DEFAULT_GRID = "6x8"

    /**
     * Each table maps an old grid to its onboarding grid, and its keys also decide
     * isNeedToChangeGrid, so adding a key changes both answers.
     */
    private val ON_BOARDING_PHONE_CHANGE_GRID_MAP = mapOf(
        "4x5" to "4x6",
        "5x5" to "5x6",
    )

    private val ON_BOARDING_FOLD_MAIN_CHANGE_GRID_MAP = mapOf(
        "4x5" to "6x6",
        "5x5" to "6x6",
        "5x6" to "6x6",
        "4x6" to "6x6",
        "6x5" to "6x6"
    )

    private val ON_BOARDING_FOLD_COVER_CHANGE_GRID_MAP = mapOf(
        "3x5" to "4x6",
        "4x5" to "4x6",
        "5x5" to "5x6"
    )

    /**
     * 10x5 maps to 6x10, which differs from TABLET_DEFAULT_GRID, the value used for any size not
     * listed.
     */
    private val ON_BOARDING_TABLET_CHANGE_GRID_MAP = mapOf(
        "5x5" to "6x8",
        "6x5" to "6x8",
        "8x5" to "6x8",
        "10x5" to "6x10",
    )

    /**
     * Space names prefix the type and resize-flag entries, while the preference file names below
     * prefix row-count flags; this object never pairs the two lists by index.
     */
    val onBoardingTargetSpaces = listOf("OneUI", "HomeOnly", "Easy")
    private val onBoardingTargetPreferences = listOf("com.sec.android.app.launcher.prefs",
        "com.sec.android.app.launcher.homeonly.prefs",
        "com.sec.android.app.launcher.easy.prefs")

    fun getOnBoardingType(context: Context, spaceName: String): Int {
        val sharedPref = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
        // A space that was never written reads as ON_BOARDING_CHANGE_GRID_ONLY rather than
        // ON_BOARDING_NONE, so it reports a grid change as pending.
        return sharedPref.getInt(spaceName + "_" + ON_BOARDING_TYPE, ON_BOARDING_CHANGE_GRID_ONLY)
    }

    fun setOnBoardingType(context: Context, spaceName: String, type: Int) {
        Log.i(TAG, "setOnBoardingType : $spaceName $type")
        val sharedPref = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
        // apply updates the in-memory map at once, so a following getOnBoardingType in this
        // process already sees the new type.
        sharedPref.edit().putInt(spaceName + "_" + ON_BOARDING_TYPE, type).apply()
    }

    fun isNeedToChangeGrid(gridX: Int, gridY: Int, displayType: DisplayType): Boolean {
        // The tablet flag wins when both flags are set, and this branch order must stay the same
        // as in getOnBoardingGrid.
        return if (Rune.SUPPORT_TABLET_TYPE) {
            "${gridX}x${gridY}" in ON_BOARDING_TABLET_CHANGE_GRID_MAP.keys
        } else if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            // On foldables, every display type other than MAIN uses the cover table.
            if (displayType == DisplayType.MAIN) {
                "${gridX}x${gridY}" in ON_BOARDING_FOLD_MAIN_CHANGE_GRID_MAP.keys
            } else {
                "${gridX}x${gridY}" in ON_BOARDING_FOLD_COVER_CHANGE_GRID_MAP.keys
            }
        } else {
            "${gridX}x${gridY}" in ON_BOARDING_PHONE_CHANGE_GRID_MAP.keys
        }
    }

    fun getOnBoardingGridX(gridX: Int, gridY: Int, displayType: DisplayType): Int {
        // Example: phone 5x5 gives "5x6", and splitting on "x" yields 5; an unlisted 4x6 falls
        // back to "4x6" and yields 4.
        return getOnBoardingGrid(gridX, gridY, displayType).split(ON_BOARDING_GRID_SPLIT)[0].toInt()
    }

    fun getOnBoardingGridY(gridX: Int, gridY: Int, displayType: DisplayType): Int {
        // Parses the same string as getOnBoardingGridX; for tablet 10x5 the string "6x10" yields
        // 10.
        return getOnBoardingGrid(gridX, gridY, displayType).split(ON_BOARDING_GRID_SPLIT)[1].toInt()
    }

    /**
     * Every table value and default is an "XxY" string, so both callers can split it and parse
     * both parts.
     */
    private fun getOnBoardingGrid(x: Int, y: Int, displayType: DisplayType): String {
        if (Rune.SUPPORT_TABLET_TYPE) {
            val gridStyle = "${x}x${y}"
            return ON_BOARDING_TABLET_CHANGE_GRID_MAP.getOrDefault(gridStyle, TABLET_DEFAULT_GRID)
        }
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            if (displayType == DisplayType.MAIN) {
                val gridStyle = "${x}x${y}"
                return ON_BOARDING_FOLD_MAIN_CHANGE_GRID_MAP.getOrDefault(gridStyle, FOLD_MAIN_DEFAULT_GRID)
            } else {
                val gridStyle = "${x}x${y}"
                return ON_BOARDING_FOLD_COVER_CHANGE_GRID_MAP.getOrDefault(gridStyle, PHONE_DEFAULT_GRID)
            }
        } else {
            val gridStyle = "${x}x${y}"
            return ON_BOARDING_PHONE_CHANGE_GRID_MAP.getOrDefault(gridStyle, PHONE_DEFAULT_GRID)
        }
    }

    fun isPackageExist(context: Context, packageName: String): Boolean {
        val pm = context.getPackageManager()
        try {
            // Flags of 0 ask for basic info only; returning without an exception is the only sign
            // that the package is present.
            pm.getPackageInfo(packageName, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "$packageName is not installed")
        } catch (re: RuntimeException) {
            Log.e(TAG, "$packageName is not installed")
        }
        return false
    }

    fun isV2HomeUpVersion(context: Context, packageName: String): Boolean {
        val versionCode = getVersionCode(context, packageName)
        Log.i(TAG, "homeUp versionCode : $versionCode")
        // A missing package gives -1 here, so the result is false.
        return versionCode >= V2_HOMEUP_VERSION_CODE
    }

    fun getVersionCode(context: Context, packageName: String): Int {
        val pm = context.packageManager
        if (pm != null) {
            try {
                val packageInfo =
                    pm.getPackageInfo(
                        packageName,
                        PackageManager.PackageInfoFlags.of(0)
                    )
                // The long version code is narrowed to Int, so any code above Int.MAX_VALUE wraps
                // around.
                return PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
            } catch (e: PackageManager.NameNotFoundException) {
                // Only a missing package is caught, and the result then stays -1.
                Log.w(TAG, "getVersionCode:$e")
            }
        }
        return -1
    }

    fun setOnBoardingTypeForBnrCase(context: Context, skipWidgetResize: Boolean = false) {
        // Every target space gets the same type; skipWidgetResize picks 5 instead of 1.
        for (onBoardingSpace in onBoardingTargetSpaces) {
            setOnBoardingType(context, onBoardingSpace,
                if(skipWidgetResize) ON_BOARDING_CHANGE_GRID_ONLY_WITHOUT_RESIZE_WIDGET
                else ON_BOARDING_CHANGE_GRID_ONLY)
        }

        // Runs after the types are written, so restored spaces start with no old row-count flags.
        clearUseGridYOfLessThanOneUI6(context)
    }

    private fun clearUseGridYOfLessThanOneUI6(context: Context) {
        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        // These keys follow the "${fileName}_$key" form of setUseGridYOfLessThanOneUI6 for both
        // tracked keys. Flags set under these three file names are removed in one apply, and flags
        // under any other file name stay.
        for (prefName in onBoardingTargetPreferences) {
            editor.remove("${prefName}_Workspace.CellY")
            editor.remove("${prefName}_front_Workspace.CellY")
        }
        editor.apply()
    }

    fun setResizeWidgetTypeForHomeUpBnrCase(context: Context) {
        // Unlike setOnBoardingTypeForBnrCase, this path leaves the row-count flags in place.
        for (onBoardingSpace in onBoardingTargetSpaces) {
            setOnBoardingType(context, onBoardingSpace,
                ON_BOARDING_RESIZE_WIDGET_BY_HOME_UP)
        }
    }

    fun setNeedToResizeWidgetBySecondRestore(context: Context, isNeeded: Boolean, spaceName: String) {
        Log.i(TAG, "setNeedToResizeWidgetBySecondRestore $spaceName $isNeeded")
        val sharedPref = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
        sharedPref.edit().putBoolean(spaceName + "_" + ON_BOARDING_NEED_TO_RESIZE_WIDGET_BY_SECOND_RESTORE, isNeeded).apply()
    }

    fun isNeedToResizeWidgetBySecondRestore(context: Context, spaceName: String): Boolean {
        val sharedPref = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
        // Defaults to false for a space that never had the flag set.
        return sharedPref.getBoolean(spaceName + "_" + ON_BOARDING_NEED_TO_RESIZE_WIDGET_BY_SECOND_RESTORE, false)
    }

    fun backupHomeGrid(context: Context, gridX: Int, gridY: Int, displayType: DisplayType, spaceName: String) {
        Log.i(TAG, "backupGrid : $gridX x $gridY, $displayType, $spaceName")
        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        // The X and Y values share one editor, so both land in the same apply.
        editor.putInt(getGridPreferenceKey(true, displayType, spaceName), gridX)
        editor.putInt(getGridPreferenceKey(false, displayType, spaceName), gridY)
        editor.apply()
    }

    fun getBackupGrid(context: Context, displayType: DisplayType, spaceName: String,
                      supportedGridStyle: SupportedGridStyle): Point {
        val sharedPref = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
        val xGridKey = getGridPreferenceKey(true, displayType, spaceName)
        val yGridKey = getGridPreferenceKey(false, displayType, spaceName)
        // getDefaultGrid must return a non-null Point for this display type, or the !! throws. Its
        // x and y are used only when no backup was ever stored.
        val defaultGrid = supportedGridStyle.getDefaultGrid(displayType)

        return Point(sharedPref.getInt(xGridKey, defaultGrid!!.x), sharedPref.getInt(yGridKey, defaultGrid.y))
    }

    private fun getGridPreferenceKey(isXGrid: Boolean, displayType: DisplayType, whichSpace: String): String {
        // Cover keys are used only when the foldable cover flag is set; elsewhere COVER shares the
        // main keys. Example: "Easy", Y and COVER on a foldable give
        // "Easy_on_boarding_backup_cover_grid_y".
        val isCoverGrid = Rune.SUPPORT_FOLDABLE_COVER_HOME && displayType == DisplayType.COVER
        val targetKey = if (isXGrid) {
            if (isCoverGrid) ON_BOARDING_BACKUP_COVER_GRID_X else ON_BOARDING_BACKUP_GRID_X
        } else {
            if (isCoverGrid) ON_BOARDING_BACKUP_COVER_GRID_Y else ON_BOARDING_BACKUP_GRID_Y
        }
        return "${whichSpace}_${targetKey}"
    }

    fun setUseGridYOfLessThanOneUI6(context: Context, fileName: String, key: String, value: Boolean) {
        // Only the workspace row count keys are tracked
        if (key == "Workspace.CellY" || key == "front_Workspace.CellY") {
            // commit writes synchronously, unlike the apply calls elsewhere in this object, so the
            // flag is on disk by the time this returns.
            context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit().putBoolean(
                "${fileName}_$key", value
            ).commit()
        }
    }

    fun isNeedToUseGridYOfLessThanOneUI6(context: Context, fileName: String, key: String): Boolean {
        // Keys that are unset or were never tracked read as false.
        return context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).getBoolean("${fileName}_$key", false)
    }
}
