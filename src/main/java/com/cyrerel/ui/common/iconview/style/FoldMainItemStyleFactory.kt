/*
 * Supplies the layout figures for a single 6x6 grid on top of AbsItemStyleFactory: icon size
 * fractions per orientation, with and without labels, text sizes, signed level offsets and DPI
 * groups. Each per-grid map holds only the 6x6 key, so a lookup with any other grid finds no
 * entry. The two overridden methods and excludeNavigationArea read windowBounds, so their results
 * follow the current orientation.
 */
package com.cyrerel.ui.common.iconview.style

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.util.Size
import com.cyrerel.common.log.info

class FoldMainItemStyleFactory(context: Context) : AbsItemStyleFactory(context) {
    override val TAG: String = "FoldMainIconStyleFactory"

    override var defaultGridOption: Point = DEFAULT_GRID
    override val excludeNavigationArea: Boolean
        get() = !windowBounds.isLandscape()

    /**
     * Four icon size fractions per orientation; the hidden-label maps below use slightly larger
     * fractions than these labelled ones.
     */
    override val defaultIconSize get() = listOf(0.082f, 0.084f, 0.085f, 0.087f)
    override val defaultIconSizeLand get() = listOf(0.074f, 0.076f, 0.078f, 0.08f)
    override val iconSizePortList = hashMapOf(
        DEFAULT_GRID to defaultIconSize
    )
    override val hideLabelIconSizePortList = hashMapOf(
        DEFAULT_GRID to listOf(0.088f, 0.09f, 0.091f, 0.092f)
    )
    override val iconSizeLandList = hashMapOf(
        DEFAULT_GRID to defaultIconSizeLand
    )
    override val hideLabelIconSizeLandList = hashMapOf(
        DEFAULT_GRID to listOf(0.083f, 0.085f, 0.087f, 0.089f)
    )
    /**
     * Level offsets are signed: small shrinks by 0.007, while large grows by 0.007 in portrait and
     * 0.005 in landscape.
     */
    override val defaultSmallLevel get() = listOf(-0.007f)
    override val defaultLargeLevel get() = listOf(0.007f)
    override val defaultSmallLevelLand get() = listOf(-0.007f)
    override val defaultLargeLevelLand get() = listOf(0.005f)
    /**
     * defaultTextSize is a getter, so reading it here, before its declaration, still yields the
     * list.
     */
    override val textSizeList = hashMapOf(
        DEFAULT_GRID to defaultTextSize
    )
    override val smallLevelSizeList = hashMapOf(
        DEFAULT_GRID to defaultSmallLevel
    )
    override val largeLevelSizeList = hashMapOf(
        DEFAULT_GRID to defaultLargeLevel
    )
    override val smallLevelLandList = hashMapOf(
        DEFAULT_GRID to defaultSmallLevelLand
    )
    override val largeLevelLandList = hashMapOf(
        DEFAULT_GRID to defaultLargeLevelLand
    )
    override val defaultTextSize get() = listOf(11.8f, 11.8f, 11.6f, 11.4f)

    override val defaultDrawablePadding = DRAWABLE_PADDING
    override val supportGridList = arrayListOf(DEFAULT_GRID)
    override val defaultDpi = DEFAULT_DPI

    /**
     * Four DPI groups, the same count as the entries in each icon and text size list; only the
     * third group holds several values.
     */
    override var screenZoomLevel: List<List<Int>> = listOf(
        listOf(360),
        listOf(420),
        listOf(485, 496, 526),
        listOf(540)
    )

    override fun getSpannableSizeScale(grid: Point?, span: Point): PointF {
        // Single-cell items are never scaled.
        if (span.x == 1 && span.y == 1) {
            return PointF(1.0f, 1.0f)
        }

        // Point equality compares x and y, so any 6x6 Point matches; e.g. a 2x1 widget in
        // landscape keeps full height but only 86% width.
        return if (windowBounds.isLandscape()
            && grid != null && grid == DEFAULT_GRID) {
            PointF(0.86f, 1.0f)
        } else {
            PointF(1.0f, 1.0f)
        }
    }

    override fun getFixedWidgetMargin(blockLabelLandscape: Boolean, isCapsuleShape: Boolean, span: Point, grid: Point?, cellSize: Size): Size {
        // Margins are cell fractions truncated by toInt; e.g. a 200x150 cell gives 49x17 in
        // landscape and 36x18 in portrait.
        return if (windowBounds.isLandscape()) {
            Size(
                (cellSize.width * FIXED_LANDSCAPE_HORIZONTAL_MARGIN_RATIO).toInt(),
                (cellSize.height * FIXED_LANDSCAPE_VERTICAL_MARGIN_RATIO).toInt()
            )
        } else {
            Size(
                (cellSize.width * FIXED_PORTRAIT_HORIZONTAL_MARGIN_RATIO).toInt(),
                (cellSize.height * FIXED_PORTRAIT_VERTICAL_MARGIN_RATIO).toInt()
            )
        }
    }

    companion object {
        private val DEFAULT_GRID = Point(6,6)

        private const val DEFAULT_DPI = 420
        private const val DRAWABLE_PADDING = 0.0018f
        private const val FIXED_LANDSCAPE_HORIZONTAL_MARGIN_RATIO = 0.249f
        private const val FIXED_LANDSCAPE_VERTICAL_MARGIN_RATIO = 0.119f
        private const val FIXED_PORTRAIT_HORIZONTAL_MARGIN_RATIO = 0.18f
        private const val FIXED_PORTRAIT_VERTICAL_MARGIN_RATIO = 0.124f
    }

    init {
        info("init densityDpi=$densityDpi")
    }
}
