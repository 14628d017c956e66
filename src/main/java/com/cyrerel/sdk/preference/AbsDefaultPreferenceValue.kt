/*
 * Supplies default launcher grid, hotseat and taskbar values picked by device class. The class
 * comes from companion flags read once and shared by all instances: tablet from the build
 * characteristics property, fold from a floating feature flag, and tablet wins over fold in every
 * branch. The isLargeTablet constructor argument defaults to a 14-inch diagonal test and only
 * changes tablet row counts. Subclasses override the protected open cell fields, and the GridInfo
 * getters read them.
 */
package com.cyrerel.sdk.preference

import android.content.Context
import android.os.SemSystemProperties
import android.util.DisplayMetrics
import android.view.WindowManager
import com.cyrerel.sdk.FloatingTaskbarAnimStyle
import com.samsung.android.feature.SemFloatingFeature
import kotlin.math.pow
import kotlin.math.sqrt

abstract class AbsDefaultPreferenceValue(
    context: Context,
    isLargeTablet: Boolean = isLargeTablet(context)
) : DefaultPreferenceValue {

    /**
     * Tablet is tested first, so a device flagged as both tablet and fold gets the tablet value.
     */
    protected open val workspaceCellX = when {
        isTabletModel -> DefaultGridValue.DEFAULT_TABLET_WORKSPACE_CELL_X
        isFoldModel -> DefaultGridValue.DEFAULT_FOLD_MAIN_WORKSPACE_CELL_X
        else -> DefaultGridValue.DEFAULT_PHONE_WORKSPACE_CELL_X
    }
    /**
     * Only tablets split by size: a large tablet gets 10 rows and others 8, while fold main and
     * phone both get 6.
     */
    protected open val workspaceCellY = when {
        isTabletModel -> when {
            isLargeTablet -> DefaultGridValue.DEFAULT_LARGE_TABLET_WORKSPACE_CELL_Y
            else -> DefaultGridValue.DEFAULT_TABLET_WORKSPACE_CELL_Y
        }
        isFoldModel -> DefaultGridValue.DEFAULT_FOLD_MAIN_WORKSPACE_CELL_Y
        else -> DefaultGridValue.DEFAULT_PHONE_WORKSPACE_CELL_Y
    }

    protected open val applistCellX = when {
        isTabletModel -> DefaultGridValue.DEFAULT_TABLET_APPLIST_CELL_X
        isFoldModel -> DefaultGridValue.DEFAULT_FOLD_MAIN_APPLIST_CELL_X
        else -> DefaultGridValue.DEFAULT_PHONE_APPLIST_CELL_X
    }
    protected open val applistCellY = when {
        isTabletModel -> when {
            isLargeTablet -> DefaultGridValue.DEFAULT_LARGE_TABLET_APPLIST_CELL_Y
            else -> DefaultGridValue.DEFAULT_TABLET_APPLIST_CELL_Y
        }
        isFoldModel -> DefaultGridValue.DEFAULT_FOLD_MAIN_APPLIST_CELL_Y
        else -> DefaultGridValue.DEFAULT_PHONE_APPLIST_CELL_Y
    }

    /**
     * Cover grids use the fold front values on every device class.
     */
    protected open val workspaceFrontCellX = DefaultGridValue.DEFAULT_FOLD_FRONT_WORKSPACE_CELL_X
    protected open val workspaceFrontCellY = DefaultGridValue.DEFAULT_FOLD_FRONT_WORKSPACE_CELL_Y

    protected open val applistFrontCellX = DefaultGridValue.DEFAULT_FOLD_FRONT_APPLIST_CELL_X
    protected open val applistFrontCellY = DefaultGridValue.DEFAULT_FOLD_FRONT_APPLIST_CELL_Y

    protected open val folderCellX = when {
        isTabletModel -> DefaultGridValue.DEFAULT_TABLET_FOLDER_CELL_X
        isFoldModel -> DefaultGridValue.DEFAULT_FOLD_FOLDER_CELL_X
        else -> DefaultGridValue.DEFAULT_PHONE_FOLDER_CELL_X
    }
    protected open val folderCellY = when {
        isTabletModel -> DefaultGridValue.DEFAULT_TABLET_FOLDER_CELL_Y
        isFoldModel -> DefaultGridValue.DEFAULT_FOLD_FOLDER_CELL_Y
        else -> DefaultGridValue.DEFAULT_PHONE_FOLDER_CELL_Y
    }

    override val homePageIndex: Int = 0
    override val appsButtonEnabled: Boolean = false

    /**
     * These getters build a new GridInfo on each read, so a subclass override of a cell field
     * shows up here.
     */
    override val workspace: DefaultPreferenceValue.GridInfo get() = DefaultPreferenceValue.GridInfo(workspaceCellX, workspaceCellY)
    override val applist: DefaultPreferenceValue.GridInfo get() = DefaultPreferenceValue.GridInfo(applistCellX, applistCellY)
    override val coverWorkspace: DefaultPreferenceValue.GridInfo get() = DefaultPreferenceValue.GridInfo(workspaceFrontCellX, workspaceFrontCellY)
    override val coverApplist: DefaultPreferenceValue.GridInfo get() = DefaultPreferenceValue.GridInfo(applistFrontCellX, applistFrontCellY)
    override val folder: DefaultPreferenceValue.GridInfo get() = DefaultPreferenceValue.GridInfo(folderCellX, folderCellY)

    /**
     * Computed once at construction. Example: a tablet measuring 10.5 inches gets 14 slots, one at
     * 9.7 inches gets 8, a fold gets 8 and a phone 5.
     */
    override val hotseatCount: Int = if (isTabletModel) {
        if (getScreenInches(context) >= 10) {
            DefaultGridValue.DEFAULT_HOTSEAT_MAX_COUNT_TABLET
        } else {
            DefaultGridValue.DEFAULT_HOTSEAT_MAX_COUNT_TABLET_UNDER_10_INCH
        }
    } else if(isFoldModel) {
        DefaultGridValue.DEFAULT_HOTSEAT_MAX_COUNT_FOLD_MAIN
    } else {
        DefaultGridValue.DEFAULT_HOTSEAT_MAX_COUNT_PHONE
    }
    override val hotseatCountForCover: Int = DefaultGridValue.DEFAULT_HOTSEAT_MAX_COUNT_PHONE
    /**
     * Taskbar defaults are positional. The animation style is stored as the ordinal of STANDARD,
     * so reordering FloatingTaskbarAnimStyle changes the stored value.
     */
    override val taskbar: DefaultPreferenceValue.Taskbar = DefaultPreferenceValue.Taskbar(
        16.67f, 4.17f, 0.0f, 60, 15,
        FloatingTaskbarAnimStyle.STANDARD.ordinal, false, false, false, false, false, 5000, 1.0f, 1.0f, 1.0f,
        3, 0.6f
    )

    /**
     * Returns the diagonal in inches, by Pythagoras, from pixels divided by dpi. Example: a
     * physical mode of 1600 by 2560 pixels at 240 dpi gives 6.67 by 10.67 inches, a diagonal of
     * about 12.58.
     */
    private fun getScreenInches(context: Context): Double {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val displayMetrics = DisplayMetrics()
        // getMetrics fills the xdpi and ydpi used by both branches.
        display.getMetrics(displayMetrics)
        return try {
            val widthInches = display.mode.physicalWidth / displayMetrics.xdpi
            val heightInches = display.mode.physicalHeight / displayMetrics.ydpi
            sqrt(widthInches.toDouble().pow(2.0) + heightInches.toDouble().pow(2.0))
        } catch (e: IllegalArgumentException) {
            val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
            val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi
            sqrt(widthInches.toDouble().pow(2.0) + heightInches.toDouble().pow(2.0))
        }
    }

    companion object {
        private val floatingFeature: SemFloatingFeature = SemFloatingFeature.getInstance()
        /**
         * Substring match, so any characteristics value containing "tablet" counts.
         */
        private val isTabletModel = SemSystemProperties.get("ro.build.characteristics").contains("tablet")
        private val isFoldModel = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")

        /**
         * Lives in the companion because it runs as a default constructor argument, and it uses
         * only resource display metrics. Non-tablets return false at once. Example: 1600 by 2560
         * pixels at 200 dpi gives 8 by 12.8 inches, a diagonal of about 15.09, so true.
         */
        private fun isLargeTablet(context: Context): Boolean {
            if (!isTabletModel) {
                return false
            }
            val width  = context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.xdpi
            val height = context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.ydpi
            val diagonal = sqrt(width * width + height * height);
            return diagonal >= 14;
        }
    }
}
