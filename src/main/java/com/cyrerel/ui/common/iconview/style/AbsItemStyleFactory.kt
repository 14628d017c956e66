/*
 * Works out the on-screen geometry of home-screen items: icon size, label size, text padding,
 * position and inner padding for a single cell, and size, margins and visibility for items
 * spanning several cells. Subclasses supply per-grid tables of sizes indexed by a zoom level, and
 * the zoom level is the index of the first screenZoomLevel entry that contains the display
 * density. On first use, setDisplayOptionList turns these tables into one IconDisplayOption per
 * supported grid. getItemStyle reads that option and multiplies the fractional sizes by fixedWidth
 * in portrait or fixedHeight in landscape. getSpannableStyle builds on getItemStyle, either
 * matching the span to the icon box or filling the span minus fixed margins.
 */
package com.cyrerel.ui.common.iconview.style

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.util.Size
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.within
import com.cyrerel.sdk.source.CommonSettingsDataSource.ItemSizeLevel
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.SpannableOption
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.ui.common.util.ResourceUtil
import com.cyrerel.ui.common.widget.WidgetTemplate
import dagger.hilt.EntryPoints
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Subclasses must provide defaultGridOption, and it has to be one of the supportGridList entries,
 * because getDefaultDisplayOption looks it up with getValue.
 */
abstract class AbsItemStyleFactory(context: Context) : ItemStyleFactory, LogTag {

    override val TAG = "AbsIconStyleFactory"

