/*
 * Detects a drag held nearly still for 1.75 times the system long-press timeout, then fires a
 * listener once. The caller feeds each DragEvent into checkLongLongClick and must set
 * isLongLongClickEnable to true. This class only clears that flag: on movement past 30 units, or
 * when the drag ends, exits or drops. Each drag start records the start point and launches a
 * delayed coroutine in the given scope, which checks the flag when it wakes.
 */
package com.cyrerel.common.ui

import android.graphics.Point
import android.view.DragEvent
import android.view.ViewConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.hypot

open class LongLongClickOperator(private val scope: CoroutineScope) {
    var isLongLongClickEnable = false
    var longLongClickListener: (() -> Unit)? = null
    private val touchStartPoint = Point(0, 0)

    fun checkLongLongClick(event: DragEvent?) {
        when (event?.action) {
            /** when the item drag starts **/
            DragEvent.ACTION_DRAG_STARTED -> {
                touchStartPoint.x = event.x.toInt()
                touchStartPoint.y = event.y.toInt()

                scope.launch(Dispatchers.Default) {
                    // With a 400 ms long-press timeout, the wait is 700 ms.
                    delay((ViewConfiguration.getLongPressTimeout() * LONG_LONG_CLICK_TIME_RATIO).toLong())
                    if (isLongLongClickEnable) {
                        // The listener runs on a Default dispatcher thread, not the main thread.
                        longLongClickListener?.invoke()
                        isLongLongClickEnable = false
                    }
                }
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                // A start of (0,0) and a location of (20,25) give a distance of 32.0, which is
                // past 30, so the pending click is cancelled.
                if (abs(hypot((touchStartPoint.x - event.x).toDouble(), (touchStartPoint.y - event.y).toDouble())) > LONG_LONG_CLICK_THRESHOLD) {
                    isLongLongClickEnable = false
                }
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                isLongLongClickEnable = false
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                isLongLongClickEnable = false
            }
            DragEvent.ACTION_DROP -> {
                isLongLongClickEnable = false
            }
        }
    }

    companion object {
        private const val LONG_LONG_CLICK_TIME_RATIO = 1.75f
        private const val LONG_LONG_CLICK_THRESHOLD = 30
    }
}
