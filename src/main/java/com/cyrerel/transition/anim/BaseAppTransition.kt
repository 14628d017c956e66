/*
 * Read-only transition state; corner radius and bounds default to zero and empty.
 */
package com.cyrerel.transition.anim

import android.graphics.RectF

interface BaseAppTransition {
    val currentCornerRadius: Float
        get() = 0f
    val currentRectF: RectF
        get() = RectF()
    val isRunning: Boolean
}
