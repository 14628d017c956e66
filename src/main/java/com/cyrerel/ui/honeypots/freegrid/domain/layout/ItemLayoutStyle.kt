/*
 * Builds icon item styles for a free-form grid by delegating to a device-specific style factory
 * chosen from the context. updateCommonItemStyle stores a style option and the default-grid cell
 * size, then rebuilds the cached common style through createItemStyle. createItemStyle and
 * createSpannableItemStyle scale both that cell size and the option's scale by itemScale, zero the
 * padding and position, and apply themed label colors. Until a valid cell size is stored, it stays
 * (-1, -1). updateFactory swaps the factory but does not rebuild commonItemStyle.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import android.graphics.Point
import android.util.Size
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.context.getOrientation
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.SpannableOption
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.iconview.style.AbsItemStyleFactory
import com.cyrerel.ui.common.iconview.style.FoldCoverMainSyncItemStyleFactory
import com.cyrerel.ui.common.iconview.style.FoldFrontItemStyleFactory
import com.cyrerel.ui.common.iconview.style.FoldMainItemStyleFactory
import com.cyrerel.ui.common.iconview.style.ItemStyleFactory
import com.cyrerel.ui.common.iconview.style.PhoneItemStyleFactory
import com.cyrerel.ui.common.iconview.style.TabletItemStyleFactory
import kotlin.math.roundToInt

class ItemLayoutStyle(
    context: Context,
    private val coverSyncHelper: CoverSyncHelper,
    private val whiteBgColorUpdater: WhiteBgColorUpdater,
) : LogTag {
    override val TAG: String = "ItemLayoutStyle"

    companion object {
        /**
         * Spannable cell height is the width times this ratio, truncated, so a width of 150 gives
         * a height of 169.
         */
        private const val SPANNABLE_ITEM_WIDTH_TO_HEIGHT_RATIO = 1.13F
        /**
         * These return a new Point on each call because Point's fields are mutable and each result
         * is assigned into a style.
         */
        private fun INVALID_POINT() = Point(-1, -1)
        private fun NO_PADDING() = Point(0, 0)
    }

    // Item style built from the common style option and the default grid cell size
    var commonItemStyle: ItemStyle = ItemStyle()
        /**
         * Equal values are ignored, so the log records only real changes.
         */
        private set(style) {
            if (field == style) return
            field = style
            info("updateCommonItemStyle = $style")
        }

    /**
     * Chosen once at construction and replaced only by updateFactory.
     */
    private var factory: AbsItemStyleFactory = getItemStyleFactory(context)
    private var commonStyleOption: StyleOption = StyleOption()
        set(option) {
            if (field == option) return
            field = option
            info("updateCommonStyleOption = $option")
        }

    // Cell size of the default grid, used as the base unit for item sizes
    private var cellSizeBasedOnDefaultGrid: Point = INVALID_POINT()
        set(size) {
            if (field == size) return
            field = size
            info("updateCellSizeBasedOnDefaultGrid = $size")
        }

    init {
        info("init, baseItemSize = $cellSizeBasedOnDefaultGrid, styleOption = $commonStyleOption")
    }

    fun getItemUnitSize(): Size {
        return Size(commonItemStyle.itemSize, commonItemStyle.contentSize)
    }

    /**
     * The height comes from the scaled width and the ratio, not from the cell's own height. For
     * example, a 100x120 cell at scale 1.5 gives a width of 150 and a height of 169.
     */
    private fun getCellSizeForSpannableStyle(itemScale: Float): Size {
        val itemSize = Point(
            (cellSizeBasedOnDefaultGrid.x * itemScale).roundToInt(),
            (cellSizeBasedOnDefaultGrid.y * itemScale).roundToInt()
        )
        return getToSize(
            Point(itemSize.x, (itemSize.x * SPANNABLE_ITEM_WIDTH_TO_HEIGHT_RATIO).toInt())
        )
    }

    fun getOriginalCellSizeForSpannableStyle(): Size {
        return getCellSizeForSpannableStyle(1.0F)
    }

    /**
     * The tablet check runs first. On a fold model, the cover-main sync factory is used only on
     * the main display while sync is enabled.
     */
    private fun getItemStyleFactory(context: Context): AbsItemStyleFactory {
        return when {
            ModelFeature.isTabletModel() -> TabletItemStyleFactory(context)
            ModelFeature.isFoldModel() -> {
                if (coverSyncHelper.isCoverMainSyncEnabled() && context.isMainDisplay()) {
                    FoldCoverMainSyncItemStyleFactory(context)
                } else if (context.isMainDisplay()) {
                    FoldMainItemStyleFactory(context)
                } else {
                    FoldFrontItemStyleFactory(context)
                }
            }
            else -> PhoneItemStyleFactory(context)
        }
    }
    /**
     * Rejects the update while the cell size is still (-1, -1), or when neither the option nor the
     * cell size differs from the stored values.
     */
    private fun isUpdateValid(change: Pair<StyleOption, Point>): Boolean {
        return change.second != INVALID_POINT()
            && (commonStyleOption != change.first
            || cellSizeBasedOnDefaultGrid != change.second)
    }

    private fun getToSize(point: Point) = Size(point.x, point.y)

    fun createItemStyle(itemScale: Float = 1.0F, target: String = "common"): ItemStyle {
        // The cast throws if the current factory does not implement ItemStyleFactory.
        val factory = factory as ItemStyleFactory
        // A 120x140 cell at itemScale 0.5 becomes 60x70, and the option's scale is multiplied by
        // the same factor.
        val itemSize = Point(
            (cellSizeBasedOnDefaultGrid.x * itemScale).roundToInt(),
            (cellSizeBasedOnDefaultGrid.y * itemScale).roundToInt()
        )
        val style = factory.getItemStyle(
            getToSize(itemSize),
            commonStyleOption.copy(scale = commonStyleOption.scale * itemScale),
            null,
            false
        )
        style.innerPadding = NO_PADDING()
        style.position = NO_PADDING()

        style.labelStyle.applyThemeLabel = true
        // Runs after applyThemeLabel is set, so the white-background text color adjustment sees
        // the themed label.
        whiteBgColorUpdater.changeWhiteBgTextColor(style.labelStyle, 1)

        info(
            "($target) itemSize: ${style.itemSize} by " +
                "$commonStyleOption ${this.factory.fixedWidth}x${this.factory.fixedHeight}, itemScale: $itemScale"
        )
        return style
    }

    fun createSpannableItemStyle(span: Point, itemScale: Float = 1.0F, supportLabel: Boolean = false): SpannableStyle {
        val factory = factory as ItemStyleFactory

        val style = factory.getSpannableStyle(
            getCellSizeForSpannableStyle(itemScale),
            span,
            commonStyleOption.copy(scale = commonStyleOption.scale * itemScale),
            supportLabel,
            null,
            SpannableOption(),
            false
        )
        style.innerPadding = NO_PADDING()
        style.position = NO_PADDING()

        // The label style may hold no value. In that case, the label theming is skipped.
        style.labelStyle.value?.run {
            applyThemeLabel = true
            whiteBgColorUpdater.changeWhiteBgTextColor(this, 1)
        }

        // Records the combined scale, so an option scale of 0.9 with an itemScale of 2 gives 1.8.
        style.appliedScale = commonStyleOption.scale * itemScale

        return style
    }

    fun updateFactory(context: Context) {
        info("updateFactory, orientation = ${context.getOrientation()}")
        factory = getItemStyleFactory(context)
    }

    /**
     * The defaults are the stored values, so a call with no arguments returns the cached style
     * unchanged. Passing only a new option keeps the current cell size.
     */
    fun updateCommonItemStyle(
        styleOption: StyleOption = commonStyleOption,
        cellSize: Point = cellSizeBasedOnDefaultGrid,
    ) : ItemStyle {
        info("updateCommonItemStyle, styleOption: $styleOption, cellSize = $cellSize")
        if (isUpdateValid(styleOption to cellSize)) {
            commonStyleOption = styleOption
            cellSizeBasedOnDefaultGrid = cellSize

            // createItemStyle reads both fields, so they must be assigned before this call.
            commonItemStyle = createItemStyle()
        }
        return commonItemStyle
    }
}
