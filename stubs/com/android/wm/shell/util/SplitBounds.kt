// Stands in for AOSP WM-shell's SplitBounds (with the vendor's cell-split fields): where the tasks of a split pair
// sit and the share each takes.
package com.android.wm.shell.util

import android.graphics.Rect

class SplitBounds(
    @JvmField val leftTopBounds: Rect,
    @JvmField val rightBottomBounds: Rect,
    @JvmField val leftTopTaskId: Int,
    @JvmField val rightBottomTaskId: Int,
) {
    /**
     * Here the divider bounds stay empty and the divider percents are fixed at 0. WM-shell's
     * SplitBounds derives them from the gap between the two task bounds.
     */
    @JvmField val visualDividerBounds = Rect()
    @JvmField val appsStackedVertically = leftTopBounds.bottom <= rightBottomBounds.top
    @JvmField val topTaskPercent = leftTopBounds.height() / rightBottomBounds.bottom.coerceAtLeast(1).toFloat()
    @JvmField val leftTaskPercent = leftTopBounds.width() / rightBottomBounds.right.coerceAtLeast(1).toFloat()
    @JvmField val dividerWidthPercent = 0f
    @JvmField val dividerHeightPercent = 0f
    @JvmField var cellTaskId = -1
    @JvmField var cellTaskBounds: Rect? = null
    @JvmField var cellDividerBounds: Rect? = null
    @JvmField var cellTopTaskPercent = 0f
    @JvmField var cellLeftTaskPercent = 0f
    @JvmField var cellPosition = 0
    @JvmField var cellDividerWidthPercent = 0f
    @JvmField var cellDividerHeightPercent = 0f
}
