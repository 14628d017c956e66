/*
 * Converts a drag on a resize handle into pixel deltas measured in the target's own unrotated
 * frame. On ACTION_DOWN it builds a matrix that undoes the target's rotation about its center and
 * stores the un-rotated start point. Each ACTION_MOVE un-rotates the current raw position and
 * reports its offset from that start point, but only once the offset reaches at least one whole
 * pixel on one axis. The parent is asked not to intercept touches, so the drag stays with the
 * handle.
 */
package com.cyrerel.ui.honeypots.sticker

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View

class SizeControlTouchListener(
    private val target : View,
    private val listener : SizeDeltaListener
) : View.OnTouchListener {

    interface SizeDeltaListener {

        fun onTouchBegin()

        fun onTouchEnd()

        fun onDeltaArrived(x : Int, y : Int, deltaX : Int, deltaY : Int)
    }

    companion object {
        private const val INVALID_POINTER_ID = -1
    }

    private var mActivePointerId = INVALID_POINTER_ID
    private var prevX = 0.0f
    private var prevY = 0.0f
    /**
     * Built once per gesture on ACTION_DOWN and reused for every MOVE, so a rotation change
     * mid-gesture is not picked up until the next touch.
     */
    private val matrix = Matrix()
    /**
     * One shared instance is returned by updateRotatedPoint, so each call overwrites the previous
     * result.
     */
    private val rotatedPoint = PointF(0.0f, 0.0f)

    private fun updateRotatedPoint(x: Float, y: Float): PointF {
        if (target.rotation == 0f) {
            rotatedPoint.set(x, y)
        } else {
            val mapMove = floatArrayOf(x, y)
            matrix.mapPoints(mapMove)
            rotatedPoint.set(mapMove[0], mapMove[1])
        }
        return rotatedPoint
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action and event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mActivePointerId = event.getPointerId(0)

                // The negative angle maps screen points back into the target's unrotated
                // orientation; the pivot is the target's center offset by its translation.
                matrix.setRotate(-target.rotation,
                    target.translationX + target.width.toFloat() / 2,
                    target.translationY + target.height.toFloat() / 2)

                var moveResult = updateRotatedPoint(event.rawX, event.rawY)
                prevX = moveResult.x
                prevY = moveResult.y
                listener.onTouchBegin()
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = event.findPointerIndex(mActivePointerId)
                if (pointerIndex == -1) return true

                var moveResult = updateRotatedPoint(event.rawX, event.rawY)
                // prevX and prevY are only set on ACTION_DOWN, so these deltas are totals since
                // the touch began, not steps since the last MOVE.
                val deltaX = moveResult.x - prevX
                val deltaY = moveResult.y - prevY

                // toInt truncates toward zero: deltas of 0.7 and -0.4 both become 0 and nothing is
                // reported. The raw, unrotated coordinates are passed along with the rotated
                // deltas.
                if (deltaX.toInt() != 0 || deltaY.toInt() != 0) {
                    listener.onDeltaArrived(event.rawX.toInt(),
                        event.rawY.toInt(), deltaX.toInt(), deltaY.toInt())
                }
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
