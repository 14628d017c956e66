/*
 * Supplies the flip model's cell layout fraction resources. The top and bottom paddings are
 * flip-specific, while the side, page indicator and hotseat ratios are shared.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point
import com.cyrerel.sdk.source.entity.HideOption

data object FlipCellLayoutInfo : BaseCellLayoutInfo {
    override val paddingTopResource: Int
        get() = R.fraction.cell_layout_info_top_padding_height_ratio_flip
    override val paddingLeftResource: Int
        get() = R.fraction.cell_layout_info_left_padding_width_ratio
    override val paddingRightResource: Int
        get() = R.fraction.cell_layout_info_right_padding_width_ratio
    override val paddingBottomResource: Int
        get() = R.fraction.cell_layout_info_bottom_padding_height_ratio_flip
    override val pageIndicatorHeightResource: Int
        get() = R.fraction.indicator_area_height_ratio
    override val hotseatHeightResource: Int
        get() = R.fraction.hotseat_bar_height_ratio

    /**
     * A null grid counts as 4 by 6 and adds nothing. Only grids taller than 6 rows, such as 4 by
     * 7, get the extra home-up top padding, and -1 tells getHeight to add no extra.
     */
    override val additionalTopPadding: (Context, Point?, HideOption) -> Int
        get() = { _, grid, _ ->
            when {
                (grid ?: Point(4, 6)).y > 6 -> {
                    R.fraction.cell_layout_info_top_padding_height_ratio_flip_homeup
                }
                else -> {
                    -1
                }
            }
        }
}
