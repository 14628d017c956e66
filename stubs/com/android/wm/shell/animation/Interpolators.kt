// Stands in for AOSP WM-shell's Interpolators (the linear one callers use).
package com.android.wm.shell.animation

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

object Interpolators {
    @JvmField val LINEAR: Interpolator = LinearInterpolator()
}