    /**
     * Resolved through the Hilt singleton entry point on first access, so construction does not
     * touch the window.
     */
    protected val windowBounds: WindowBounds by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility.getWindowBound(context.getHomeContext())
    }

    private val displayMetrics = context.resources.displayMetrics
    private val configDensityDpi = context.resources.configuration.densityDpi
    protected val densityDpi = context.resources.displayMetrics.densityDpi

    /**
     * The window width is read once and cached. The navigation bar size is removed only in
     * portrait when excludeNavigationArea is true, and later rotations do not change the value.
     */
    val fixedWidth by lazy {
        if (excludeNavigationArea && !windowBounds.isLandscape()) {
            windowBounds.width - ResourceUtil.getNavbarSize(true)
        } else {
            windowBounds.width
        }
    }
    /**
     * This mirrors fixedWidth: the navigation bar is removed from the height only in landscape,
     * and the value is computed once.
     */
    val fixedHeight by lazy {
        if (excludeNavigationArea && windowBounds.isLandscape()) {
            windowBounds.height - ResourceUtil.getNavbarSize(false)
        } else {
            windowBounds.height
        }
    }

    /**
     * Returns the longer side of the window, whatever the current orientation is.
     */
    protected fun largeSizePx(): Int = maxOf(windowBounds.width, windowBounds.height)

    /**
     * This is the smallest label size handed to ItemStyleUtil.createCustomItemStyle when it builds
     * a style for a cell that cannot fit the normal layout.
     */
    private val minLabelSize = context.resources.getDimensionPixelSize(
        com.cyrerel.ui.common.R.dimen.min_icon_text_size).toFloat()

    /**
     * The tables are keyed by grid, and each list has one value per zoom level. Icon sizes are
     * fractions of fixedWidth or fixedHeight, since getItemSize multiplies them by that side.
     */
    open val iconSizePortList = hashMapOf<Point, List<Float>>()
    open val hideLabelIconSizePortList = hashMapOf<Point, List<Float>>()
    open val iconSizeLandList = hashMapOf<Point, List<Float>>()
    open val hideLabelIconSizeLandList = hashMapOf<Point, List<Float>>()
    open val textSizeList = hashMapOf<Point, List<Float>>()
    open val smallLevelSizeList = hashMapOf<Point, List<Float>>()
    open val largeLevelSizeList = hashMapOf<Point, List<Float>>()
    open val smallLevelLandList = hashMapOf<Point, List<Float>>()
    open val largeLevelLandList = hashMapOf<Point, List<Float>>()
    /**
     * One display option is built for each grid listed here. An empty list leaves the option map
     * empty, and the lazy map below then fails at maxOf.
     */
    open val supportGridList: List<Point> = ArrayList()
    /**
     * These lists are the fallback when a grid has no entry in the matching table. They must not
     * be empty, because getOrDefault reads index 0.
     */
    open val defaultSmallLevelLand = emptyList<Float>()
    open val defaultSmallLevel = emptyList<Float>()
    open val defaultLargeLevelLand = emptyList<Float>()
    open val defaultLargeLevel = emptyList<Float>()
    open val defaultIconSize = emptyList<Float>()
    open val defaultIconSizeLand = emptyList<Float>()
    open val defaultTextSize = emptyList<Float>()
    /**
     * This density is used in place of the real one when no zoom level lists the real density.
     */
    open val defaultDpi = 420
    open val defaultDrawablePadding = 0f
    open val excludeNavigationArea = false

    /**
     * Built once on first use, and it fills maxGridOption as a side effect. Grids are compared as
     * x * 10 + y, so (5,6) gives 56 and beats (4,7) at 47, and 56 is unpacked back to Point(5,6);
     * this needs y below 10.
     */
    private val supportDisplayOptionList by lazy {
        val map = hashMapOf<Point, IconDisplayOption>().also { setDisplayOptionList(it) }
        // Grids are ranked by the packed value x * 10 + y
        maxGridOption = map.keys.maxOf { it.x * 10 + it.y }.let { Point(it / 10, it % 10) }
        map
    }

    /**
     * Each inner list holds the densities that belong to one zoom level. The position of that list
     * in the outer list is the index used for every size table.
     */
    open var screenZoomLevel: List<List<Int>> = emptyList()

    /**
     * This is recomputed on each read from the side that sizes use. For example, 1080 * 0.008 =
     * 8.64, truncated to Point(8, 8).
     */
    private val innerPadding: Point
        get() = {
            val innerPadding = ((if (windowBounds.isLandscape()) fixedHeight
            else fixedWidth) * INNER_PADDING_RATIO).toInt()
            Point(innerPadding, innerPadding)
        }.invoke()

    private var maxGridOption = Point()

    /**
     * The grid whose option is used when no grid is given or the given grid is not supported.
     */
    abstract val defaultGridOption: Point
    val labelSize get() = getLabelSize(getDefaultDisplayOption())

    /**
     * Gives the smallest cell height that fits a LARGE-level icon plus its label on the default
     * grid, with slack added by dividing by 0.9.
     */
    fun getNormalMinCellHeight(styleOption: StyleOption): Int {
        val displayOption = getDefaultDisplayOption(null)

        val hideText = styleOption.hideOption.iconItem || styleOption.hideOption.default

        val textSize = if (hideText) 0f else getLabelSize(displayOption)
        val textPadding = if (hideText) 0 else getTextPadding(displayOption)
        val textHeight = ItemStyleUtil.getTextHeightPx(displayMetrics, textSize)
        // The LARGE level is set on a copy, so the caller's styleOption keeps its own sizeLevel.
        val largeLevelItemSize = getItemSize(displayOption, styleOption.copy().apply { sizeLevel = ItemSizeLevel.LARGE })
        // Example: a LARGE icon of 248.4 px, 10 px of padding and a 40 px text height give 298.4 /
        // 0.9 = 331.56, rounded up to 332.
        return ceil((largeLevelItemSize + textPadding + textHeight) / BIG_HEIGHT_MULTIPLIER).toInt()
    }

    /**
     * This is the default scale, 1:1 against the icon size, used by getAlignedSpannableStyle;
     * subclasses can shrink the aligned span per grid.
     */
    open fun getSpannableSizeScale(grid: Point?, span: Point): PointF {
        return PointF(ALIGNED_SPANNABLE_BASIC_SIZE_SCALE, ALIGNED_SPANNABLE_BASIC_SIZE_SCALE)
    }

    /**
     * When this returns false for a grid, the portrait ItemSize entries get no SMALL or LARGE
     * adjustments. hasSizeLevel then fails in portrait, and getItemStyle skips the medium
     * adjustment.
     */
    open fun canAdjustSizeByLevel(grid: Point?) = true
    /**
     * The base class returns 0 for every orientation.
     */
    open fun getTextOrientation(orientation: Int): Int {
        return 0
    }

    /**
     * Fills the map with one display option for each supported grid, using the zoom level that
     * matches dpi.
     */
    open fun setDisplayOptionList(map: HashMap<Point, IconDisplayOption>, dpi: Int = densityDpi) {
        // indexOfFirst returns -1, which equals INVALID_LEVEL, when no level lists this density.
        val index = screenZoomLevel.indexOfFirst { it.contains(dpi) }
        info("setDisplayOptionList $dpi $index")

        if (index != INVALID_LEVEL) {
            supportGridList.forEach { grid ->
                map[grid] = displayOption(index, grid)
            }
        } else {
            info("There is no $dpi so DefaultDpi($defaultDpi) is used.")
            // The retry ends only if defaultDpi appears in some screenZoomLevel entry.
            setDisplayOptionList(map, defaultDpi)
        }
        map.keys.forEach { info("setDisplayOptionList: $dpi ${map[it]}") }
    }

    /**
     * Adds two single-entry maps, SMALL first and then LARGE, each taken from the orientation's
     * table for the grid or from its default list. No MEDIUM entry is added here.
     */
    private fun addAdjustSizeListByScale(
        sizeList: MutableList<Map<ItemSizeLevel, Float>>,
        grid: Point,
        index: Int,
        isLand: Boolean
    ) {
        sizeList.add(
            mapOf(
                ItemSizeLevel.SMALL to if (isLand) {
                    smallLevelLandList[grid]?.getOrDefault(index) ?: defaultSmallLevelLand.getOrDefault(index)
                } else {
                    smallLevelSizeList[grid]?.getOrDefault(index) ?: defaultSmallLevel.getOrDefault(index)
                }
            )
        )

        sizeList.add(
            mapOf(
                ItemSizeLevel.LARGE to if (isLand) {
                    largeLevelLandList[grid]?.getOrDefault(index) ?: defaultLargeLevelLand.getOrDefault(index)
                } else {
                    largeLevelSizeList[grid]?.getOrDefault(index) ?: defaultLargeLevel.getOrDefault(index)
                }
            )
        )
    }

    /**
     * An index past the end falls back to the first element; for example, [0.2, 0.22] at index 3
     * gives 0.2. An empty list throws.
     */
    private fun List<Float>.getOrDefault(index: Int): Float {
        return if (index >= size) {
            this[0]
        } else {
            this[index]
        }
    }

    /**
     * Builds four ItemSize entries in a fixed order: portrait, landscape, portrait without label,
     * landscape without label. getItemSizeWithAdjustMedium and getItemSizeBySizeLevel depend on
     * this order to find the labelled entry first.
     */
    private fun displayOption(zoomLevel: Int, grid: Point): IconDisplayOption {
        var iconSizePort = ItemSize(
            size = iconSizePortList[grid]?.getOrDefault(zoomLevel) ?: defaultIconSize.getOrDefault(zoomLevel)
        )
        // Landscape entries always receive level adjustments; portrait entries receive them only
        // when canAdjustSizeByLevel allows it.
        if (canAdjustSizeByLevel(grid)) {
            addAdjustSizeListByScale(iconSizePort.adjustSizeByLevel, grid, zoomLevel, false)
        }

        val iconSizeLand = ItemSize(
            size = iconSizeLandList[grid]?.getOrDefault(zoomLevel)
                ?: defaultIconSizeLand.getOrDefault(zoomLevel),
            isLand = true
        ).apply {
            addAdjustSizeListByScale(adjustSizeByLevel, grid, zoomLevel, true)
        }

        // A grid missing from the portrait no-label table falls back to defaultIconSize, the same
        // list the labelled portrait size uses.
        var iconSizePortNoLabel = ItemSize(
            size = hideLabelIconSizePortList[grid]?.getOrDefault(zoomLevel)
                ?: defaultIconSize.getOrDefault(zoomLevel),
            hideLabel = true
        )

        if (canAdjustSizeByLevel(grid)) {
            addAdjustSizeListByScale(iconSizePortNoLabel.adjustSizeByLevel, grid, zoomLevel, false)
        }

        val iconSizeLandNoLabel = ItemSize(
            size = hideLabelIconSizeLandList[grid]?.getOrDefault(zoomLevel)
                ?: defaultIconSizeLand.getOrDefault(zoomLevel),
            isLand = true,
            hideLabel = true
        ).apply {
            addAdjustSizeListByScale(adjustSizeByLevel, grid, zoomLevel, true)
        }

        val itemSizeList =
            listOf(iconSizePort, iconSizeLand, iconSizePortNoLabel, iconSizeLandNoLabel)

        // The same drawable padding and the same text size from textSizeList are passed for both
        // orientations.
        return IconDisplayOption(
            itemSizeList,
            defaultDrawablePadding,
            defaultDrawablePadding,
            textSizeList[grid]?.getOrDefault(zoomLevel) ?: defaultTextSize.getOrDefault(zoomLevel),
            textSizeList[grid]?.getOrDefault(zoomLevel) ?: defaultTextSize.getOrDefault(zoomLevel)
        )
    }

    /**
     * Used when the normal layout fails ItemStyleUtil.isValidStyle. ItemStyleUtil fits the icon
     * and label into the cell, with minLabelSize as the lower bound for the label.
     */
    private fun createCustomItemStyle(
        styleOption: StyleOption,
        cellSize: Size,
        itemSize: Int,
        textPadding: Int,
        labelSize: Float,
        originalLabelSize: Float
    ): ItemStyle {
        return ItemStyleUtil.createCustomItemStyle(
            displayMetrics, configDensityDpi, cellSize, itemSize, textPadding,
            labelSize, minLabelSize, (styleOption.hideOption.iconItem || styleOption.hideOption.default)
        ).apply {
            labelStyle.originalTextSize = originalLabelSize
            innerPadding = this@AbsItemStyleFactory.innerPadding
            scale = styleOption.scale
            // The content size is computed from the item size that createCustomItemStyle chose,
            // not from the requested itemSize.
            contentSize = ItemStyleUtil.getContentSize(displayMetrics, this.itemSize, textPadding, labelSize)
        }
    }

    /**
     * Builds the style when the icon, padding and label fit the cell as they are.
     * ItemStyleUtil.getItemPosition places the content inside the cell.
     */
    private fun createNormalItemStyle(
        styleOption: StyleOption,
        cellSize: Size,
        contentSize: Int,
        itemSize: Int,
        textPadding: Int,
        labelSize: Float,
        originalLabelSize: Float
    ): ItemStyle {
        return ItemStyle(itemSize, contentSize, textPadding).apply {
            if (styleOption.hideOption.iconItem || styleOption.hideOption.default) {
                labelStyle.hideLabel = true
            }
            labelStyle.orientation = 0
            labelStyle.textSize = labelSize
            labelStyle.originalTextSize = originalLabelSize
            position = ItemStyleUtil.getItemPosition(cellSize, itemSize, contentSize)
            innerPadding = this@AbsItemStyleFactory.innerPadding
            scale = styleOption.scale
        }
    }

    /**
     * Returns true only when the LARGE icon fits the cell together with padding and label, and
     * MEDIUM is strictly smaller than LARGE.
     */
    private fun hasDifferentSizeLevel(
        iconOption: IconDisplayOption,
        styleOption: StyleOption,
        cellSize: Size,
        textPadding: Int,
        labelSize: Float
    ): Boolean {
        val largeLevelItemSize = getItemSize(iconOption, styleOption.copy().apply { sizeLevel = ItemSizeLevel.LARGE })
        val mediumLevelItemSize = getItemSize(iconOption, styleOption.copy().apply { sizeLevel = ItemSizeLevel.MEDIUM })
        val height = ItemStyleUtil.getTextHeightPx(displayMetrics, labelSize)
        return (ItemStyleUtil.isValidStyle(cellSize, largeLevelItemSize.toInt(), textPadding, height)
                && mediumLevelItemSize < largeLevelItemSize)
    }

    /**
     * Chooses the icon's pixel size, then builds a normal style if it fits the cell and a custom
     * style if it does not.
     */
    override fun getItemStyle(
        cellSize: Size,
        styleOption: StyleOption,
        grid: Point?,
        adjustSizeLevel: Boolean
    ): ItemStyle {
        val displayOption = getDefaultDisplayOption(grid)

        val hideText = styleOption.hideOption.iconItem
                || styleOption.hideOption.default

        val textPadding = if (hideText) 0 else getTextPadding(displayOption)
        val textSize = if (hideText) 0f else getLabelSize(displayOption)

        // The label size is taken even when the label is hidden, so originalTextSize keeps the
        // real size while textSize is 0.
        val labelSize = getLabelSize(displayOption)
        // The medium adjustment applies only when the caller asks for it, the grid allows levels,
        // a LARGE entry exists, and LARGE either does not fit or is no larger than MEDIUM.
        val drawableSize = if (adjustSizeLevel && canAdjustSizeByLevel(grid)
            && hasSizeLevel(displayOption, ItemSizeLevel.LARGE)
            && !hasDifferentSizeLevel(displayOption, styleOption, cellSize, textPadding, textSize)) {
            getItemSizeWithAdjustMedium(displayOption, styleOption, cellSize, textPadding, textSize)
        } else {
            getItemSize(displayOption, styleOption)
        }.times(styleOption.scale).toInt()

        val contentSize = ItemStyleUtil.getContentSize(displayMetrics, drawableSize, textPadding, textSize)
        val containerHeight = ItemStyleUtil.getTextHeightPx(displayMetrics, textSize)
        // Here the hidden-label case counts with a text height for size 0 and no padding.
        if (ItemStyleUtil.isValidStyle(cellSize, drawableSize, textPadding, containerHeight)) {
            return createNormalItemStyle(
                styleOption, cellSize, contentSize, drawableSize, textPadding, textSize, labelSize)
        }

        return createCustomItemStyle(
            styleOption, cellSize, drawableSize, textPadding, textSize, labelSize)
    }

    /**
     * The span is aligned to the icon's own box when labels are supported, landscape labels are
     * not blocked, and either followIconStyle is set or the icon and the span have the same hidden
     * state. Otherwise the span fills its cells minus fixed margins.
     */
    override fun getSpannableStyle(
            cellSize: Size, span: Point,
            styleOption: StyleOption, supportLabel: Boolean,
            grid: Point?, spannableOption: SpannableOption, adjustSizeLevel: Boolean
    ): SpannableStyle {
        val itemStyle = getItemStyle(cellSize, styleOption, grid, adjustSizeLevel)
        return if ((spannableOption.followIconStyle || styleOption.hideOption.iconItem == styleOption.hideOption.spannableItem)
                && supportLabel && !spannableOption.blockLandscapeLabel) {
            getAlignedSpannableStyle(itemStyle, cellSize, span, styleOption, grid, spannableOption)
        } else {
            getFullSizeSpannableStyle(
                itemStyle, cellSize, span, styleOption,
                supportLabel, grid, spannableOption
            )
        }
    }

    /**
     * isStandardized receives supportLabel from getSpannableStyle.
     */
    private fun getFullSizeSpannableStyle(
        itemStyle: ItemStyle, cellSize: Size, span: Point, styleOption: StyleOption,
        isStandardized: Boolean, grid: Point?, spannableOption: SpannableOption
    ): SpannableStyle {
        // A capsule shape is used only for single-row spans.
        val useCapsuleShape = isStandardized && span.y == 1 && spannableOption.supportCapsuleShape
        val margin = getFixedWidgetMargin(
            spannableOption.blockLandscapeLabel,
            useCapsuleShape,
            span,
            grid,
            cellSize
        )
        // Example: in portrait, 270x300 cells with a (2,2) span give margins of round(270 * 0.118)
        // = 32 on each side, so the span is 540 - 64 = 476 wide and 600 - 64 = 536 high.
        val spannableSize = Size(
            cellSize.width * span.x - margin.width * 2,
            cellSize.height * span.y - margin.height * 2
        )
        // A span is hidden whenever labels are not supported, even if neither hide flag is set.
        val visibility = if (styleOption.hideOption.spannableItem
            || styleOption.hideOption.default
            || !isStandardized) View.INVISIBLE else View.VISIBLE
        return SpannableStyle(
            spannableSize,
            0,
            Point(margin.width, margin.height),
            itemStyle.innerPadding,
            MutableLiveData(visibility)
        ).also {
            val labelStyle = itemStyle.labelStyle
            // The labelStyle object of the freshly built itemStyle is changed in place before it
            // is wrapped in LiveData.
            if (visibility == View.INVISIBLE) {
                labelStyle.hideLabel = true
                labelStyle.textSize = 0f
            }
            it.labelStyle = MutableLiveData(labelStyle)
        }
    }

    /**
     * Sizes the span from the icon box scaled by getSpannableSizeScale, then grows it by whole
     * cells for each extra column and row.
     */
    private fun getAlignedSpannableStyle(
        itemStyle: ItemStyle,
        cellSize: Size,
        span: Point,
        styleOption: StyleOption,
        grid: Point?,
        spannableOption: SpannableOption
    ): SpannableStyle {
        // This flag only selects the geometry. When it is VISIBLE, the span takes the full cell
        // width minus margins instead of the icon-aligned width.
        val visibility = if (styleOption.hideOption.iconItem == false
            && styleOption.hideOption.spannableItem && spannableOption.followIconStyle) View.VISIBLE else View.INVISIBLE
        val margins = getFixedWidgetMargin(false, false, span, grid, cellSize)
        val alignedSpannableWidth =
            (itemStyle.itemSize * getSpannableSizeScale(grid, span).x).toInt()
        val alignedSpannableHeight =
            (itemStyle.itemSize * getSpannableSizeScale(grid, span).y).toInt()
        // These offsets center the scaled box on the icon. For example, itemSize 200 at scale 0.86
        // gives 172 and an offset of (200 - 172) / 2 = 14.
        val offsetX = (itemStyle.itemSize-alignedSpannableWidth)/2
        val offsetY = (itemStyle.itemSize-alignedSpannableHeight)/2
        // Example: in the icon-aligned case, 172 plus one extra 270 px column gives a width of
        // 442.
        val width = if (visibility == View.VISIBLE) {
            (cellSize.width * span.x - margins.width * 2)
        } else alignedSpannableWidth + cellSize.width * (span.x - 1)
        val height = alignedSpannableHeight + cellSize.height * (span.y - 1)
        // The visibility actually reported is separate from the geometry flag above. It hides the
        // span if the icon is hidden, if default hiding is on, or if the span is hidden without
        // followIconStyle.
        val finalVisibility = if ((!spannableOption.followIconStyle && styleOption.hideOption.spannableItem)
                || styleOption.hideOption.iconItem
                || styleOption.hideOption.default
        ) View.INVISIBLE else View.VISIBLE

        return SpannableStyle(
            Size(width, height),
            itemStyle.drawablePadding + offsetY,
            Point(
                if (visibility == View.VISIBLE) margins.width else itemStyle.position.x + offsetX,
                itemStyle.position.y + offsetY
            ),
            itemStyle.innerPadding,
            MutableLiveData(finalVisibility)
        ).also {
            val labelStyle = itemStyle.labelStyle
            if (finalVisibility == View.INVISIBLE) {
                labelStyle.hideLabel = true
                labelStyle.textSize = 0f
            }
            it.labelStyle = MutableLiveData(labelStyle)
        }
    }

    /**
     * Returns pixels: the level adjustment for the requested size level plus the medium-level
     * fraction, both multiplied by the orientation's fixed side.
     */
    private fun getItemSizeWithAdjustMedium(
        iconOption: IconDisplayOption, styleOption: StyleOption,
        cellSize: Size, textPadding: Int, labelSize: Float): Float {
        // The first entry for the orientation is the labelled one, because displayOption builds
        // the labelled sizes before the no-label ones.
        val itemSize = iconOption.itemSizeList.first { it.isLand == windowBounds.isLandscape() }
        val adjustSizeLevel = itemSize.findAdjustSizeBySizeLevel(styleOption.sizeLevel)

        val fixedSize = if (windowBounds.isLandscape()) fixedHeight else fixedWidth
        val labelHeight = ItemStyleUtil.getTextHeightPx(displayMetrics, labelSize)
        val adjustMediumIconSize = adjustMediumItemSizeLevel(
            itemSize, cellSize, fixedSize, textPadding, labelHeight)
        // Example: with a medium fraction of 0.19685, an adjustment of 0 and a width of 1080, the
        // result is about 212.6 px.
        return (adjustSizeLevel + adjustMediumIconSize) * fixedSize
    }

    /**
     * Returns pixels: (base fraction + level adjustment) * fixed side. A level with no entry adds
     * 0, so MEDIUM gives the base size.
     */
    private fun getItemSize(iconOption: IconDisplayOption, styleOption: StyleOption): Float {
        val itemSize = iconOption.itemSizeList.let {
            val landScapeFilter = it.filter { item -> item.isLand == windowBounds.isLandscape() }
            // There are two entries for each orientation, so the one whose hideLabel matches
            // hideOption.iconItem is picked; hideOption.default is not considered here.
            if (landScapeFilter.size > 1) landScapeFilter.first {
                it.hideLabel == styleOption.hideOption.iconItem
            } else landScapeFilter[0]
        }
        val adjustSize = if (windowBounds.isLandscape()) fixedHeight else fixedWidth

        val adjustSizeLevel = itemSize.findAdjustSizeBySizeLevel(styleOption.sizeLevel)

        // Example: a base of 0.2 plus a LARGE adjustment of 0.03, on a 1080 width, gives 0.23 *
        // 1080 = 248.4.
        return (itemSize.size + adjustSizeLevel) * adjustSize
    }

    // Medium size lies halfway between the base (or small-adjusted) size and the largest size the cell allows
    private fun adjustMediumItemSizeLevel(
        itemSize: ItemSize, cellSize: Size,
        baseFixedSize: Int, textPadding: Int, textHeight: Int
    ): Float {
        // A SMALL adjustment of 0 selects the branch that uses the base size scaled by 0.95 in
        // place of a small-adjusted size.
        val adjustSizeLevel = itemSize.findAdjustSizeBySizeLevel(ItemSizeLevel.SMALL)
        // The largest icon the cell allows is 90% of the cell width or 90% of the cell height
        // minus label space, whichever is smaller. For example, a 270x300 cell with 10 px padding
        // and a 40 px label gives min(243, 220) = 220.
        val maxIconWidth = min(
                cellSize.width * ADJUST_MEDIUM_LEVEL_SCALE_MAX_RATE,
                cellSize.height * ADJUST_MEDIUM_LEVEL_SCALE_MAX_RATE - textPadding - textHeight
        ).coerceAtLeast(0f)
        return if (adjustSizeLevel == 0f) {
            // Example: 220 + 0.2 * 1080 * 0.95 = 425.2, and 425.2 / 2 / 1080 gives a fraction of
            // about 0.19685.
            val iconSizeMedium = maxIconWidth + itemSize.size * baseFixedSize * ADJUST_MEDIUM_SCALE_NONE_SMALL
            iconSizeMedium / 2f / baseFixedSize
        } else {
            // First the midpoint between the small-adjusted icon and the maximum is taken. That
            // midpoint plus the small adjustment is then averaged with the maximum again. For
            // example, small -0.02 and base 0.2 give 0.19185, then (220 + 0.17185 * 1080) / 2160 ≈
            // 0.18778.
            val adjustBasicIconSize = adjustSizeLevel + itemSize.size
            val adjustBasicAdjustSize = baseFixedSize * adjustBasicIconSize + maxIconWidth
            val adjustBasicSizeMedium = adjustBasicAdjustSize / 2f / baseFixedSize
            val iconSizeMedium = maxIconWidth + (adjustSizeLevel + adjustBasicSizeMedium) * baseFixedSize
            iconSizeMedium / 2f / baseFixedSize
        }
    }

    /**
     * Returns the adjustment stored for the level in the first map that has it, or 0 if no map has
     * the level.
     */
    private fun ItemSize.findAdjustSizeBySizeLevel(sizeLevel: ItemSizeLevel): Float {
        return adjustSizeByLevel.firstOrNull { it.containsKey(sizeLevel) }?.get(sizeLevel) ?: 0f
    }

    /**
     * Only the labelled entry for the current orientation is checked.
     */
    private fun hasSizeLevel(iconOption: IconDisplayOption, itemSizeLevel: ItemSizeLevel): Boolean {
        return getItemSizeBySizeLevel(iconOption, itemSizeLevel) != null
    }

    private fun getItemSizeBySizeLevel(iconOption: IconDisplayOption, itemSizeLevel: ItemSizeLevel): ItemSize? {
        return iconOption.itemSizeList.first { it.isLand == windowBounds.isLandscape() }.let {
            if (it.adjustSizeByLevel.any { level -> level.containsKey(itemSizeLevel) }) it else null
        }
    }

    /**
     * The padding ratio is multiplied by the orientation's fixed side and truncated to whole
     * pixels.
     */
    private fun getTextPadding(iconOption: IconDisplayOption): Int {
        return if (windowBounds.isLandscape()) {
            fixedHeight * iconOption.iconDrawablePaddingLand
        } else {
            fixedWidth * iconOption.iconDrawablePadding
        }.toInt()
    }

    /**
     * Returns the margin on each side of a full-size span in pixels, as horizontal width and
     * vertical height.
     */
    protected open fun getFixedWidgetMargin(blockLabelLandscape: Boolean,
                                            isCapsuleShape: Boolean,
                                            span: Point,
                                            grid: Point?,
                                            cellSize: Size): Size {
        // When landscape labels are blocked, a flat 2 px margin on all sides is used regardless of
        // orientation.
        if (blockLabelLandscape) {
            return Size(FULL_SIZE_SPANNABLE_PADDING_BLOCK_LABEL_LAND, FULL_SIZE_SPANNABLE_PADDING_BLOCK_LABEL_LAND)
        }
        return if (windowBounds.isLandscape()) {
            // WidgetTemplate.TINY spans get a narrower horizontal margin in landscape.
            val horizontalSpaceRatio = if (WidgetTemplate.TINY.span == span) {
                FIXED_LANDSCAPE_TINY_SIZE_HORIZONTAL_MARGIN
            } else {
                FIXED_LANDSCAPE_HORIZONTAL_MARGIN
            }
            val horizontalSpace = (cellSize.width * horizontalSpaceRatio).roundToInt()
            // A landscape capsule is 75% of the cell height, so each vertical margin is half the
            // rest. For example, a 200 px cell gives (200 - 150) / 2 = 25.
            val verticalSpace = if (isCapsuleShape) {
                (cellSize.height - (cellSize.height * FIXED_LANDSCAPE_CAPSULE_SHAPE_HEIGHT_RATIO).roundToInt()) / 2
            } else {
                (cellSize.height * FIXED_LANDSCAPE_VERTICAL_MARGIN).roundToInt()
            }
            Size(horizontalSpace, verticalSpace)
        } else {
            // Both portrait margins are computed from the cell width, including the vertical one.
            val size = (cellSize.width * FIXED_PORTRAIT_HORIZONTAL_MARGIN).roundToInt()
            val margin = if (isCapsuleShape) {
                // The smaller ratio, 0.808, applies only when grid.within(defaultGridOption)
                // holds; other grids and a null grid use 0.9. For example, a 270x300 cell gives
                // (300 - 218) / 2 = 41.
                val ratio = grid?.run {
                    if (within(defaultGridOption)) FIXED_PORTRAIT_CAPSULE_SHAPE_HEIGHT_RATIO else
                        FIXED_PORTRAIT_CAPSULE_SHAPE_LARGE_HEIGHT_RATIO
                } ?: FIXED_PORTRAIT_CAPSULE_SHAPE_LARGE_HEIGHT_RATIO
                (cellSize.height - (cellSize.width * ratio).roundToInt()) / 2
            } else (cellSize.width * FIXED_PORTRAIT_VERTICAL_MARGIN).roundToInt()
            Size(size, margin)
        }
    }

    /**
     * Chooses the label text size for the current orientation; this value is in the table's own
     * units and is not scaled by the window.
     */
    private fun getLabelSize(iconOption: IconDisplayOption): Float {
        return if (windowBounds.isLandscape()) {
            iconOption.iconTextSizeLand
        } else {
            iconOption.iconTextSize
        }
    }

    /**
     * A null grid or an unsupported grid falls back to the default grid's option. getValue throws
     * if the default grid itself has no option.
     */
    private fun getDefaultDisplayOption(grid: Point? = null): IconDisplayOption {
        return grid?.let {
            supportDisplayOptionList[it] ?: supportDisplayOptionList.getValue(defaultGridOption)
        } ?: supportDisplayOptionList.getValue(defaultGridOption)
    }

    /**
     * The ratios below are fractions of the cell or window side that each calculation multiplies
     * by.
     */
    companion object {
        const val INVALID_LEVEL = -1
        /**
         * This is the share of a cell's width or height that adjustMediumItemSizeLevel treats as
         * the largest icon allowed.
         */
        private const val ADJUST_MEDIUM_LEVEL_SCALE_MAX_RATE = 0.9f
        private const val ADJUST_MEDIUM_SCALE_NONE_SMALL = 0.95f
        /**
         * This is the fraction of the fixed side used for innerPadding.
         */
        private const val INNER_PADDING_RATIO = 0.008f
        /**
         * getNormalMinCellHeight divides by this value, which adds about 11% to the needed height.
         */
        private const val BIG_HEIGHT_MULTIPLIER = 0.9f

        const val ALIGNED_SPANNABLE_LONG_HEIGHT_SIZE_SCALE = 0.86f
        const val ALIGNED_SPANNABLE_BASIC_SIZE_SCALE = 1f

        /**
         * These are the portrait and landscape margins for full-size spans, as fractions of the
         * cell width or height.
         */
        private const val FIXED_PORTRAIT_HORIZONTAL_MARGIN = 0.118f
        private const val FIXED_PORTRAIT_VERTICAL_MARGIN = 0.118f
        private const val FIXED_LANDSCAPE_HORIZONTAL_MARGIN = 0.184f
        private const val FIXED_LANDSCAPE_TINY_SIZE_HORIZONTAL_MARGIN = 0.14f
        private const val FIXED_LANDSCAPE_VERTICAL_MARGIN = 0.1f
        private const val FULL_SIZE_SPANNABLE_PADDING_BLOCK_LABEL_LAND = 2

        /**
         * These are the capsule heights as fractions of the cell: portrait ones apply to the cell
         * width, the landscape one to the cell height.
         */
        private const val FIXED_PORTRAIT_CAPSULE_SHAPE_HEIGHT_RATIO = 0.808f
        private const val FIXED_PORTRAIT_CAPSULE_SHAPE_LARGE_HEIGHT_RATIO = 0.9f
        private const val FIXED_LANDSCAPE_CAPSULE_SHAPE_HEIGHT_RATIO = 0.75f
    }
}
