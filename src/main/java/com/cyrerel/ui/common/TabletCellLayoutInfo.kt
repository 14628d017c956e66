/*
 * Supplies the fraction resource ids that size the cell grid on tablets, with one side ratio
 * shared by the left and right padding. Only the extra left padding varies: it returns -1 when the
 * grid has 1 to 9 columns and a dedicated 10x6 side ratio otherwise. The lambda ignores its
 * Context and the hide options.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point

import com.cyrerel.sdk.source.entity.HideOption

/**
 * Cell layout resources for tablet devices.
 */
data object TabletCellLayoutInfo : BaseCellLayoutInfo {
    override val paddingTopResource: Int
        get() = R.fraction.page_top_padding_height_ratio_tablet
    override val paddingLeftResource: Int
        get() = R.fraction.page_side_padding_width_ratio_tablet
    override val paddingRightResource: Int
        get() = R.fraction.page_side_padding_width_ratio_tablet
    override val paddingBottomResource: Int
        get() = R.fraction.page_bottom_padding_height_ratio_tablet
    override val pageIndicatorHeightResource: Int
        get() = R.fraction.indicator_area_height_ratio_tablet
    override val hotseatHeightResource: Int
        get() = R.fraction.hotseat_bar_height_ratio_tablet
    override val additionalLeftPadding: (Context, Point?, HideOption) -> Int
        get() = { _, cellSize, _ ->
            val horizontalRange = 1..9
            when {
                // A null cellSize gives a null x, which is not in the range, so it falls through
                // to the 10x6 ratio. So do x = 10 and x = 0.
                cellSize?.x in horizontalRange -> -1
                else -> R.fraction.page_side_padding_width_ratio_tablet_10x6
            }
        }
}
