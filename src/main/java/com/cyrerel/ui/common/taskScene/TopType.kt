/*
 * Describes a three-pane scene with one pane on top and two below. The first two split bounds
 * merge into the top region, and the radii and corner info lists follow the same top,
 * bottom-right, bottom-left order.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF
import com.cyrerel.common.recents.CornerInfo

object TopType : SceneType() {
    /**
     * Needs at least four bounds; index 3 is listed before index 2, so the last two regions come
     * out in reverse input order.
     */
    override fun getSplitRegion(splitBounds: List<RectF>): List<RectF> {
        return listOf(
            unionRect(splitBounds[0], splitBounds[1]),
            splitBounds[3], splitBounds[2]
        )
    }

    override fun getFullCornerRadii(outside: Float, divider: Float): List<FloatArray> {
        return listOf(
            floatArrayOf(
                //Top
                outside, outside, outside, outside,
                divider, divider, divider, divider
            ),
            floatArrayOf(
                //Bottom right
                divider, divider, divider, divider,
                outside, outside, divider, divider,
            ),
            floatArrayOf(
                //Bottom left
                divider, divider, divider, divider,
                divider, divider, outside, outside,
            )
        )
    }

    /**
     * Each entry holds one value per corner pair of the radii array at the same index, so the
     * bottom-right entry has outside only in third place.
     */
    override fun getFullCornerInfo(outside: Float, divider: Float): List<CornerInfo> =
        listOf(
            CornerInfo(outside, outside, divider, divider),
            CornerInfo(divider, divider, outside, divider),
            CornerInfo(divider, divider, divider, outside),
        )
}
