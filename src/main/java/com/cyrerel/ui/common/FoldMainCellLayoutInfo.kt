/*
 * Supplies the fraction resource ids that size the cell grid on a foldable's main display, with
 * one side ratio shared by the left and right padding. Its extra top and bottom padding lambdas
 * ignore both the Context and the grid size and depend only on hideOption.iconItem. They return -1
 * in place of an id when that flag is off, so the result does not change for any column or row
 * count.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point

import com.cyrerel.sdk.source.entity.HideOption

/**
 * Cell layout resources for the main display of a foldable device.
 */
data object FoldMainCellLayoutInfo : BaseCellLayoutInfo {
    override val paddingLeftResource: Int
        get() = R.fraction.cell_layout_info_side_padding_width_ratio_fold_main
    override val paddingTopResource: Int
        get() = R.fraction.cell_layout_info_top_padding_height_ratio_fold_main
    override val paddingRightResource: Int
        get() = R.fraction.cell_layout_info_side_padding_width_ratio_fold_main
    /**
     * This is the same bottom ratio id that PhoneCellLayoutInfo returns, not one specific to the
     * fold main display.
     */
    override val paddingBottomResource: Int
        get() = R.fraction.cell_layout_info_bottom_padding_height_ratio
    override val pageIndicatorHeightResource: Int
        get() = R.fraction.indicator_area_height_ratio_fold_main
    override val hotseatHeightResource: Int
        get() = R.fraction.hotseat_bar_height_ratio_fold_main
    override val additionalTopPadding: (Context, Point?, HideOption) -> Int
        get() = { _, _, hideOption ->
            when {
                // This is the only case that yields an id; a 5x6 grid gets no special handling
                // here.
                hideOption.iconItem -> R.fraction.cell_layout_info_top_padding_height_ratio_fold_main_for_bold
                else -> -1
            }
        }
    override val additionalBottomPadding: (Context, Point?, HideOption) -> Int
        get() = { _, _, hideOption ->
            when {
                hideOption.iconItem -> R.fraction.cell_layout_info_bottom_padding_height_ratio_fold_main_for_bold
                else -> -1
            }
        }
}
