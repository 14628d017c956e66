/*
 * Declares three streams of touch events: home and recents gesture transitions, plus the recents
 * gesture area.
 */
package com.cyrerel.ui.common.gesture

import android.view.MotionEvent

import kotlinx.coroutines.flow.Flow

interface GestureTouchEventTracker {
    val eventForHomeInGestureTransition: Flow<MotionEvent>
    val eventForRecentInGestureTransition: Flow<MotionEvent>
    val eventForRecentInGestureArea: Flow<MotionEvent>
}
