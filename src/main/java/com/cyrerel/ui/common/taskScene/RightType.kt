/*
 * Builds three panes: one tall pane on the right, formed by joining the two right cells, plus the
 * left-top and left-bottom cells. Each outer corner of the layout gets the outside radius exactly
 * once; every other corner gets the divider radius.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF

import com.cyrerel.common.recents.CornerInfo

object RightType : SceneType() {
    override fun getSplitRegion(splitBounds: List<RectF>): List<RectF> {
        return listOf(
            splitBounds[LEFT_TOP],
            unionRect(splitBounds[RIGHT_TOP], splitBounds[RIGHT_BOTTOM]),
            splitBounds[LEFT_BOTTOM],
        )
    }

    override fun getFullCornerRadii(outside: Float, divider: Float): List<FloatArray> {
        // Each array holds x/y radii for top-left, top-right, bottom-right and bottom-left corners
        return listOf(
            floatArrayOf(outside, outside, divider, divider, divider, divider, divider, divider),
            floatArrayOf(divider, divider, outside, outside, outside, outside, divider, divider),
            floatArrayOf(divider, divider, divider, divider, divider, divider, outside, outside),
        )
    }

    /**
     * The values follow the same corner order as the radii arrays above, with one entry per
     * region.
     */
    override fun getFullCornerInfo(outside: Float, divider: Float): List<CornerInfo> = listOf(
        CornerInfo(
            outside, divider,
            divider, divider
        ),
        CornerInfo(
            divider, outside,
            outside, divider
        ),
        CornerInfo(
            divider, divider,
            divider, outside
        )
    )
}
