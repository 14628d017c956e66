/*
 * Same paging geometry as the base handler, but it moves the centre line and both scroll offsets
 * inward by the given insets.
 */
package com.cyrerel.ui.common

import android.graphics.Rect
import android.view.View

class PortraitPagedViewHandlerWithInset : PortraitPagedViewHandler() {
    override fun getCenterForPage(view: View, insets: Rect): Int {
        // E.g. paddings 0, height 200, insets top 40 and bottom 20 gives a centre of 110 instead
        // of 100.
        return (view.paddingTop + view.measuredHeight + insets.top
                - insets.bottom - view.paddingBottom) / 2
    }

    override fun getScrollOffsetStart(view: View, insets: Rect): Int {
        return insets.left + view.paddingLeft
    }

    override fun getScrollOffsetEnd(view: View, insets: Rect): Int {
        return view.width - view.paddingRight - insets.right
    }
}
