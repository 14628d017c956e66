/*
 * Reports whether a motion event's first pointer is a stylus with its primary stylus button held.
 */
package com.cyrerel.ui.common.util

import android.view.MotionEvent

object MotionEventUtils {

    fun MotionEvent.isSPenButtonPressed(): Boolean {
        val hasSPen = getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
        val isButtonPressed = buttonState and MotionEvent.BUTTON_STYLUS_PRIMARY != 0
        return hasSPen && isButtonPressed
    }
}
