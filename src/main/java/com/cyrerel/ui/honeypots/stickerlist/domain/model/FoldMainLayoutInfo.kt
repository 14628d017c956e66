/*
 * Sizes the sticker grid on a fold's main display with seven columns in both orientations and
 * square cells and items. The list height is an orientation-dependent share of the screen height.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

import android.content.Context
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.context.isLandscape
import com.cyrerel.ui.honeypots.stickerlist.R
import kotlin.math.min

class FoldMainLayoutInfo(context: Context, width: Int, height: Int)
    : LayoutInfo(context, width, height) {

    companion object {
        private const val DEFAULT_COL_COUNT = 7
        private const val LIST_VIEW_HEIGHT_SCALE_PORT = 0.285
        private const val LIST_VIEW_HEIGHT_SCALE_LAND = 0.41
    }

    override val stickerColCount: Int = DEFAULT_COL_COUNT

    private val stickerListHeightScale: Double =
        when (context.isLandscape()) {
            true -> LIST_VIEW_HEIGHT_SCALE_LAND
            false -> LIST_VIEW_HEIGHT_SCALE_PORT
        }

    override val stickerListHeight: Int = (height * stickerListHeightScale).toInt()

    /**
     * Spacing sits only between columns, so seven columns have six gaps; e.g. width 1768, hSpacing
     * 10: (1768 − 60) / 7 = 244, and integer division drops any remainder.
     */
    override val columnWidth: Int =
        (width - (hSpacing * (stickerColCount - 1))) / stickerColCount

    override val columnHeight: Int = columnWidth

    /**
     * Capped at the column width so an item never exceeds its cell; the fraction resource is
     * applied to the height in landscape and to the width otherwise.
     */
    override val itemWidth: Int =
        min(
            columnWidth,
            context.getFractionValue(R.fraction.sticker_width_item,
                if (context.isLandscape()) height else width)
        )

    override val itemHeight: Int = itemWidth
}
