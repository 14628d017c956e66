/*
 * Sticker layout sizes for phones, also used as the base for the fold front display. It uses five
 * columns in portrait and ten in landscape, and a list height that is an orientation-dependent
 * share of the screen height. Cells are square and split the width left after the column gaps;
 * items are square and no larger than a cell. Tab sizes are read from the same dimension resources
 * that LayoutInfo uses.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

import android.content.Context
import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.context.isLandscape
import com.cyrerel.ui.honeypots.stickerlist.R
import kotlin.math.min

open class PhoneLayoutInfo(context: Context, width: Int, height: Int)
    : LayoutInfo(context, width, height) {

    companion object {
        private const val DEFAULT_COL_COUNT = 5
        private const val DEFAULT_COL_COUNT_LAND = 10
        private const val LIST_VIEW_HEIGHT_SCALE_PORT = 0.244
        private const val LIST_VIEW_HEIGHT_SCALE_LAND = 0.44
    }

    override val stickerColCount: Int = when(context.isLandscape()){
        true -> DEFAULT_COL_COUNT_LAND
        else -> DEFAULT_COL_COUNT
    }

    private val stickerListHeightScale: Double =
        when (context.isLandscape()) {
            true -> LIST_VIEW_HEIGHT_SCALE_LAND
            false -> LIST_VIEW_HEIGHT_SCALE_PORT
        }

    /**
     * For example, a portrait height of 2400 × 0.244 = 585.6, which toInt truncates to 585.
     */
    override val stickerListHeight: Int = (height * stickerListHeightScale).toInt()

    /**
     * Gaps are counted only between columns; e.g. width 1080, hSpacing 10 and five columns give
     * (1080 − 40) / 5 = 208.
     */
    override val columnWidth: Int =
        (width - (hSpacing * (stickerColCount - 1))) / stickerColCount

    override val columnHeight: Int = columnWidth

    /**
     * The fraction resource is taken of the height in landscape and of the width otherwise, then
     * capped by columnWidth.
     */
    override val itemWidth: Int =
        min(
            columnWidth,
            context.getFractionValue(R.fraction.sticker_width_item,
                if(context.isLandscape()) height else width)
        )

    override val itemHeight: Int = itemWidth

    override val tabHeight: Int = context.getDimensionValue(R.dimen.sticker_tab_height)

    override val tabItemWidth: Int = context.getDimensionValue(R.dimen.sticker_tab_item_width)
    override val tabItemHeight: Int = tabItemWidth

    override val tabItemMarginStart: Int =
        context.getDimensionValue(R.dimen.sticker_tab_item_margin_start)
}
