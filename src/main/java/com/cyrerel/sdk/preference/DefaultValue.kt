/*
 * Groups taskbar preset numbers as compile-time constants; each use is inlined, so changing a
 * value needs its callers rebuilt.
 */
package com.cyrerel.sdk.preference

object DefaultValue {
    const val DEFAULT_FLOATING_TASKBAR_VELOCITY: Float =
        1.0f
    const val DEFAULT_FLOATING_TASKBAR_CALL_SENSITIVITY = 15
    const val DEFAULT_FLOATING_TASKBAR_REACTION_LATENCY: Long = 60
    const val DEFAULT_FLOATING_TASKBAR_SCALE_X: Float = 1.0f
    const val DEFAULT_FLOATING_TASKBAR_SCALE_Y: Float = 1.0f
    const val DEFAULT_FLOATING_TASKBAR_DAMPING_RATIO: Float = 0.6f
    const val DEFAULT_FLOATING_TASKBAR_STIFFNESS: Int = 3
    const val DEFAULT_FLOATING_TASKBAR_WINDOW_HEIGHT: Float = 16.67f
    const val DEFAULT_FLOATING_TASKBAR_CRITICAL_HEIGHT: Float = 4.17f
    const val DEFAULT_FLOATING_TASKBAR_RECENT_HEIGHT: Float = 0.0f
    /**
     * The underscore is only a digit separator, so the value is 5000, typed Long like the latency
     * above.
     */
    const val DEFAULT_FLOATING_TASKBAR_HOLDING_TIME: Long = 5_000
}
