/*
 * Supplies the fraction resource ids that size the cell grid on phones, plus lambdas choosing
 * extra top and bottom padding. Both lambdas return -1 in landscape, whatever the grid or hide
 * options are. In portrait, a grid with at most six rows and more than four columns gets a 5x6
 * ratio. Otherwise, the iconItem flag selects a bold ratio. A null grid size is treated as 4x6.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point

import com.cyrerel.common.context.isLandscape
import com.cyrerel.sdk.source.entity.HideOption

/**
 * Phone devices
 */
data object PhoneCellLayoutInfo : BaseCellLayoutInfo {
    override val paddingTopResource: Int
        get() = R.fraction.cell_layout_info_top_padding_height_ratio
    override val paddingLeftResource: Int
        get() = R.fraction.cell_layout_info_left_padding_width_ratio
    override val paddingRightResource: Int
        get() = R.fraction.cell_layout_info_right_padding_width_ratio
    override val paddingBottomResource: Int
        get() = R.fraction.cell_layout_info_bottom_padding_height_ratio
    override val pageIndicatorHeightResource: Int
        get() = R.fraction.indicator_area_height_ratio
    override val hotseatHeightResource: Int
        get() = R.fraction.hotseat_bar_height_ratio
    override val additionalTopPadding: (Context, Point?, HideOption) -> Int
        get() = { context, cellSize, hideOption ->
            val point = cellSize ?: Point(4, 6)
            when {
                context.isLandscape() -> -1
                // The same test as is6x4 below: Point(5, 6) or Point(5, 5) matches, while the
                // default Point(4, 6) does not. Because this branch comes before the icon check, a
                // wide grid never gets the bold top ratio.
                point.y <= 6 && point.x > 4 -> R.fraction.cell_layout_info_top_padding_height_ratio_for_5x6
                hideOption.iconItem -> R.fraction.cell_layout_info_top_padding_height_ratio_for_bold
                else -> -1
            }
        }
    override val additionalBottomPadding: (Context, Point?, HideOption) -> Int
        get() = { context, cellSize, hideOption ->
            val point = cellSize ?: Point(4, 6)
            val is6x4 = point.y <= 6 && point.x > 4
            when {
                context.isLandscape() -> -1
                // The !is6x4 guard makes the bold ratio apply only to grids of four columns or
                // fewer; for example, the default 4x6 with iconItem set lands here.
                !is6x4 && (hideOption.iconItem) -> R.fraction.cell_layout_info_bottom_padding_height_ratio_for_bold
                is6x4 -> R.fraction.cell_layout_info_bottom_padding_height_ratio_for_5x6
                else -> -1
            }
        }
}
