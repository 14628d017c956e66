/*
 * Wraps an interpolator so it runs only inside a sub-range of overall progress, holding 0 before
 * that range and 1 after it.
 */
package com.cyrerel.transition.anim

import android.view.animation.Interpolator

object Interpolators {
    fun clampToProgress(interpolator: Interpolator, lowerBound: Float, upperBound: Float): Interpolator {
        return if (upperBound < lowerBound) {
            Interpolator { 0f }
        } else {
            Interpolator { clampToProgress(interpolator, it, lowerBound, upperBound) }
        }
    }

    private fun clampToProgress(interpolator: Interpolator, progress: Float, lower: Float, upper: Float): Float {
        // A zero-width window has no span to divide by: with both bounds at 0.3, progress 0.3
        // yields 1, but with both at 0, progress 0 yields 0.
        if (progress == lower && progress == upper) {
            return if (progress == 0f) 0f else 1f
        }
        return when {
            progress < lower -> 0f
            progress > upper -> 1f
            else -> interpolator.getInterpolation((progress - lower) / (upper - lower))
        }
    }
}
