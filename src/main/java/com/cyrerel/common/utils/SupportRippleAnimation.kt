/*
 * Turns a view's touch actions into ItemTouch start and stop events for a ripple animation.
 * sendItemTouch does nothing unless both the Rune flag and the screen manager allow ripples.
 * Otherwise it launches in viewScope, filters the action through isInvalidEvent, and emits START
 * for ACTION_DOWN and STOP for any other action. A down also schedules a reset job that emits STOP
 * with (-1, -1) after the long-press timeout. A later accepted non-down action cancels that job.
 * The isTouchDowned flag pairs stops with downs, so a stop that has no matching down is dropped.
 */
package com.cyrerel.common.utils

import android.graphics.PointF
import android.view.MotionEvent.ACTION_DOWN
import android.view.ViewConfiguration
import com.cyrerel.common.Rune
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AncestorType
import com.cyrerel.sdk.source.entity.ItemTouchEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface SupportRippleAnimation {
    /**
     * Pending reset job from the last down; it is null when none is pending.
     */
    var cancelJobForReset: Job?
    val ancestorTypeForAnim : AncestorType
    val itemIdForAnim: Int
    val screenManager: HoneyScreenManager
    val honeySharedData: HoneySharedData
    var isTouchDowned: Boolean

    fun sendItemTouch(viewScope: CoroutineScope, action: Int, touch: PointF) {
        if (!Rune.SUPPORT_TOUCH_RIPPLE_ANIMATION) {
            return
        }
        if (screenManager.supportRippleAnimationState()) {
            // The ancestor type is captured at call time, but itemIdForAnim is read again inside
            // each coroutine.
            val ancestorType = ancestorTypeForAnim
            viewScope.launch {
                if (isInvalidEvent(action)) {
                    return@launch
                }
                // Every action other than ACTION_DOWN, not just ACTION_UP, maps to STOP.
                val eventAction = if (action == ACTION_DOWN) ItemTouchEvent.Action.START else ItemTouchEvent.Action.STOP
                val itemTouchEvent = honeySharedData.getEvent<Any>("ItemTouch")
                itemTouchEvent?.emit(ItemTouchEvent(eventAction, itemIdForAnim, touch, ancestorType))
                if (action == ACTION_DOWN) {
                    // Stops the ripple after the long-press timeout unless an up event cancels this first
                    cancelJobForReset = viewScope.launch(Dispatchers.Default) {
                        delay(ViewConfiguration.getLongPressTimeout().toLong())
                        honeySharedData.getEvent<Any>("ItemTouch")?.emit(
                            ItemTouchEvent(
                                ItemTouchEvent.Action.STOP,
                                itemIdForAnim,
                                PointF(INVALID_TOUCH_COORDINATE, INVALID_TOUCH_COORDINATE),
                                ancestorType
                            )
                        )
                        // Cleared after the timed STOP is sent, so a later up finds no job to
                        // cancel.
                        cancelJobForReset = null
                    }
                } else {
                    cancelJobForReset?.cancel()
                    cancelJobForReset = null
                }
            }
        }
    }

    /**
     * Also updates isTouchDowned. For example, with down, up, up: the first up clears the flag, so
     * the second up returns true and is dropped.
     */
    private fun isInvalidEvent(action: Int) : Boolean {
        if (action == ACTION_DOWN) {
            isTouchDowned = true
        } else {
            if (!isTouchDowned) {
                return true
            }
            isTouchDowned = false
        }
        return false
    }

    companion object {
        /**
         * Both coordinates of the touch point in the timed STOP event, used because no real touch
         * position exists for it.
         */
        private const val INVALID_TOUCH_COORDINATE = -1f
    }
}
