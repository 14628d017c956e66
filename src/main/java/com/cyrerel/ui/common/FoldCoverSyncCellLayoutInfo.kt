/*
 * Supplies the cover-sync cell layout fractions, used when a fold model's main display has cover
 * sync enabled. Left and right point at the same side fraction, which getWidth counts three times
 * before halving the remaining width.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point
import com.cyrerel.sdk.source.entity.HideOption

data object FoldCoverSyncCellLayoutInfo : BaseCellLayoutInfo {
    override val paddingTopResource: Int
        get() = R.fraction.cell_layout_info_top_padding_height_ratio_fold_sync
    override val paddingLeftResource: Int
        get() = R.fraction.cell_layout_info_side_padding_width_ratio_fold_sync
    override val paddingRightResource: Int
        get() = R.fraction.cell_layout_info_side_padding_width_ratio_fold_sync
    override val paddingBottomResource: Int
        get() = R.fraction.cell_layout_info_bottom_padding_height_ratio_fold_sync
    override val pageIndicatorHeightResource: Int
        get() = R.fraction.indicator_area_height_ratio
    override val hotseatHeightResource: Int
        get() = R.fraction.hotseat_bar_height_ratio

    override val additionalTopPadding: (Context, Point?, HideOption) -> Int
        get() = { _, _, hideOption ->
            when {
                // When iconItem is set, this extra top fraction is added to the base top padding;
                // otherwise -1 tells getHeight to add nothing.
                hideOption.iconItem -> {
                    R.fraction.cell_layout_info_top_padding_height_ratio_fold_sync_for_bold
                }
                else -> {
                    -1
                }
            }
        }
    override val additionalBottomPadding: (Context, Point?, HideOption) -> Int
        get() = { _, _, hideOption ->
            when {
                // This follows the top rule, so with iconItem set both paddings grow and the cell
                // layout height shrinks by both extras.
                hideOption.iconItem -> {
                    R.fraction.cell_layout_info_bottom_padding_height_ratio_fold_sync_for_bold
                }
                else -> {
                    -1
                }
            }
        }
}
