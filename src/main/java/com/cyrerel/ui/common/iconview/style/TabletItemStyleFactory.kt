/*
 * Supplies tablet size rules to AbsItemStyleFactory for the 8x6 and 10x6 grids. The default grid
 * is chosen once at construction from largeSizePx(). setDisplayOptionList fills the caller's map
 * with one IconDisplayOption per grid, and its ItemSize entries carry level offsets from
 * getAdjustSizeByPoint. The other overrides read the windowBounds orientation at call time to
 * decide navigation exclusion, span scaling and fixed widget margins.
 */
package com.cyrerel.ui.common.iconview.style

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.util.Size
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.CommonSettingsDataSource.ItemSizeLevel

class TabletItemStyleFactory(context: Context) : AbsItemStyleFactory(context) {

    companion object {
        private val DEFAULT_GRID = Point(8, 6)
        private val DEFAULT_GRID_FOR_LARGE_TABLET = Point(10, 6)
        /**
         * largeSizePx() is compared with this value using >=, so a value of exactly 2960 already
         * counts as a large tablet.
         */
        private const val LARGE_TABLET_SIZE = 2960

        private const val FIXED_PORTRAIT_HORIZONTAL_MARGIN_RATIO = 1.0f
        private const val FIXED_PORTRAIT_VERTICAL_MARGIN_RATIO = 1.0f
        private const val FIXED_PORTRAIT_SMALL_GRID_HORIZONTAL_MARGIN_RATIO = 0.19f
        private const val FIXED_PORTRAIT_LARGE_GRID_HORIZONTAL_MARGIN_RATIO = 0.25f

        private const val FIXED_LANDSCAPE_MARGIN_RATIO = 0.15f
        private const val FIXED_LANDSCAPE_SMALL_VERTICAL_MARGIN_RATIO = 0.12f
        private const val FIXED_LANDSCAPE_SMALL_GRID_HORIZONTAL_MARGIN_RATIO = 0.27f
        private const val FIXED_LANDSCAPE_LARGE_GRID_HORIZONTAL_MARGIN_RATIO = 0.24f

        private const val ALIGNED_SPANNABLE_TABLET_SIZE_SCALE = 0.78f
    }

    override val TAG: String = "TabletIconStyleFactory"

    override val excludeNavigationArea: Boolean
        get() = windowBounds.isLandscape()

    /**
     * This runs once, after the base constructor, so a later change in window size does not switch
     * the default grid.
     */
    override var defaultGridOption = if(isLargeTablet()) DEFAULT_GRID_FOR_LARGE_TABLET else DEFAULT_GRID

    init {
        info("init densityDpi=$densityDpi, LargeSizePx = ${largeSizePx()}")
    }

    override val supportGridList: ArrayList<Point> = arrayListOf(
        DEFAULT_GRID,
        DEFAULT_GRID_FOR_LARGE_TABLET
    )

    /**
     * This overwrites the 8x6 and 10x6 entries and leaves other keys alone. Each grid gets all
     * four combinations of the two flags, and the larger size is used when the third argument is
     * true (0.081 against 0.074 on 8x6).
     */
    override fun setDisplayOptionList(map: HashMap<Point, IconDisplayOption>, dpi: Int) {
        map[Point(8, 6)] = IconDisplayOption(
                listOf(
                    ItemSize(0.074f, false, false, getAdjustSizeByPoint(Point(8, 6))),
                    ItemSize(0.074f, true, false, getAdjustSizeByPoint(Point(8, 6))),
                    ItemSize(0.081f, false, true, getAdjustSizeByPoint(Point(8, 6))),
                    ItemSize(0.081f, true, true, getAdjustSizeByPoint(Point(8, 6))),
                ),
                0.003f,
                0.003f,
                13f,
                13f,
            )
        map[Point(10, 6)] = IconDisplayOption(
                listOf(
                    ItemSize(0.067f, false, false, getAdjustSizeByPoint(Point(10, 6))),
                    ItemSize(0.067f, true, false, getAdjustSizeByPoint(Point(10, 6))),
                    ItemSize(0.074f, false, true, getAdjustSizeByPoint(Point(10, 6))),
                    ItemSize(0.074f, true, true, getAdjustSizeByPoint(Point(10, 6))),
                ),
                0.0025f,
                0.0025f,
                13f,
                13f,
            )
    }

