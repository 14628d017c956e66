/*
 * Describes a scene split into top and bottom halves. Window bounds are built from four quarters,
 * but only the regions at indices 0 and 2 are kept. Each half uses outside radii on its outer edge
 * and divider radii toward the other half.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF
import com.cyrerel.common.recents.CornerInfo

object VerticalType : SceneType() {
    override fun getSplitWindowBounds(
        windowBound: RectF,
        sceneBoundInfo: SceneBoundInfo,
        windowInsets: RectF,
        insetOrExpand: Boolean
    ): List<RectF> {
        // Quarters are read as main top, sub top, main bottom and sub bottom. Top rects pass 0 for
        // their bottom edge and bottom rects pass 0 for their top, so the row boundary gets no
        // adjustment.
        val splitRectRegion = splitQuarter(windowBound, sceneBoundInfo)
        // Sub rects take the negated right inset on their left, so a right inset of 8 gives them
        // -8 on the left and 8 on the right.
        val gap = windowInsets.right
        return listOf(
            // Main_Top
            splitRectRegion[0].insetOrExpand(
                insetOrExpand,
                windowInsets.left,
                windowInsets.top,
                windowInsets.right,
                0f
            ),
            // Sub_Top
            splitRectRegion[1].insetOrExpand(
                insetOrExpand,
                -gap,
                windowInsets.top,
                windowInsets.right,
                0f
            ),

            // Main_Bottom
            splitRectRegion[2].insetOrExpand(
                insetOrExpand,
                windowInsets.left,
                0f,
                windowInsets.right,
                windowInsets.bottom
            ),

            // Sub_Bottom
            splitRectRegion[3].insetOrExpand(
                insetOrExpand,
                -gap,
                0f,
                windowInsets.right,
                windowInsets.bottom
            )
        )
    }

    /**
     * Needs at least three bounds; indices 0 and 2 match the Main_Top and Main_Bottom positions
     * above.
     */
    override fun getSplitRegion(splitBounds: List<RectF>): List<RectF> =
        listOf(splitBounds[0], splitBounds[2])

    override fun getFullCornerRadii(outside: Float, divider: Float): List<FloatArray> =
        listOf(
            floatArrayOf(
                //Top
                outside, outside, outside, outside,
                divider, divider, divider, divider
            ),
            floatArrayOf(
                //Bottom
                divider, divider, divider, divider,
                outside, outside, outside, outside,
            ),
        )

    override fun getFullCornerInfo(outside: Float, divider: Float): List<CornerInfo> =
        listOf(
            CornerInfo(outside, outside, divider, divider),
            CornerInfo(divider, divider, outside, outside),
        )
}
