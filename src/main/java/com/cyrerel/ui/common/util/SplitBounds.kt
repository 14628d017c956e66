/*
 * Holds a snapshot of a split-screen layout: the bounds, task ids and size percentages of the two
 * main tasks, the divider, and an extra cell task whose side is a bit-flag position. It is built
 * empty for one task, from the shell's SplitBounds (logging the divider percentages), or as a copy
 * of another instance. The getters then pick the percentages that match the stacking direction and
 * the cell position.
 */
package com.cyrerel.ui.common.util

import android.content.res.Configuration
import android.graphics.Rect
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.SystemMultiWindowManagerWrapper
import com.cyrerel.ui.common.ModelFeature

class SplitBounds : LogTag {
    override val TAG = "SplitBounds"

    private val leftTopBounds: Rect
    private val rightBottomBounds: Rect

    val leftTopTaskId: Int
    val rightBottomTaskId: Int

    val topTaskPercent: Float
    val leftTaskPercent: Float
    private val visualDividerBounds: Rect
    val appsStackedVertically: Boolean
    private val dividerWidthPercent: Float
    private val dividerHeightPercent: Float

    val cellTaskId: Int
    private var cellTaskBounds = Rect()

    /**
     * Bit mask of the LEFT, TOP, RIGHT and BOTTOM flags, tested with hasPosition. The single-task
     * constructor sets it to INVALID_POSITION (0).
     */
    val cellPosition: Int
    private var cellDividerBounds = Rect()

    val cellTopTaskPercent: Float
    val cellLeftTaskPercent: Float

    /**
     * These are mutable with 0 defaults because only the two copying constructors assign them.
     */
    private var cellDividerWidthPercent: Float = 0f
    private var cellDividerHeightPercent: Float = 0f

    /**
     * Single-task layout: both main percents are 1, stacking is vertical, there is no divider, and
     * the cell percents are DEFAULT_SPLIT_RATIO (0.5).
     */
    constructor(leftTopTaskId: Int = INVALID_TASK_ID) {
        this.leftTopBounds = Rect()
        this.leftTopTaskId = leftTopTaskId
        rightBottomBounds = Rect()
        rightBottomTaskId = INVALID_TASK_ID
        topTaskPercent = 1f
        leftTaskPercent = 1f
        visualDividerBounds = Rect()
        appsStackedVertically = true
        dividerWidthPercent = 0.0f
        dividerHeightPercent = 0.0f
        cellTaskId = INVALID_TASK_ID
        cellPosition = INVALID_POSITION
        cellTaskBounds = Rect()
        cellDividerBounds = Rect()
        cellTopTaskPercent = DEFAULT_SPLIT_RATIO
        cellLeftTaskPercent = DEFAULT_SPLIT_RATIO
    }

    constructor(splitBounds: com.android.wm.shell.util.SplitBounds) {
        this.leftTopBounds = splitBounds.leftTopBounds
        this.leftTopTaskId = splitBounds.leftTopTaskId
        this.rightBottomBounds = splitBounds.rightBottomBounds
        this.rightBottomTaskId = splitBounds.rightBottomTaskId
        this.topTaskPercent = splitBounds.topTaskPercent
        this.leftTaskPercent = splitBounds.leftTaskPercent
        this.visualDividerBounds = splitBounds.visualDividerBounds
        this.appsStackedVertically = splitBounds.appsStackedVertically
        this.dividerWidthPercent = splitBounds.dividerWidthPercent
        this.dividerHeightPercent = splitBounds.dividerHeightPercent
        this.cellTaskId = splitBounds.cellTaskId
        // The shell's cell bounds may be null, in which case the empty Rect from the property
        // initializer stays.
        splitBounds.cellTaskBounds?.let {
            this.cellTaskBounds = it
        }
        this.cellTopTaskPercent = splitBounds.cellTopTaskPercent
        this.cellLeftTaskPercent = splitBounds.cellLeftTaskPercent
        splitBounds.cellDividerBounds?.let {
            this.cellDividerBounds = it
        }
        this.cellPosition = splitBounds.cellPosition
        this.cellDividerWidthPercent = splitBounds.cellDividerWidthPercent
        this.cellDividerHeightPercent = splitBounds.cellDividerHeightPercent
        this.info("$splitBounds" +
                "\n(Divider Percent) width=$dividerWidthPercent, height=$dividerHeightPercent, " +
                "cellWidth=$cellDividerWidthPercent, cellHeight=$cellDividerHeightPercent")
    }

    constructor(splitBounds: SplitBounds) {
        // Rect(it) copies each bounds rectangle, so later changes to one instance's rects don't
        // reach the other.
        this.leftTopBounds = splitBounds.leftTopBounds.let { Rect(it) }
        this.rightBottomBounds = splitBounds.rightBottomBounds.let { Rect(it) }
        this.topTaskPercent = splitBounds.topTaskPercent
        this.leftTaskPercent = splitBounds.leftTaskPercent
        this.visualDividerBounds = splitBounds.visualDividerBounds.let { Rect(it) }
        this.dividerWidthPercent = splitBounds.dividerWidthPercent
        this.dividerHeightPercent = splitBounds.dividerHeightPercent
        this.appsStackedVertically = splitBounds.appsStackedVertically
        this.leftTopTaskId = splitBounds.leftTopTaskId
        this.rightBottomTaskId = splitBounds.rightBottomTaskId
        this.cellTaskId = splitBounds.cellTaskId
        this.cellPosition = splitBounds.cellPosition
        this.cellTaskBounds = splitBounds.cellTaskBounds.let { Rect(it) }
        this.cellDividerBounds = splitBounds.cellDividerBounds.let { Rect(it) }
        this.cellTopTaskPercent = splitBounds.cellTopTaskPercent
        this.cellLeftTaskPercent = splitBounds.cellLeftTaskPercent
        this.cellDividerWidthPercent = splitBounds.cellDividerWidthPercent
        this.cellDividerHeightPercent = splitBounds.cellDividerHeightPercent
        this.cellDividerWidthPercent = splitBounds.cellDividerWidthPercent
        this.cellDividerHeightPercent = splitBounds.cellDividerHeightPercent
    }

