/*
 * Builds three panes: one tall pane on the left, formed by joining the two left cells, and two
 * stacked panes on the right. Each outer corner of the layout gets the outside radius exactly
 * once; every other corner gets the divider radius.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF

import com.cyrerel.common.recents.CornerInfo

object LeftType : SceneType() {
    override fun getSplitRegion(splitBounds: List<RectF>): List<RectF> {
        return listOf(
            unionRect(splitBounds[LEFT_TOP], splitBounds[LEFT_BOTTOM]),
            splitBounds[RIGHT_TOP],
            splitBounds[RIGHT_BOTTOM],
        )
    }

    override fun getFullCornerRadii(outside: Float, divider: Float): List<FloatArray> {
        // Each array holds x/y radii for top-left, top-right, bottom-right and bottom-left corners
        return listOf(
            floatArrayOf(outside, outside, divider, divider, divider, divider, outside, outside),
            floatArrayOf(divider, divider, outside, outside, divider, divider, divider, divider),
            floatArrayOf(divider, divider, divider, divider, outside, outside, divider, divider),
        )
    }

    /**
     * The values follow the same corner order as the radii arrays above, with one entry per
     * region.
     */
    override fun getFullCornerInfo(outside: Float, divider: Float): List<CornerInfo> = listOf(
        CornerInfo(
            outside, divider,
            divider, outside
        ),
        CornerInfo(
            divider, outside,
            divider, divider
        ),
        CornerInfo(
            divider, divider,
            outside, divider
        )
    )
}
