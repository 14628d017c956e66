/*
 * Turns touch events on a sticker view into drag deltas, edge-drag alerts and end-of-gesture
 * change callbacks. Each event first goes to consumeToOther, and if that claims the point nothing
 * else runs. Otherwise the event feeds MultiTouchDetector, and single-finger moves send
 * raw-coordinate deltas to the TranslationDeltaListener. Staying in the side edge zone for 500 ms
 * fires onEdgeDragDetect. On up or cancel, the refreshed properties are compared with the snapshot
 * taken at down to decide which callbacks fire.
 */
package com.cyrerel.ui.honeypots.sticker

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.ui.common.ModelFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TouchListener(
    context: Context,
    private val listener: TranslationDeltaListener,
    private val properties: ViewProperties,
    private val parentRect: Rect,
    scaleGestureListener: OnScaleGestureListener,
    private val consumeToOther: (x: Int, y: Int) -> Boolean
) : View.OnTouchListener {

    /**
     * Sees every event not claimed earlier; while its isInProgress is true, single-finger deltas
     * and edge detection are skipped.
     */
    private val multiTouchDetector = MultiTouchDetector(scaleGestureListener)

    private var activePointerId = INVALID_POINTER_ID
    private var prevX = 0.0f
    private var prevY = 0.0f
    /**
     * Screen coordinates that the next move delta is measured from.
     */
    private var prevRawX = 0.0f
    private var prevRawY = 0.0f
    /**
     * One-shot flag: the next event only re-seeds the reference point and is consumed, so no jump
     * delta is sent.
     */
    private var continueToMove = false
    /**
     * Snapshot taken at each ACTION_DOWN and compared at up or cancel.
     */
    private var prevViewProperties = properties.copy()

    /**
     * Pixels from each side in raw screen coordinates: 75 on a fold's main display or a tablet, 50
     * otherwise.
     */
    private val edgeDragZoneWidth = if ((ModelFeature.isFoldModel() && context.isMainDisplay()) || ModelFeature.isTabletModel()) {
        75
    } else {
        50
    }
    /**
     * With parentRect.right 1080 and width 50, rawX at or below 50 or at or above 1030 counts as
     * the edge.
     */
    private fun isInEdgeArea(e: MotionEvent): Boolean {
        return (e.rawX <= edgeDragZoneWidth || e.rawX >= parentRect.right - edgeDragZoneWidth)
    }
    /**
     * Non-null while an edge timer is pending; cleared after firing, on leaving the zone, or on up
     * or cancel.
     */
    internal var edgeAreaDragDetector: Job? = null
    internal var edgeAreaDragDirection: DragDirection = DragDirection.NONE
    fun prepareContinueToMove() {
        continueToMove = true
    }

    /**
     * A synthetic down event with no offset, so both local and raw reference points become (x, y)
     * and pointer 0 becomes active.
     */
    fun resetTouchPositionInfo(x: Int, y: Int) {
        val downTime = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0)
        resetTouchPositionInfo(event)
        event.recycle()
    }

    /**
     * Moves are later ignored if this pointer id is no longer in the event.
     */
    private fun resetTouchPositionInfo(e: MotionEvent) {
        prevX = e.x
        prevY = e.y
        prevRawX = e.rawX
        prevRawY = e.rawY
        activePointerId = e.getPointerId(0)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Checked first, so a claimed event never reaches the detector or the end-of-gesture
        // callbacks.
        if (consumeToOther(event.rawX.toInt(), event.rawY.toInt())) {
            return true
        }

        if (continueToMove) {
            resetTouchPositionInfo(event)
            continueToMove = false
            return true
        }
        multiTouchDetector.onTouchEvent(event)
        when (event.action and event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                resetTouchPositionInfo(event)
                prevViewProperties = properties.copy()
                listener.onTouchBegin(
                    event.rawX.toInt(), event.rawY.toInt()
                )
                // Stops ancestors from taking over the gesture while the sticker is dragged.
                v.parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // If the pointer seeded at down is gone, the reference point is not updated
                // either.
                if (event.findPointerIndex(activePointerId) == -1) {
                    return true
                }
                val currX = event.rawX
                val currY = event.rawY
                if (!multiTouchDetector.isInProgress) {
                    // From reference (100, 200) to (130, 190) the delta is (30, -10).
                    val deltaX = currX - prevRawX
                    val deltaY = currY - prevRawY
                    if (deltaX != 0f || deltaY != 0f) {
                        listener.onDeltaArrived(currX.toInt(), currY.toInt(), deltaX, deltaY)
                    }
                    val isInEdge = isInEdgeArea(event)
                    // Only one timer at a time, and its direction is fixed when it starts.
                    if (edgeAreaDragDetector == null && isInEdge) {
                        edgeAreaDragDirection = if (event.rawX <= edgeDragZoneWidth) DragDirection.LEFT else DragDirection.RIGHT
                        // Staying in the edge zone for the detect duration reports an edge drag
                        edgeAreaDragDetector = CoroutineScope(Dispatchers.IO).launch {
                            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                            delay(DRAG_DETECT_DURATION_MS)
                            withContext(Dispatchers.Main) {
                                listener.onEdgeDragDetect(edgeAreaDragDirection)
                            }
                            // Cleared after firing, so a later move still in the zone starts a new
                            // 500 ms timer.
                            edgeAreaDragDirection = DragDirection.NONE
                            edgeAreaDragDetector = null
                        }
                        edgeAreaDragDetector?.start()
                    } else if (edgeAreaDragDetector != null && !isInEdge) {
                        releaseEdgeAreaDragDetector()
                    }
                }
                // Also updated during multi-touch, so going back to one finger sends no jump
                // delta.
                prevRawX = currX
                prevRawY = currY
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                edgeAreaDragDetector?.cancel()
                edgeAreaDragDetector = null
                activePointerId = MotionEvent.INVALID_POINTER_ID
                v.parent.requestDisallowInterceptTouchEvent(false)
                listener.onTouchEnd()
                releaseEdgeAreaDragDetector()
                properties.update(v)
                // Callbacks fire only when the gesture changed position, size or angle since down.
                if (!properties.isEqualPositionAndSize(prevViewProperties)) {
                    properties.callback.onPositionAndSizeChanged(
                        properties.x, properties.y, properties.width, properties.height
                    )
                }
                if (!properties.isEqualAngle(prevViewProperties)) {
                    properties.callback.onRotationChanged(properties.angle)
                }
            }
        }
        // Every event is reported as consumed.
        return true
    }
    /**
     * Does nothing when no timer is pending.
     */
    private fun releaseEdgeAreaDragDetector() {
        if (edgeAreaDragDetector != null) {
            edgeAreaDragDetector?.cancel()
            edgeAreaDragDirection = DragDirection.NONE
            edgeAreaDragDetector = null
        }
    }



    /**
     * Touch callbacks come from onTouch on the main thread, and onEdgeDragDetect is switched to
     * Dispatchers.Main.
     */
    interface TranslationDeltaListener {
        fun onTouchBegin(x: Int, y: Int)
        fun onDeltaArrived(x: Int, y: Int, deltaX: Float, deltaY: Float)

        fun onTouchEnd()
        fun onEdgeDragDetect(direction: DragDirection)
    }

    companion object {
        private const val INVALID_POINTER_ID = -1

        /**
         * How long the finger must stay in the edge zone.
         */
        private const val DRAG_DETECT_DURATION_MS = 500L
    }
}
