/*
 * Supplies the phone size tables and rules that AbsItemStyleFactory reads when styling items. Each
 * table maps a grid Point to a list of floats. Portrait lists hold five values for 4x6 and 5x6,
 * the same count as the rows of screenZoomLevel, and one value for the easy grids 3x4 and 3x5. The
 * overrides at the end narrow multi-cell spans on the portrait 4x6 grid and turn off level-based
 * resizing for the easy grids.
 */
package com.cyrerel.ui.common.iconview.style

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import com.cyrerel.common.log.info

class PhoneItemStyleFactory(context: Context) : AbsItemStyleFactory(context) {

    companion object {
        /**
         * Point is mutable, and this same instance is both a table key and defaultGridOption, so
         * changing its fields in place would change both.
         */
        private val DEFAULT_GRID = Point(4, 6)
        private val EASY_GRID = Point(3, 4)
        private val EASY_GRID_APPS = Point(3, 5)
        private const val DEFAULT_DPI = 480
        private const val DRAWABLE_PADDING = 0.003f
    }

    override val TAG: String = "PhoneIconStyleFactory"

    override var defaultGridOption: Point = DEFAULT_GRID

    init {
        info("init densityDpi=$densityDpi")
    }

    /**
     * defaultIconSize is declared further down but can be read here because it is a getter with no
     * backing field, so it builds its list on demand instead of reading an uninitialised field.
     */
    override val iconSizePortList: HashMap<Point, List<Float>> = hashMapOf(
        DEFAULT_GRID to defaultIconSize,
        Point(5, 6) to listOf(0.144f, 0.144f, 0.144f, 0.146f, 0.148f),
        EASY_GRID to listOf(0.198f),
        EASY_GRID_APPS to listOf(0.198f)
    )

    override val hideLabelIconSizePortList: HashMap<Point, List<Float>> = hashMapOf(
        DEFAULT_GRID to listOf(0.17f, 0.173f, 0.177f, 0.179f, 0.181f),
        Point(5, 6) to listOf(0.152f, 0.152f, 0.152f, 0.154f, 0.156f),
        EASY_GRID to listOf(0.198f),
        EASY_GRID_APPS to listOf(0.198f),
    )

    /**
     * Only 4x6 and the two easy grids have landscape icon sizes, and 5x6 has none here.
     */
    override val iconSizeLandList: HashMap<Point, List<Float>> = hashMapOf(
        DEFAULT_GRID to defaultIconSizeLand,
        EASY_GRID to listOf(0.198f),
        EASY_GRID_APPS to listOf(0.198f),
    )

    override val hideLabelIconSizeLandList: HashMap<Point, List<Float>> = hashMapOf(
        DEFAULT_GRID to listOf(0.172f),
        Point(4, 8) to listOf(0.155f),
        EASY_GRID to listOf(0.198f),
        EASY_GRID_APPS to listOf(0.198f),
    )

    override val textSizeList: HashMap<Point, List<Float>> = hashMapOf(
        DEFAULT_GRID to defaultTextSize,
        Point(5, 6) to listOf(11.3f, 11.0f, 11.0f, 11.0f, 11.0f),
        EASY_GRID to listOf(12.3f),
        EASY_GRID_APPS to listOf(12.3f)
    )

    override val smallLevelSizeList: HashMap<Point, List<Float>> = hashMapOf(
        DEFAULT_GRID to defaultSmallLevel,
        Point(5, 6) to listOf(-0.012f)
    )

    override val largeLevelSizeList: HashMap<Point, List<Float>> = hashMapOf(
        DEFAULT_GRID to defaultLargeLevel,
        Point(5, 6) to listOf(0.008f),
    )

    override val smallLevelLandList: HashMap<Point, List<Float>> = hashMapOf(
        DEFAULT_GRID to defaultSmallLevelLand,
    )

    override val largeLevelLandList: HashMap<Point, List<Float>> = hashMapOf(
        DEFAULT_GRID to defaultLargeLevelLand,
    )

    override val defaultDrawablePadding: Float = DRAWABLE_PADDING

    override val supportGridList: ArrayList<Point> = arrayListOf(
        DEFAULT_GRID, Point(5, 6), EASY_GRID, EASY_GRID_APPS
    )

    override val defaultDpi: Int = DEFAULT_DPI

    // Density values (dpi) for each screen zoom level
    override var screenZoomLevel: List<List<Int>> = listOf(
        listOf(280, 420, 560),
        listOf(300, 450, 600),
        listOf(320, 480, 640),
        listOf(340, 510, 680),
        listOf(360, 540, 720)
    )

    /**
     * Each of these getters builds a new list on every read, so no two callers share one instance.
     */
    override val defaultSmallLevelLand: List<Float> get() {
        return listOf(-0.012f)
    }

    override val defaultSmallLevel: List<Float> get() {
        return listOf(-0.010f, -0.012f, -0.012f, -0.013f, -0.013f)
    }

    override val defaultLargeLevelLand: List<Float> get() {
        return listOf(0.008f)
    }

    override val defaultLargeLevel: List<Float> get() {
        return listOf(0.015f, 0.015f, 0.014f, 0.013f, 0.011f)
    }

    override val defaultIconSize: List<Float> get() {
        return listOf(0.161f, 0.164f, 0.168f, 0.170f, 0.172f)
    }

    override val defaultIconSizeLand: List<Float> get() {
        return listOf(0.147f)
    }

    override val defaultTextSize: List<Float> get() {
        return listOf(11.5f, 11.0f, 11.0f, 11.0f, 11.0f)
    }

    /**
     * Only multi-cell spans in portrait on 4x6 are narrowed. For example, a 2x2 widget there gets
     * PointF(0.86, 1), while the same widget in landscape or on 5x6 gets PointF(1, 1).
     */
    override fun getSpannableSizeScale(grid: Point?, span: Point): PointF {
        return if (span.x == 1 && span.y == 1) {
            PointF(1f,1f)
        } else if (!windowBounds.isLandscape() && grid != null && grid == DEFAULT_GRID) {
            PointF(0.86f, 1f)
        } else {
            PointF(1f,1f)
        }
    }

    /**
     * This returns false only for 3x4 and 3x5, which also have no entries in the level tables.
     * Every other grid, including null, returns true.
     */
    override fun canAdjustSizeByLevel(grid: Point?): Boolean {
        if (grid == EASY_GRID || grid == EASY_GRID_APPS) {
            return false
        }
        return true
    }

    // Landscape orientation (2) maps to text orientation 1, everything else to 0
    override fun getTextOrientation(orientation: Int): Int {
        return if (orientation == 2) 1 else 0
    }

}
