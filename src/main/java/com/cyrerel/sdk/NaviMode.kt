/*
 * Navigation modes: three buttons, two buttons, no buttons, or S_GESTURE.
 */
package com.cyrerel.sdk

enum class NaviMode {
    THREE_BUTTON,
    TWO_BUTTONS,
    NO_BUTTON,
    S_GESTURE
}
