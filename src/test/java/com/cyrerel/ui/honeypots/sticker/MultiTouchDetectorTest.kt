/*
 * Checks MultiTouchDetector's two-finger scale gesture. The gesture starts when a second pointer
 * goes down with the fingers apart and the listener agrees. Each move then reports the scale
 * factor and the focus, and the gesture ends when a pointer lifts.
 */
package com.cyrerel.ui.honeypots.sticker

import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiTouchDetectorTest {

    /**
     * Builds an event whose pointers have ids 0, 1, and so on, each taking its x and y from
     * consecutive pairs in points. The event has no button, meta or edge state and a precision of
     * 1.
     */
    private fun event(action: Int, vararg points: Float): MotionEvent {
        val count = points.size / 2
        val ids = Array(count) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(count) { MotionEvent.PointerCoords().apply { x = points[it * 2]; y = points[it * 2 + 1] } }
        return MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    fun twoFingersReportTheSpanScaleFromTheStartAndTheirMidpoint() {
        val scales = mutableListOf<Float>()
        var ended = false
        val detector = MultiTouchDetector(object : OnScaleGestureListener {
            override fun onScaleBegin(detector: MultiTouchDetector) = true
            override fun onScale(detector: MultiTouchDetector): Boolean {
                // The span grew from 100 to 200, so the factor is 2, and the midpoint of 50 and
                // 250 is 150.
                scales += detector.scaleFactor
                assertEquals(150f, detector.focusX, 0.01f)
                return true
            }
            override fun onScaleEnd(detector: MultiTouchDetector) { ended = true }
        })

        // Pointer index 1 goes down, with both fingers 100 apart on one row.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 100f, 200f, 100f))
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50f, 100f, 250f, 100f))
        // Lifting pointer 1 ends the gesture without another onScale call.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50f, 100f, 250f, 100f))

        // There is exactly one scale report, from the single move.
        assertEquals(listOf(2f), scales)
        assertEquals(true, ended)
        assertFalse(detector.isInProgress)
    }

    @Test
    fun noGestureStartsFromOnePointOrWhenTheListenerDeclines() {
        var scaled = false
        // Builds a listener whose onScaleBegin answers begins; any onScale call sets scaled.
        val listener = { begins: Boolean -> object : OnScaleGestureListener {
            override fun onScaleBegin(detector: MultiTouchDetector) = begins
            override fun onScale(detector: MultiTouchDetector): Boolean { scaled = true; return true }
            override fun onScaleEnd(detector: MultiTouchDetector) {}
        } }
        val down = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        // In the first pair both fingers rest on one point, so there is no span to start from. In
        // the second pair the fingers are apart, but the listener declines.
        listOf(MultiTouchDetector(listener(true)) to event(down, 100f, 100f, 100f, 100f),
            MultiTouchDetector(listener(false)) to event(down, 100f, 100f, 200f, 100f)).forEach { (detector, start) ->
            assertFalse(detector.onTouchEvent(start))
            // The later move must not scale in either case.
            detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50f, 100f, 250f, 100f))
        }
        assertFalse(scaled)
    }
}