    /**
     * A new list is built on each call, so each ItemSize holds its own mutable copy. SMALL is
     * -0.006 only for 10x6 and -0.007 for every other grid, while LARGE is 0.007 for both.
     */
    private fun getAdjustSizeByPoint(point: Point): MutableList<Map<ItemSizeLevel, Float>> {
        if(point == DEFAULT_GRID_FOR_LARGE_TABLET) {
            return mutableListOf(mapOf(ItemSizeLevel.SMALL to -0.006f), mapOf(ItemSizeLevel.LARGE to 0.007f))

        }
        return mutableListOf(mapOf(ItemSizeLevel.SMALL to -0.007f), mapOf(ItemSizeLevel.LARGE to 0.007f))
    }

    private fun isLargeTablet(): Boolean {
        return largeSizePx() >= LARGE_TABLET_SIZE
    }

    /**
     * The checks run in order: a 1x1 span or a null grid gives full scale, and landscape narrows
     * any larger span to 0.78. Portrait compares grid.y with DEFAULT_GRID.x, which is 8, so both
     * supported grids (y = 6) keep 1.
     */
    override fun getSpannableSizeScale(grid: Point?, span: Point): PointF {
        return if (span.x == 1 && span.y == 1) {
            PointF(1f,1f)
        } else if (grid == null) {
            PointF(1f,1f)
        } else if (windowBounds.isLandscape()) {
            PointF(ALIGNED_SPANNABLE_TABLET_SIZE_SCALE, 1f)
        } else {
            PointF(if (grid.y <= DEFAULT_GRID.x) 1f else ALIGNED_SPANNABLE_TABLET_SIZE_SCALE, 1f)
        }
    }

    /**
     * Each margin is cellSize times a ratio, truncated by toInt. For example, landscape on 8x6
     * with a capsule shape and a 200x200 cell gives 54 wide (200 * 0.27) and 30 high (200 * 0.15).
     */
    override fun getFixedWidgetMargin(
        blockLabelLandscape: Boolean,
        isCapsuleShape: Boolean,
        span: Point,
        grid: Point?,
        cellSize: Size
    ): Size {
        // Without a grid, both ratios are 1.0, so the margin equals the whole cell.
        grid ?: return Size(
            (cellSize.width * FIXED_PORTRAIT_HORIZONTAL_MARGIN_RATIO).toInt(),
            (cellSize.height * FIXED_PORTRAIT_VERTICAL_MARGIN_RATIO).toInt()
        )

        return if (windowBounds.isLandscape()) {
            // In landscape, up to 8 columns uses a width ratio of 0.27 with a height ratio of
            // 0.12, or 0.15 for capsule shapes. 10x6 uses 0.24 and 0.15.
            if (grid.x <= DEFAULT_GRID.x) {
                Size(
                    (cellSize.width * FIXED_LANDSCAPE_SMALL_GRID_HORIZONTAL_MARGIN_RATIO).toInt(),
                    (cellSize.height * (if (!isCapsuleShape) FIXED_LANDSCAPE_SMALL_VERTICAL_MARGIN_RATIO else FIXED_LANDSCAPE_MARGIN_RATIO)).toInt()
                )
            } else {
                Size(
                    (cellSize.width * FIXED_LANDSCAPE_LARGE_GRID_HORIZONTAL_MARGIN_RATIO).toInt(),
                    (cellSize.height * FIXED_LANDSCAPE_MARGIN_RATIO).toInt()
                )
            }
        } else {
            // Both supported grids have y = 6, so in portrait they take this 0.19 branch. The
            // height ratio is 0.15 in either branch.
            if (grid.y <= DEFAULT_GRID.x) {
                Size(
                    (cellSize.width * FIXED_PORTRAIT_SMALL_GRID_HORIZONTAL_MARGIN_RATIO).toInt(),
                    (cellSize.height * FIXED_LANDSCAPE_MARGIN_RATIO).toInt()
                )
            } else {
                Size(
                    (cellSize.width * FIXED_PORTRAIT_LARGE_GRID_HORIZONTAL_MARGIN_RATIO).toInt(),
                    (cellSize.height * FIXED_LANDSCAPE_MARGIN_RATIO).toInt()
                )
            }
        }
    }
}
