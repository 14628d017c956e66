/*
 * Base for split layouts that cut a window into four quarter cells, indexed by the LEFT_TOP to
 * RIGHT_BOTTOM constants. Each subclass groups the cells into regions and assigns corner radii per
 * region. In every subclass, the radii and CornerInfo lists have one entry per region, in region
 * order.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF

import com.cyrerel.common.recents.CornerInfo

abstract class SceneType {
    abstract fun getSplitRegion(splitBounds: List<RectF>): List<RectF>

    /**
     * @param outside first visible corner radius value
     * @param divider second visible and divider corner radius value
     */
    abstract fun getFullCornerRadii(outside: Float, divider: Float): List<FloatArray>

    /**
     * @param outside first visible corner info
     * @param divider second visible and divider corner info
     */
    abstract fun getFullCornerInfo(outside: Float, divider: Float): List<CornerInfo>

    /**
     * Each cell receives only the insets of the window edges it touches, such as the left inset
     * for left cells and the top inset for top cells. Inner edges get zero.
     */
    open fun getSplitWindowBounds(
        windowBound: RectF,
        sceneBoundInfo: SceneBoundInfo,
        windowInsets: RectF,
        insetOrExpand: Boolean
    ): List<RectF> {
        return splitQuarter(windowBound, sceneBoundInfo).run {
            listOf(
                insetOrExpand(get(LEFT_TOP), insetOrExpand, windowInsets.left, windowInsets.top, 0F, 0F),
                insetOrExpand(get(RIGHT_TOP), insetOrExpand,0F, windowInsets.top, windowInsets.right, 0F),
                insetOrExpand(get(LEFT_BOTTOM), insetOrExpand, windowInsets.left, 0F, 0F, windowInsets.bottom),
                insetOrExpand(get(RIGHT_BOTTOM), insetOrExpand, 0F, 0F, windowInsets.right, windowInsets.bottom),
            )
        }
    }

    /**
     * Returns the task colors unchanged and ignores freeform unless a subclass overrides this.
     */
    open fun getSceneBackgroundColor(taskColor: List<Int>, freeform: List<Int>): List<Int> {
        return taskColor
    }

    /**
     * For the object subclasses this yields names such as HorizontalType.
     */
    override fun toString(): String {
        return this.javaClass.simpleName
    }

    companion object {
        const val LEFT_TOP = 0
        const val RIGHT_TOP = 1
        const val LEFT_BOTTOM = 2
        const val RIGHT_BOTTOM = 3
    }
}
