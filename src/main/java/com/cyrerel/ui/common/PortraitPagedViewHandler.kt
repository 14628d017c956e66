/*
 * Gives horizontally paged views their scroll offsets and child positions: the primary axis is
 * horizontal and the secondary axis vertical. The base class ignores insets, and a subclass can
 * override the open methods to add them.
 */
package com.cyrerel.ui.common

import android.graphics.Rect
import android.view.View

open class PortraitPagedViewHandler {

    fun getPrimaryScroll(view: View): Int {
        return view.scrollX
    }

    open fun getCenterForPage(view: View, insets: Rect): Int {
        // Integer half of the padded height; e.g. paddingTop 10, measuredHeight 200, paddingBottom
        // 20 gives 95.
        return (view.paddingTop + view.measuredHeight - view.paddingBottom) / 2
    }

    open fun getScrollOffsetStart(view: View, insets: Rect): Int {
        return view.paddingLeft
    }

    open fun getScrollOffsetEnd(view: View, insets: Rect): Int {
        return view.width - view.paddingRight
    }

    fun getChildStart(view: View): Int {
        return view.left
    }

    fun getChildBounds(child: View, childStart: Int, pageCenter: Int,
                       layoutChild: Boolean): ChildBounds {
        val childPrimaryStart: Int = childStart
        val childPrimaryEnd: Int = childPrimaryStart + child.width
        // Centres the child vertically; e.g. height 50 with pageCenter 95 puts the top at 70 and
        // the bottom at 120.
        val childSecondaryStart: Int = pageCenter - child.height / 2

        // With layoutChild false, the bounds are computed without moving the child.
        if (layoutChild) {
            child.layout(childPrimaryStart, childSecondaryStart, childPrimaryEnd,
                childSecondaryStart + child.height)
        }
        return ChildBounds(child.width, child.height, childPrimaryEnd, childSecondaryStart)
    }

    class ChildBounds(val primaryDimension: Int, val secondaryDimension: Int,
                      val childPrimaryEnd: Int, val childSecondaryEnd: Int)
}
