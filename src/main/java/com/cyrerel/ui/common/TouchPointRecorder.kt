/*
 * Keeps a starting and a latest touch point, reporting the latest coordinates and their offset
 * from the start.
 */
package com.cyrerel.ui.common

import android.graphics.PointF

/**
 * With one argument, first and last share one PointF.
 */
class TouchPointRecorder(private val first: PointF, private val last: PointF = first) {

    fun setFirst(x: Float, y: Float) {
        first.set(x, y)
        last.set(x, y)
    }

    fun updateLast(x: Float, y: Float) {
        last.x = x
        last.y = y
    }

    val lastX: Float
        get() = last.x

    val lastY: Float
        get() = last.y

    val deltaX: Float
        get() = last.x - first.x

    val deltaY: Float
        get() = last.y - first.y

    fun clear() {
        first.set(0f, 0f)
        last.set(0f, 0f)
    }
}
