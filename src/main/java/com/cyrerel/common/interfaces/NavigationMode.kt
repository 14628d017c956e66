/*
 * Enumerates four navigation modes: button, two gesture kinds, hard key.
 */
package com.cyrerel.common.interfaces

enum class NavigationMode {
    BUTTON,
    SIDE_BOTTOM_GESTURE,
    BOTTOM_GESTURE,
    HARD_KEY
}
