/*
 * Supplies the fraction resource ids that size the cell grid on a foldable's front display: fixed
 * ids for each padding side, the page indicator and the hotseat, plus a lambda that picks an extra
 * bottom padding from the grid size and hide options. The lambda ignores its Context and returns
 * -1 in place of an id when no extra padding applies.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point

import com.cyrerel.sdk.source.entity.HideOption

/**
 * Cell layout resources for the front display of a foldable device.
 */
data object FoldFrontCellLayoutInfo : BaseCellLayoutInfo {
    override val paddingTopResource: Int
        get() = R.fraction.cell_layout_info_top_padding_height_ratio_fold_front
    override val paddingLeftResource: Int
        get() = R.fraction.cell_layout_info_left_padding_width_ratio_fold_front
    override val paddingRightResource: Int
        get() = R.fraction.cell_layout_info_right_padding_width_ratio_fold_front
    override val paddingBottomResource: Int
        get() = R.fraction.cell_layout_info_bottom_padding_height_ratio_fold_front
    override val pageIndicatorHeightResource: Int
        get() = R.fraction.indicator_area_height_ratio
    override val hotseatHeightResource: Int
        get() = R.fraction.hotseat_bar_height_ratio_fold_front
    override val additionalBottomPadding: (Context, Point?, HideOption) -> Int
        get() = { _, cellSize, hideOption ->
            val point = cellSize ?: Point(4, 6)
            when {
                // The grid check runs before the icon check, so a wide or short grid such as
                // Point(5, 6) or Point(4, 5) takes this ratio even when iconItem is set; a null
                // size defaults to 4x6, which fails both tests.
                point.y < 6 || point.x > 4 -> R.fraction.cell_layout_info_bottom_padding_height_ratio_fold_front_for_5x6
                hideOption.iconItem -> R.fraction.cell_layout_info_bottom_padding_height_ratio_fold_front_for_bold
                else -> -1
            }
        }
}
