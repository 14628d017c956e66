package com.cyrerel.common.interfaces

import android.graphics.PointF
import android.view.MotionEvent

interface TouchController {

    val name: String
    /**
     * This defaults to false, and clearTouchOperation defaults to doing nothing.
     */
    val isTouchOperation: Boolean
        get() = false

    fun onControllerInterceptTouchEvent(ev: MotionEvent): Boolean
    fun onControllerTouchEvent(ev: MotionEvent): Boolean

    /**
     * This is an optional hook. It returns nothing, so it cannot consume the event.
     */
    fun onControllerDispatchTouchEvent(ev: MotionEvent) {}

    /**
     * Return true if a controller supports a scrollable child to receive swipe events.
     * If true, the controller will intercept swipe events only when the scrollable child
     * can't scroll.
     */
    fun isScrollableItemTouch(pointF: PointF): Boolean {
        // The default opts out, so swipe interception never waits on scrollable children.
        return false
    }

    fun clearTouchOperation() {}
}
