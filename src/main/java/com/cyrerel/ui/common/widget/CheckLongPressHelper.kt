/*
 * Detects long presses from raw touch events that the owning view passes to onTouchEvent.
 * ACTION_DOWN records the point and posts a delayed check; a secondary mouse button or stylus
 * button fires at once. Leaving the slop-extended bounds, scrolling vertically on a scrollable
 * SpannableWidgetView, or lifting the finger cancels the check. The listener, or the view's own
 * performLongClick, decides success, which sets the flag read through hasPerformedLongPress.
 */
package com.cyrerel.ui.common.widget

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.View.OnLongClickListener
import android.view.ViewConfiguration
import com.cyrerel.common.widget.SpannableWidgetView
import kotlin.math.abs

/**
 * Class which manages the state and posting of a check for long press.
 */
class CheckLongPressHelper(private val view: View, private var listener: OnLongClickListener? = null) {
    /**
     * Shortens the system timeout: a 500 ms system long-press timeout would post the check for 375
     * ms.
     */
    private val longPressTimeoutFactor = 0.75f
    private var slop: Float
    private var hasPerformedLongPress = false
    private val touchDownCoordinate = PointF()
    private var pendingCheckForLongPress: Runnable? = null

    init {
        val configuration = ViewConfiguration.get(view.context)
        // Slop, in pixels, both widens the view bounds and sets the vertical travel that counts as
        // a scroll.
        slop = configuration.scaledTouchSlop.toFloat()
    }

    fun onTouchEvent(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownCoordinate.x = ev.x
                touchDownCoordinate.y = ev.y
                // Drops any check left from an earlier gesture and resets the flag before the new
                // gesture starts.
                cancelLongPress()
                // Secondary button press (e.g. right mouse click) triggers the long press at once
                if (ev.buttonState == MotionEvent.BUTTON_SECONDARY) {
                    triggerLongPress()
                    return
                }
                postCheckForLongPress()
                if (isStylusButtonPressed(ev)) {
                    triggerLongPress()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (!pointInView(view, ev.x, ev.y, slop)
                    || isVerticalScroll(view, ev.y)
                ) {
                    cancelLongPress()
                } else {
                    // Requiring a pending check keeps a held stylus button from firing again after
                    // a cancel or a completed long press.
                    if (pendingCheckForLongPress != null && isStylusButtonPressed(ev)) {
                        triggerLongPress()
                    }
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> cancelLongPress()
        }
    }

    private fun postCheckForLongPress() {
        hasPerformedLongPress = false
        // Reuses the runnable while one exists; clearCallbacks nulls it so the next gesture
        // creates a fresh one.
        if (pendingCheckForLongPress == null) {
            pendingCheckForLongPress = Runnable { triggerLongPress() }
        }
        view.postDelayed(pendingCheckForLongPress, (ViewConfiguration.getLongPressTimeout() * longPressTimeoutFactor).toLong())
    }

    fun cancelLongPress() {
        // ACTION_UP and ACTION_CANCEL route here too, so a caller reading hasPerformedLongPress
        // after forwarding the up event sees false.
        hasPerformedLongPress = false
        clearCallbacks()
    }

    fun hasPerformedLongPress(): Boolean {
        return this.hasPerformedLongPress
    }

    private fun triggerLongPress() {
        // Fires only while attached, not yet performed, and when the view is not pressed or a
        // listener is set.
        if (view.parent != null &&
            (!view.isPressed || listener != null) &&
            !hasPerformedLongPress) {
            // A set listener takes precedence over the view's own long-click handling, and only a
            // true result marks the press as performed.
            val result = listener?.onLongClick(view) ?: view.performLongClick()
            if (result) {
                view.isPressed = false
                hasPerformedLongPress = true
            }
            // Runs even when the result is false, so a declined long press is not retried within
            // this gesture.
            clearCallbacks()
        }
    }

    private fun clearCallbacks() {
        pendingCheckForLongPress?.run {
            view.removeCallbacks(this)
            pendingCheckForLongPress = null
        }
    }

    private fun isStylusButtonPressed(event: MotionEvent) : Boolean {
        // Only the first pointer's tool type is checked.
        return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS &&
                event.isButtonPressed(MotionEvent.BUTTON_SECONDARY)
    }

    // Checks whether the point lies within the view bounds extended by slop
    private fun pointInView(v: View, localX: Float, localY: Float, slop: Float): Boolean {
        // With slop 8 and width 100, x from -8 up to, but not including, 108 counts as inside.
        return localX >= -slop && localY >= -slop && localX < v.width + slop &&
                localY < v.height + slop
    }

    private fun isVerticalScroll(v: View, touchY: Float) : Boolean {
        // Vertical travel is measured from the y recorded at ACTION_DOWN.
        return v is SpannableWidgetView &&
                v.isScrollable() &&
                abs(touchDownCoordinate.y - touchY) > slop
    }

    fun setOnLongClickListener(onClickListener: OnLongClickListener?) {
        // Passing null makes triggerLongPress fall back to view.performLongClick and fire only
        // while the view is not pressed.
        this.listener = onClickListener
    }
}