    // Returns the split layout type id for the current cell position and orientation
    fun getLayoutType(
        isLargeDisplay: Boolean,
        orientation: Int
    ): Int {
        // On large displays, branch order settles ties. RIGHT and LEFT are checked only when apps
        // sit side by side, and BOTTOM and TOP only when they are stacked. RIGHT is tested before
        // LEFT and BOTTOM before TOP. With no matching flag, stacking alone picks 0 or 1.
        if (isLargeDisplay) {
            return if (appsStackedVertically.not() &&
                cellPosition.hasPosition(RIGHT)
            ) {
                4
            } else if (appsStackedVertically &&
                cellPosition.hasPosition(BOTTOM)
            ) {
                5
            } else if (appsStackedVertically.not() &&
                cellPosition.hasPosition(LEFT)
            ) {
                2
            } else if (appsStackedVertically &&
                cellPosition.hasPosition(TOP)
            ) {
                3
            } else if (appsStackedVertically.not()) {
                0
            } else {
                1
            }
        }
        // Otherwise only orientation matters: portrait gives 1 and anything else gives 0.
        return if (orientation == Configuration.ORIENTATION_PORTRAIT) 1 else 0
    }

    fun getSplitRatio(): Float {
        // Returns the share along the stacking axis: the top share when stacked vertically, the
        // left share otherwise.
        return if (appsStackedVertically) topTaskPercent else leftTaskPercent
    }

    fun getCellRatio(): Float {
        // Uses the cell percent across the other axis, so a vertically stacked layout reads the
        // cell's left share.
        return if (appsStackedVertically) cellLeftTaskPercent else cellTopTaskPercent
    }

    fun getSceneRatio(): PercentRatio {
        // when compares for equality, so only the exact masks LEFT|TOP (24), TOP|RIGHT (48) and
        // LEFT|BOTTOM (72) have their own branches. Every other mask, such as RIGHT|BOTTOM (96) or
        // a single flag, takes else.
        return when (cellPosition) {
            INVALID_POSITION -> PercentRatio(topTaskPercent, leftTaskPercent)
            LEFT or TOP ->
                if (appsStackedVertically) {
                    PercentRatio(topTaskPercent, cellLeftTaskPercent)
                } else {
                    PercentRatio(cellTopTaskPercent, leftTaskPercent)
                }
            TOP or RIGHT ->
                if (appsStackedVertically) {
                    // A right-side cell gets what remains after the left cell and the divider,
                    // e.g. 1 - 0.02 - 0.6 = 0.38.
                    PercentRatio(topTaskPercent, 1-cellDividerWidthPercent-cellLeftTaskPercent)
                } else {
                    PercentRatio(cellTopTaskPercent, leftTaskPercent)
                }
            LEFT or BOTTOM ->
                if (appsStackedVertically) {
                    PercentRatio(topTaskPercent, cellLeftTaskPercent)
                } else {
                    // A bottom cell works the same way: 1 minus the divider height and the top
                    // cell share.
                    PercentRatio(1-cellDividerHeightPercent-cellTopTaskPercent, leftTaskPercent)
                }
            else -> {
                if (appsStackedVertically)
                    PercentRatio(topTaskPercent, 1-cellDividerWidthPercent-cellLeftTaskPercent)
                else
                    PercentRatio(1-cellDividerHeightPercent-cellTopTaskPercent, leftTaskPercent)
            }
        }
    }

    fun getDividerRatio(): PercentRatio {
        return if (appsStackedVertically) {
            // Pairs the main divider's percent along the stacking axis with the cell divider's
            // percent across it.
            PercentRatio(dividerHeightPercent, cellDividerWidthPercent)
        } else {
            PercentRatio(cellDividerHeightPercent, dividerWidthPercent)
        }
    }

    companion object {
        private const val DEBUG = true
        const val INVALID_TASK_ID = -1
        const val STAGE_POSITION_TOP_OR_LEFT = 0
        const val DEFAULT_SPLIT_RATIO = 0.5f

        const val INVALID_POSITION = 0
        /**
         * These are distinct powers of two, so they can be OR-ed into one cellPosition mask.
         */
        const val LEFT = 1 shl 3 // 8
        const val TOP = 1 shl 4 // 16
        const val RIGHT = 1 shl 5 // 32
        const val BOTTOM = 1 shl 6 // 64

        /**
         * The getter is evaluated on every read, so a change in the immersive-mode value shows up
         * the next time it is read.
         */
        val SUPPORT_SPLIT_BACKGROUND: Boolean
            get() = (ModelFeature.isTabletModel() || ModelFeature.isFoldModel()) &&
                    !SystemMultiWindowManagerWrapper.cachedIsSplitImmersiveModeEnabled
    }
}
