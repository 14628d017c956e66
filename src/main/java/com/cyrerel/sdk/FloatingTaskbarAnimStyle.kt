/*
 * Lists the animation styles a floating taskbar can use.
 */
package com.cyrerel.sdk

enum class FloatingTaskbarAnimStyle {
    STANDARD,
    PIXEL,
    CUSTOM
}
