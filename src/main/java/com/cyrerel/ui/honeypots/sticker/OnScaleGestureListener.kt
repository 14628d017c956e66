package com.cyrerel.ui.honeypots.sticker

/**
 * Callbacks through which a MultiTouchDetector reports a scale gesture, from onScaleBegin through
 * onScale to onScaleEnd.
 */
interface OnScaleGestureListener {

    /**
     * Responds to scaling events for each active pointer.
     *
     * @param detector The detector reporting the event
     * @return Whether or not the detector should consider this event as handled
     */
    fun onScale(detector : MultiTouchDetector) : Boolean

    /**
     * @return Whether or not the detector should continue to recognize this gesture
     */
    @Suppress("SameReturnValue")
    fun onScaleBegin(detector : MultiTouchDetector) : Boolean

    @Suppress("EmptyFunctionBlock")
    fun onScaleEnd(detector : MultiTouchDetector)
}
