package com.cyrerel.sdk

/**
 * Defines whether an element supports the vertical swipe gesture.
 */
interface VerticalSwipeable {

    /**
     * Defaults to true, so implementers opt out by overriding.
     */
    fun isSwipeable() = true
}
