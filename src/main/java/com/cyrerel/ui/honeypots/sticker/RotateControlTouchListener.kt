/*
 * Turns a one-finger drag on a control handle into an absolute scale and rotation for a target
 * view. On ACTION_DOWN it records a screen-space center, the finger's starting distance and angle
 * from that center, and the target's current scale and rotation. Each ACTION_MOVE compares the
 * finger's current distance and angle with those starting values and passes the result to the
 * listener. ACTION_UP and ACTION_CANCEL clear the pointer and end the gesture. Every event returns
 * true, so this listener keeps receiving the whole touch stream.
 */
package com.cyrerel.ui.honeypots.sticker

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot

class RotateControlTouchListener(
    private val target : View,
    private val listener : RotateDeltaListener
) : View.OnTouchListener {
    interface RotateDeltaListener {

        fun onTouchBegin()

        fun onTouchEnd()

        fun onDeltaArrived(scale : Float, rotation : Float, x : Float, y : Float)
    }

    companion object {
        private const val INVALID_POINTER_ID = -1
    }

    private var startX : Float = 0.0f
    private var startY : Float = 0.0f
    private var startAngle : Float = 0.0f
    private var startScale : Float = 0.0f
    private var startRotation : Float = 0.0f
    private var startHypotenuse : Float = 0.0f
    private var centerX : Float = 0.0f
    private var centerY : Float = 0.0f

    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL; while it holds INVALID_POINTER_ID,
     * findPointerIndex returns -1 and MOVE events are ignored.
     */
    private var mActivePointerId = INVALID_POINTER_ID

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {

        val rawX = event.rawX
        val rawY = event.rawY

        when (event.action and event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {

                mActivePointerId = event.getPointerId(0)
                // The center of the target's layout box in its parent's coordinates becomes the
                // pivot, so later scale and rotation changes act about this point.
                centerX = (target.left + target.right) / 2f
                centerY = (target.top + target.bottom) / 2f
                target.pivotX = centerX
                target.pivotY = centerY

                // An unrotated target derives the center from the touch offset; a rotated one uses
                // the middle of its on-screen visible rectangle instead.
                if (target.rotation == 0f) {
                    val localX = rawX - view.x
                    val localY = rawY - view.y

                    startX = localX + centerX
                    startY = localY + centerY

                    startHypotenuse = hypot((rawX - startX).toDouble(), (rawY - startY).toDouble()).toFloat()
                } else {
                    val rtp = Rect()
                    target.getGlobalVisibleRect(rtp)
                    startX = (rtp.right - rtp.left) / 2f + rtp.left
                    startY = (rtp.bottom - rtp.top) / 2f + rtp.top

                    startHypotenuse = hypot((rawX - startX).toDouble(), (rawY - startY).toDouble()).toFloat()
                }

                // atan2 gives an angle in (-180, 180] degrees, measured clockwise on screen
                // because y grows downward.
                startAngle = Math.toDegrees(atan2(rawY - startY, rawX - startX).toDouble()).toFloat()
                startScale = target.scaleX
                startRotation = target.rotation

                listener.onTouchBegin()
            }
            MotionEvent.ACTION_MOVE -> {

                val pointerIndex = event.findPointerIndex(mActivePointerId)
                if (pointerIndex == -1) return true

                // Because atan2 wraps at ±180, a drag across the negative x-axis changes curr by
                // about 360 in a single step.
                val curr = Math.toDegrees(atan2(rawY - startY, rawX - startX).toDouble()).toFloat()

                val currHypotenuse = hypot((rawX - startX).toDouble(), (rawY - startY).toDouble()).toFloat()
                // The scale is relative to the starting distance: a start of 100 px, a current
                // distance of 150 px and startScale 1.0 give 1.5. If startHypotenuse is 0, the
                // float division yields Infinity or NaN instead of throwing.
                val scale = (currHypotenuse / startHypotenuse) * startScale

                // For example, startAngle 0, curr 90 (finger moved from right of center to below
                // it) and startRotation 10 give 100.
                val rotation = curr - startAngle + startRotation

                listener.onDeltaArrived(scale, rotation, rawX, rawY)
            }

            MotionEvent.ACTION_UP -> {
                mActivePointerId = INVALID_POINTER_ID
                listener.onTouchEnd()
            }

            MotionEvent.ACTION_CANCEL -> {
                mActivePointerId = INVALID_POINTER_ID
                listener.onTouchEnd()
            }
        }

        return true
    }
}
