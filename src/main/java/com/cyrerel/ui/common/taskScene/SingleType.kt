/*
 * Scene type for a lone task. splitQuarter divides the window into four sections, and each is
 * inset or expanded by windowInsets. The split region, corner radii and corner info cover only one
 * area, with every corner using the outside radius.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF
import com.cyrerel.common.recents.CornerInfo

object SingleType : SceneType() {
    override fun getSplitWindowBounds(
        windowBound: RectF,
        sceneBoundInfo: SceneBoundInfo, 
        windowInsets: RectF, 
        insetOrExpand: Boolean
    ): List<RectF> {
        val sceneBounds = splitQuarter(windowBound, sceneBoundInfo)
        // The left and top shifts are negated for the right and bottom sections. The last two
        // arguments stay windowInsets.right and windowInsets.bottom for every section.
        return listOf(
            insetOrExpand(sceneBounds[0], insetOrExpand, windowInsets.left, windowInsets.top, windowInsets.right,
                windowInsets.bottom), // top-left section
            insetOrExpand(sceneBounds[1], insetOrExpand, -windowInsets.right, windowInsets.top, windowInsets.right,
                windowInsets.bottom), // top-right section
            insetOrExpand(sceneBounds[2], insetOrExpand, windowInsets.left, -windowInsets.bottom, windowInsets.right,
                windowInsets.bottom), // bottom-left section
            insetOrExpand(sceneBounds[3], insetOrExpand, -windowInsets.right, -windowInsets.bottom, windowInsets.right,
                windowInsets.bottom), // bottom-right section
        )
    }
    override fun getSplitRegion(splitBounds: List<RectF>): List<RectF> {
        // Keeps only the first bound, so the list must hold at least one element or this throws.
        return listOf(splitBounds[0])
    }

    override fun getFullCornerRadii(outside: Float, divider: Float): List<FloatArray> {
        // All eight values are the outside radius, and divider is ignored.
        return listOf(
            floatArrayOf(outside, outside, outside, outside, outside, outside, outside, outside)
        )
    }

    override fun getFullCornerInfo(outside: Float, divider: Float): List<CornerInfo> {
        return listOf(
            CornerInfo(outside, outside, outside, outside)
        )
    }
}
