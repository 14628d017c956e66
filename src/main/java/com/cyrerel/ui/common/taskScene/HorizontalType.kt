/*
 * Builds a two-pane layout from the top row of a quarter split. getSplitRegion keeps only the
 * left-top and right-top cells. The corner data gives each pane the outside radius on its outer
 * side and the divider radius toward the other pane.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF

import com.cyrerel.common.recents.CornerInfo

object HorizontalType : SceneType() {
    override fun getSplitWindowBounds(
        windowBound: RectF,
        sceneBoundInfo: SceneBoundInfo,
        windowInsets: RectF,
        insetOrExpand: Boolean
    ): List<RectF> {
        // Unlike the base, the top cells also take the bottom inset. The bottom cells take the
        // negated bottom inset on their top edge along with the bottom inset on their bottom edge.
        return splitQuarter(windowBound, sceneBoundInfo).run {
            listOf(
                insetOrExpand(get(LEFT_TOP), insetOrExpand, windowInsets.left, windowInsets.top, 0F, windowInsets.bottom),
                insetOrExpand(get(RIGHT_TOP), insetOrExpand,0F, windowInsets.top, windowInsets.right, windowInsets.bottom),
                insetOrExpand(get(LEFT_BOTTOM), insetOrExpand, windowInsets.left, -windowInsets.bottom, 0F, windowInsets.bottom),
                insetOrExpand(get(RIGHT_BOTTOM), insetOrExpand, 0F, -windowInsets.bottom, windowInsets.right, windowInsets.bottom),
            )
        }
    }

    /**
     * The bottom cells from getSplitWindowBounds belong to no region here.
     */
    override fun getSplitRegion(splitBounds: List<RectF>): List<RectF> {
        return listOf(
            splitBounds[LEFT_TOP],
            splitBounds[RIGHT_TOP],
        )
    }

    override fun getFullCornerRadii(outside: Float, divider: Float): List<FloatArray> {
        /**
         * Horizontal 2way landscape example
         * app1 Indexes 0,1,6,7 have app1 corner radius value
         * app2 Indexes 2,3,4,5 have app2 corner radius value
         *  ______________
         * | 0         1  |
         * |______________|______________
         * |2           3  4           5  |
         * |              |______________|
         * |______________|
         * |6           7 |
         * |______________|
         */
        return listOf(
            floatArrayOf(outside, outside, divider, divider, divider, divider, outside, outside),
            floatArrayOf(divider, divider, outside, outside, outside, outside, divider, divider),
        )
    }

    /**
     * The four values repeat, in order, the corner pattern of the matching radii array above, so
     * change both together.
     */
    override fun getFullCornerInfo(outside: Float, divider: Float): List<CornerInfo> = listOf(
        CornerInfo(
            outside, divider,
            divider, outside
        ),
        CornerInfo(
            divider, outside,
            outside, divider
        )
    )
}
