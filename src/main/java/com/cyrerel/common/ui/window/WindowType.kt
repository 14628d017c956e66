package com.cyrerel.common.ui.window

/**
 * These values are passed as window types, e.g. to createWindowContext.
 */
class WindowType {
    companion object {
        // Raw window type values
        const val TYPE_NAVIGATION_BAR = 2019
        const val TYPE_TRANSIENT_LAUNCH_OVERLAY = 2632
    }
}
