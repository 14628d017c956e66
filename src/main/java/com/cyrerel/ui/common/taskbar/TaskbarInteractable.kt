package com.cyrerel.ui.common.taskbar

import android.view.MotionEvent

/**
 * Implemented by taskbar parts that handle touches for the gesture navigation hint.
 */
interface TaskbarInteractable {
    /** Called when the taskbar receives a [MotionEvent] for a gesture nav hint. */
    fun onGestureHintMotionEvent(event: MotionEvent): Boolean
}
