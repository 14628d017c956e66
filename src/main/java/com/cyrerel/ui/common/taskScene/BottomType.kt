/*
 * Describes a three-region split: two regions whose outer corners are top-left and top-right, and
 * a third region spanning the bottom.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF
import com.cyrerel.common.recents.CornerInfo

object BottomType : SceneType() {
    /**
     * Each array follows the eight-value x/y radii order from top-left clockwise, so only the
     * corners on the outer edge get the outside radius.
     */
    override fun getFullCornerRadii(
        outside: Float,
        divider: Float
    ): List<FloatArray> = listOf(
        floatArrayOf(
            outside, outside,
            divider, divider,
            divider, divider,
            divider, divider,
        ),
        floatArrayOf(
            divider, divider,
            outside, outside,
            divider, divider,
            divider, divider,
        ),
        floatArrayOf(
            divider, divider,
            divider, divider,
            outside, outside,
            outside, outside,
        ),
    )

    /**
     * Needs at least four bounds; the last two are joined by unionRect into the bottom region.
     */
    override fun getSplitRegion(splitBounds: List<RectF>): List<RectF> =
        listOf(splitBounds[0], splitBounds[1], unionRect(splitBounds[2], splitBounds[3]))

    override fun getFullCornerInfo(
        outside: Float,
        divider: Float,
    ) = listOf(
        CornerInfo(outside, divider, divider, divider),
        CornerInfo(divider, outside, divider, divider),
        CornerInfo(divider, divider, outside, outside),
    )
}
