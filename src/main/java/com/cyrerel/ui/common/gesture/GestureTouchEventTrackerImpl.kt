/*
 * Logs the down and up/cancel touch events that other code pushes into the home and recents
 * gesture-transition flows. The public mutable flows are the write side, and each is exposed
 * read-only through an interface property. At construction, two coroutines are launched on the
 * injected scope and dispatcher, one per transition flow. Each one passes every event, tagged with
 * its type constant, to motionHandle.
 */
package com.cyrerel.ui.common.gesture

import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@Singleton
class GestureTouchEventTrackerImpl @Inject constructor(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
) : GestureTouchEventTracker,
    LogTag {

    override val TAG: String = "GestureTouchEventTrackerImpl"

    companion object {
        const val TYPE_HOME = 0
        const val TYPE_RECENTS = 1
    }

    /**
     * These flows use default settings with no replay and no buffer. An emit suspends until every
     * active collector has taken the event, and an event emitted while nothing collects is
     * dropped.
     */
    val eventForHome = MutableSharedFlow<MotionEvent>()
    val eventForRecents = MutableSharedFlow<MotionEvent>()
    val eventForGestureArea = MutableSharedFlow<MotionEvent>()

    override val eventForHomeInGestureTransition: SharedFlow<MotionEvent> = eventForHome.asSharedFlow()
    override val eventForRecentInGestureTransition: SharedFlow<MotionEvent> = eventForRecents.asSharedFlow()
    override val eventForRecentInGestureArea: SharedFlow<MotionEvent> = eventForGestureArea.asSharedFlow()

    init {
        scope.launch(dispatcher) {
            eventForHomeInGestureTransition
                .collect {
                    motionHandle(TYPE_HOME, it)
                }
        }
        scope.launch(dispatcher) {
            eventForRecentInGestureTransition
                .collect {
                    motionHandle(TYPE_RECENTS, it)
                }
        }
    }

    /**
     * Only the masked action is checked, so pointer-index bits don't matter. Moves and any other
     * actions fall through without logging.
     */
    fun motionHandle(type: Int, event: MotionEvent) {
        when (event.actionMasked) {
            ACTION_DOWN -> {
                info("sendToInputProxy[${type}]: down - ${event.downTime}")
            }

            ACTION_UP, ACTION_CANCEL -> {
                info("sendToInputProxy[${type}]: up, cancel - ${event.downTime}")
            }
        }
    }
}
