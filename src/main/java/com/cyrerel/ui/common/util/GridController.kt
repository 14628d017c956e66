/*
 * Works out the grid size, in columns and rows, that the UI should use for the current honey type.
 * It reads the cell counts from preference data and uses the cover-specific values when the
 * current display is the cover. The private gridX/gridY give the portrait counts. uiGridX/uiGridY
 * swap those counts when inversionGrid is set, except for workspace-like types that have a
 * vertical hotseat and more than SUPPORT_DYNAMIC_GRID_COLUMN_X columns. Every value is a getter
 * computed on each read, so results follow context and preference changes, and isPreview must be
 * set before reading if the cover check should look at the preview display.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.graphics.Point
import com.cyrerel.common.context.blockLandEdit
import com.cyrerel.common.context.inversionGrid
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.context.isFoldOpened
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.di.HoneyScoped
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.sdk.HoneyInfo
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.ui.common.ModelFeature
import javax.inject.Inject

@HoneyScoped
class GridController @Inject constructor(
    private val uiContext: Context,
    private val honeyInfo: HoneyInfo,
    private val preferenceDataSource: PreferenceDataSource,
    private val coverSyncHelper: CoverSyncHelper
) {
    val inversionGrid: Boolean get() = uiContext.inversionGrid
    /**
     * Only the workspace, widget list and stacked widget branches use this, and it passes
     * isPreview through to the display lookup.
     */
    private val coverDisplay: Boolean get() = coverSyncHelper.getCurrentDisplay(isPreview) == DisplayType.COVER

    var isPreview = false

    val verticalHotseat: Boolean get() = uiContext.verticalHotseat
    val blockLandEdit: Boolean get() = uiContext.blockLandEdit
    private val isLandScape: Boolean get() = uiContext.isLandscape()

    /**
     * Such grids keep their portrait orientation even when inversionGrid is set; for example, 6
     * columns on the workspace with a vertical hotseat are never swapped.
     */
    private fun isNormalScreenHomeUpGrid(gridX: Int): Boolean {
        return verticalHotseat && supportDynamicLandHoneyType() && gridX > SUPPORT_DYNAMIC_GRID_COLUMN_X
    }

    /**
     * The tablet check wins over fold state; a non-tablet gives 3x3 when the fold is opened and
     * 2x3 otherwise.
     */
    val appGroupGrid: Point get() = if(ModelFeature.isTabletModel()) APP_GROUP_TABLET_GRID else {
        if(uiContext.isFoldOpened()) APP_GROUP_FOLDABLE_MAIN_GRID else APP_GROUP_PHONE_GRID
    }
    val uiGrid: Point get() = Point(uiGridX, uiGridY)

    /**
     * Current orientation grid from model
     */
    val uiGridX: Int get() {
        // When inversion applies, the column count comes from the portrait rows; for example, a
        // portrait 4x6 grid gives 6 columns.
        val targetGridX = gridX
        return if(inversionGrid && !isNormalScreenHomeUpGrid(targetGridX)) gridY else targetGridX
    }
    val uiGridY: Int get() {
        // When inverted, the row count comes from the portrait columns, minus one when that count
        // is exactly 5 and dynamic landscape applies; for example, 5 workspace columns with a
        // vertical hotseat give 4 rows.
        var targetGridX = gridX
        return if(inversionGrid && !isNormalScreenHomeUpGrid(targetGridX)) {
            if(supportDynamicLandscape(targetGridX) && targetGridX == SUPPORT_DYNAMIC_GRID_COLUMN_X) targetGridX -= 1
            targetGridX
        }
        else gridY
    }

    /**
     * Ignores inversion and always reports the model's portrait counts.
     */
    val portGrid: Point get() = Point(portGridX, portGridY)
    val portGridX: Int get() = gridX
    val portGridY: Int get() = gridY

    val appGroupGridX: Int get() {
        // The axes swap in landscape, so the phone grid 2x3 gives 3 columns there.
        return if (isLandScape) appGroupGrid.y else appGroupGrid.x
    }

    val appGroupGridY: Int get() {
        return if (isLandScape) appGroupGrid.x else appGroupGrid.y
    }

    /**
     * Get portrait supported X grid from model
     */
    private val gridX: Int get() {
        val gridX: Int
        when (honeyInfo.type) {
            HoneyType.WORKSPACE.type,
            HoneyType.WIDGETLIST.type, HoneyType.STACKEDWIDGET.type -> {
                // The free-grid flag decides whether free-grid or regular workspace column counts
                // are used.
                val freeGrid = preferenceDataSource.homeUp.freeGrid.value as HomeUpDataSource.FreeGrid
                if (freeGrid.enabled) {
                    // On the cover display the cover preference is used when it exists, otherwise
                    // the shared one.
                    gridX = if(coverDisplay) (preferenceDataSource.freegridCellXForCover
                        ?: preferenceDataSource.freegridCellX).value
                    else preferenceDataSource.freegridCellX.value
                } else {
                    gridX = if(coverDisplay) (preferenceDataSource.workspaceCellXForCover
                        ?: preferenceDataSource.workspaceCellX).value
                    else preferenceDataSource.workspaceCellX.value
                }
            }
            HoneyType.APPLIST.type,
            HoneyType.CUSTOMAPPLIST.type -> {
                // The app list always passes true to the display lookup, whatever isPreview holds.
                gridX = if(coverSyncHelper.getCurrentDisplay(true) == DisplayType.COVER)
                        (preferenceDataSource.applistCellXForCover ?: preferenceDataSource.applistCellX).value
                else preferenceDataSource.applistCellX.value
            }
            HoneyType.FOLDER.type,
            HoneyType.EDGE_FOLDER.type -> {
                // Folder grids are stored as a Point, with columns in x, and the cover Point is
                // taken when present.
                gridX = if(coverSyncHelper.getCurrentDisplay() == DisplayType.COVER)
                    (preferenceDataSource.folderGridForCover?.value ?: preferenceDataSource.folderGrid.value).x
                else preferenceDataSource.folderGrid.value.x
            }
            else -> {
                // Any other honey type yields 0, which makes uiGrid 0x0 and the non-owner page
                // capacity 0.
                gridX = 0
            }
        }
        return gridX
    }

    private val gridY: Int get() {
        // Mirrors gridX branch for branch but reads the row preferences, so the two must change
        // together.
        val gridY: Int
        when (honeyInfo.type) {
            HoneyType.WORKSPACE.type,
            HoneyType.WIDGETLIST.type, HoneyType.STACKEDWIDGET.type -> {
                val freeGrid = preferenceDataSource.homeUp.freeGrid.value as HomeUpDataSource.FreeGrid
                if (freeGrid.enabled) {
                    gridY = if(coverDisplay) (preferenceDataSource.freegridCellYForCover
                        ?: preferenceDataSource.freegridCellY).value
                    else preferenceDataSource.freegridCellY.value
                } else {
                    gridY = if(coverDisplay) (preferenceDataSource.workspaceCellYForCover
                        ?: preferenceDataSource.workspaceCellY).value
                    else preferenceDataSource.workspaceCellY.value
                }
            }
            HoneyType.APPLIST.type,
            HoneyType.CUSTOMAPPLIST.type -> {
                gridY = if(coverSyncHelper.getCurrentDisplay(true) == DisplayType.COVER) (preferenceDataSource.applistCellYForCover
                        ?: preferenceDataSource.applistCellY).value
                else preferenceDataSource.applistCellY.value
            }
            HoneyType.FOLDER.type,
            HoneyType.EDGE_FOLDER.type -> {
                gridY = if(coverSyncHelper.getCurrentDisplay() == DisplayType.COVER)
                    (preferenceDataSource.folderGridForCover?.value ?: preferenceDataSource.folderGrid.value).y
                else preferenceDataSource.folderGrid.value.y
            }
            else -> {
                gridY = 0
            }
        }
        return gridY
    }

    private fun supportDynamicLandHoneyType(): Boolean {
        return honeyInfo.type == HoneyType.WORKSPACE.type ||
                honeyInfo.type == HoneyType.WIDGETLIST.type ||
                honeyInfo.type == HoneyType.STACKEDWIDGET.type
    }

    fun supportDynamicLandscape(gridX: Int = this.gridX): Boolean {
        // This is the counterpart of isNormalScreenHomeUpGrid: it is true for workspace-like types
        // with a vertical hotseat and at most 5 columns, and the default argument uses the current
        // model column count.
        return verticalHotseat && supportDynamicLandHoneyType() && gridX <= SUPPORT_DYNAMIC_GRID_COLUMN_X
    }

    companion object {
        const val BLOCK_WIDGET_LABEL_LAND_GRID = 6
        const val SUPPORT_DYNAMIC_GRID_COLUMN_X = 5

        private val APP_GROUP_TABLET_GRID = Point(2, 4)
        private val APP_GROUP_FOLDABLE_MAIN_GRID = Point(3, 3)
        private val APP_GROUP_PHONE_GRID =  Point(2, 3)
    }

    fun getMaxItemCountInPage(isOwnerItem: Boolean, grid: Point): Int {
        // Owner items use the caller's grid, while others use the current UI grid; for example, a
        // 4x5 UI grid gives 20.
        return if (isOwnerItem) {
            grid.x * grid.y
        } else {
            uiGridX * uiGridY
        }
    }
}
