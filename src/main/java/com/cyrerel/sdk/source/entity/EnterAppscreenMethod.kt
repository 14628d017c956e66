package com.cyrerel.sdk.source.entity

/**
 * This Class is enum class below
 *
 * EnterAppscreenMethod
 * Type of entry to enter AppScreen
 *
 * @property method
 */
enum class EnterAppscreenMethod(val method: String) {
    /**
     * Each entry's method string is fixed here; reordering entries leaves it unchanged.
     */
    SWIPE_UP(""), SWIPE_DOWN("1"), BUTTON("2")
}
