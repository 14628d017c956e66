/*
 * Holds grid-keyed tables of size ratios, text sizes and level offsets for the 4x6 and 5x6 grids,
 * and hands them to AbsItemStyleFactory through overrides. Each 4x6 entry reuses the matching
 * default getter. getSpannableSizeScale narrows multi-cell items only in landscape on the 4x6
 * grid. getFixedWidgetMargin turns fixed ratios into pixel margins from the cell size.
 */
package com.cyrerel.ui.common.iconview.style

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.util.Size

class FoldCoverMainSyncItemStyleFactory(
    context: Context
) : AbsItemStyleFactory(context) {
    companion object {
        private const val DEFAULT_DPI = 420
        /**
         * Used as the 4x6 key in every map below. It is compared by value, since Point equality
         * checks x and y.
         */
        private val DEFAULT_GRID = Point(4, 6)
        private const val FIXED_PORTRAIT_HORIZONTAL_MARGIN_RATIO = 0.118f
        private const val FIXED_PORTRAIT_DEFAULT_GRID_HORIZONTAL_MARGIN_RATIO = 0.14f
        private const val FIXED_PORTRAIT_VERTICAL_MARGIN_RATIO = 0.13f
        private const val DRAWABLE_PADDING = 0.0022f
    }

    override val TAG: String = "FoldCoverMainSyncItemStyleFactory"
    override var defaultGridOption = DEFAULT_GRID

    override val defaultDpi: Int = DEFAULT_DPI

    /**
     * Each default getter builds a new list on every read. The maps below keep the list returned
     * once, at construction.
     */
    override val defaultIconSize: List<Float> get() =
        listOf(0.079f, 0.081f, 0.083f, 0.085f)

    override val defaultIconSizeLand: List<Float> get() =
        listOf(0.07f, 0.072f, 0.074f, 0.076f)

    override val defaultSmallLevel: List<Float> get() =
        listOf(-0.007f)

    override val defaultSmallLevelLand: List<Float> get() =
        listOf(-0.007f)

    override val defaultLargeLevel: List<Float> get() =
        listOf(0.006f)

    override val defaultLargeLevelLand: List<Float> get() =
        listOf(0.005f)

    override val defaultTextSize: List<Float> get() =
        listOf(11.6f, 11.6f, 11.4f, 11.2f)

    /**
     * A 1x1 span returns (1,1) in any orientation. A 2x2 span in landscape on the 4x6 grid returns
     * (0.86,1), which shrinks only x. A null grid or the 5x6 grid gives (1,1).
     */
    override fun getSpannableSizeScale(grid: Point?, span: Point): PointF = when {
        span.x == 1 && span.y == 1 -> PointF(1f, 1f)
        windowBounds.isLandscape() -> {
            if (grid != null && grid == DEFAULT_GRID) {
                PointF(0.86f, 1f)
            } else {
                PointF(1f, 1f)
            }
        }
        else -> PointF(1f, 1f)
    }

    /**
     * Lookups must pass a Point equal to 4x6 or 5x6. textSizeList below holds only the 4x6 key.
     */
    override val iconSizePortList = hashMapOf(
        DEFAULT_GRID to defaultIconSize,
        Point(5, 6) to listOf(0.068f, 0.070f, 0.071f, 0.072f)
    )

    override val hideLabelIconSizePortList = hashMapOf(
        DEFAULT_GRID to listOf(0.083f, 0.085f, 0.087f, 0.089f),
        Point(5, 6) to listOf(0.071f, 0.073f, 0.074f, 0.075f)
    )

    override val iconSizeLandList = hashMapOf(
        DEFAULT_GRID to defaultIconSizeLand,
        Point(5, 6) to listOf(0.067f, 0.069f, 0.071f, 0.073f)
    )

    override val hideLabelIconSizeLandList = hashMapOf(
        DEFAULT_GRID to listOf(0.078f, 0.081f, 0.083f, 0.085f),
        Point(5, 6) to listOf(0.073f, 0.075f, 0.077f, 0.079f)
    )

    override val textSizeList = hashMapOf(
        DEFAULT_GRID to defaultTextSize
    )

    override val smallLevelSizeList = hashMapOf(
        DEFAULT_GRID to defaultSmallLevel,
        Point(5, 6) to listOf(-0.005f)
    )

    override val largeLevelSizeList = hashMapOf(
        DEFAULT_GRID to defaultLargeLevel,
        Point(5, 6) to listOf(0.003f)
    )

    override val smallLevelLandList = hashMapOf(
        DEFAULT_GRID to defaultSmallLevelLand,
        Point(5, 6) to listOf(-0.007f)
    )

    override val largeLevelLandList = hashMapOf(
        DEFAULT_GRID to defaultLargeLevelLand,
        Point(5, 6) to listOf(0.005f)
    )

    override fun getFixedWidgetMargin(
        blockLabelLandscape: Boolean,
        isCapsuleShape: Boolean,
        span: Point,
        grid: Point?,
        cellSize: Size
    ): Size {
        // With a 300x400 cell, the 4x6 grid gives 0.14*300=42 and 0.13*400=52. Any other grid,
        // null included, uses 0.118, so a width of 300 gives 35 after toInt truncation.
        val margin = if (grid == DEFAULT_GRID) FIXED_PORTRAIT_DEFAULT_GRID_HORIZONTAL_MARGIN_RATIO
        else FIXED_PORTRAIT_HORIZONTAL_MARGIN_RATIO
        return Size(
            (margin * cellSize.width).toInt(),
            (FIXED_PORTRAIT_VERTICAL_MARGIN_RATIO * cellSize.height).toInt()
        )
    }

    override val defaultDrawablePadding: Float = DRAWABLE_PADDING

    /**
     * Lists the same two grids that key the maps above.
     */
    override val supportGridList = arrayListOf(DEFAULT_GRID, Point(5, 6))

    override var screenZoomLevel: List<List<Int>> = listOf(
        listOf(360),
        listOf(420),
        listOf(485, 496, 526),
        listOf(540)
    )
}
