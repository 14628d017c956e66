package com.cyrerel.transition

import android.graphics.Rect
import android.graphics.RectF
import android.view.View

/**
 * Returns the view's local bounds (origin at 0,0) as a [RectF].
 */
fun View.toRect(): RectF {
    // Before layout, width and height are zero, so the result is empty.
    val bounds = Rect(0, 0, width, height)
    return RectF(bounds)
}
