/*
 * A FrameLayout that consumes every touch reaching its own onTouchEvent and, when a finger lifts,
 * notifies onOutSideTouchListener, which the binding adapter sets.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.cyrerel.common.log.LogTag

class StackedWidgetEditContainer constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LogTag {

    override val TAG: String = "StackedWidgetEditContainer"

    interface OnOutSideTouchListener {
        fun onOutSideTouch()
    }

    var onOutSideTouchListener: OnOutSideTouchListener? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_UP triggers the listener, so a tap fires it once.
        when(event?.action) {
            MotionEvent.ACTION_UP -> {
                onOutSideTouchListener?.onOutSideTouch()
            }
        }

        // Returning true keeps the gesture coming to this view so ACTION_UP arrives, and stops it
        // from reaching views beneath.
        return true
    }

    override fun toString(): String {
        // Adds visibility and alpha to the default text for logging.
        return "${super.toString()} - visibility:$visibility, alpha:$alpha"
    }

}
