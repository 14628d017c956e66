/*
 * Holds grid-keyed sizing tables for the 4x6, 5x6 and 3x4 grids and hands them to
 * AbsItemStyleFactory. The 3x4 grid gets one-value icon and text lists and no small or large level
 * entries, which matches canAdjustSizeByLevel returning false for it. The landscape maps carry
 * fewer grids than the portrait ones. Construction ends by logging densityDpi.
 */
package com.cyrerel.ui.common.iconview.style

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import com.cyrerel.common.log.info

class FoldFrontItemStyleFactory(context: Context) : AbsItemStyleFactory(context) {
    companion object {
        private const val DEFAULT_DPI = 420
        private val DEFAULT_GRID = Point(4, 6)
        private val EASY_GRID = Point(3, 4)

        private const val DRAWABLE_PADDING = 0.005f
    }

    override val TAG: String = "FoldFrontIconStyleFactory"
    override var defaultGridOption = DEFAULT_GRID

    override val defaultDpi: Int = DEFAULT_DPI

    override val defaultIconSize: List<Float> get() =
        listOf(0.166f, 0.166f, 0.169f, 0.172f)

    override val defaultIconSizeLand: List<Float> get() =
        listOf(0.147f, 0.147f, 0.147f, 0.147f)

    override val defaultSmallLevel: List<Float> get() =
        listOf(-0.010f, -0.010f, -0.012f, -0.013f)

    override val defaultSmallLevelLand: List<Float> get() =
        listOf(-0.012f)

    override val defaultLargeLevel: List<Float> get() =
        listOf(0.015f, 0.015f, 0.014f, 0.013f)

    override val defaultLargeLevelLand: List<Float> get() =
        listOf(0.008f)

    override val defaultTextSize: List<Float> get() =
        listOf(12.3f, 11.8f, 11.8f, 11.5f)

    /**
     * The 5x6 grid has a portrait icon entry here but no key in iconSizeLandList.
     */
    override val iconSizePortList = hashMapOf(
        DEFAULT_GRID to defaultIconSize,
        Point(5, 6) to listOf(0.146f, 0.146f, 0.146f, 0.148f),

        EASY_GRID to listOf(0.198f),
    )

    override val iconSizeLandList = hashMapOf(
        DEFAULT_GRID to defaultIconSizeLand,

        EASY_GRID to listOf(0.198f),
    )

    override val textSizeList = hashMapOf(
        DEFAULT_GRID to defaultTextSize,
        Point(5, 6) to listOf(11.8f, 11.8f, 11.8f, 11.5f),

        EASY_GRID to listOf(12.3f),
    )

    override val smallLevelSizeList = hashMapOf(
        DEFAULT_GRID to defaultSmallLevel,
        Point(5, 6) to listOf(-0.012f)
    )

    override val largeLevelSizeList = hashMapOf(
        DEFAULT_GRID to defaultLargeLevel,
        Point(5, 6) to listOf(0.008f)
    )

    override val smallLevelLandList = hashMapOf(
        DEFAULT_GRID to defaultSmallLevelLand
    )

    override val largeLevelLandList = hashMapOf(
        DEFAULT_GRID to defaultLargeLevelLand
    )

    override val defaultDrawablePadding: Float = DRAWABLE_PADDING

    override val supportGridList = arrayListOf(DEFAULT_GRID, Point(5, 6), EASY_GRID)

    /**
     * Compares by Point value, so every grid other than 3x4, null included, returns true.
     */
    override fun canAdjustSizeByLevel(grid: Point?): Boolean = grid != EASY_GRID

    override var screenZoomLevel: List<List<Int>> = listOf(
        listOf(360),
        listOf(420),
        listOf(485, 496, 526),
        listOf(540)
    )

    /**
     * Returns 1 for ORIENTATION_LANDSCAPE and 0 for any other value, including portrait and
     * undefined.
     */
    override fun getTextOrientation(orientation: Int) =
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) 1
        else 0

    /**
     * Declared last, so it runs after every property initializer above. densityDpi comes from the
     * base class.
     */
    init {
        info("init densityDpi=$densityDpi")
    }
}
