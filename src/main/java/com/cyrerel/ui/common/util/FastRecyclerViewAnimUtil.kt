/*
 * Holds animation timing constants, a clamp helper and easing curves for list scrolling and page
 * hints.
 */
package com.cyrerel.ui.common.util

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object FastRecyclerViewAnimUtil {
    const val HINT_PAGE_ANIMATION_DURATION_MS = 200L
    const val TRANSITION_BOUNCE_MIN_ALPHA = 0.7f
    const val TRANSITION_BOUNCE_MIN_SCALE = 0.96f
    private const val OVERSCROLL_DAMP_FACTOR = 0.07f

    /**
     * With f fixed at 1 the curve gives 1, so the result is 1 / 1 * 1 * 0.07 = 0.07.
     */
    fun maxOverScroll(): Float {
        val overScrollRange = 1.0f
        val f = 1.0f
        return overScrollInfluenceCurve(abs(f)) / abs(f) * overScrollRange * OVERSCROLL_DAMP_FACTOR
    }

    /**
     * Clamps value into lowerBound..upperBound, e.g. 15 in 0..10 gives 10.
     */
    fun boundToRange(value: Int, lowerBound: Int, upperBound: Int): Int {
        return max(lowerBound, min(value, upperBound))
    }

    /**
     * Cubic ease-out 1 + (f - 1)^3: 0 maps to 0, 1 to 1, 0.5 to 0.875.
     */
    private fun overScrollInfluenceCurve(f: Float): Float {
        val f2 = f - 1.0f
        return 1.0f + (f2 * f2 * f2)
    }

    val SINE_IN_OUT_70: PathInterpolator = PathInterpolator(0.33f, 0f, 0.3f, 1f)
    val SINE_IN_OUT_60: PathInterpolator = PathInterpolator(0.33f, 0f, 0.4f, 1f)
    /**
     * Quintic ease-out 1 + (t - 1)^5, e.g. 0.5 gives 0.96875.
     */
    val SCROLL: Interpolator = Interpolator { input ->
        var t = input
        t -= 1.0f
        t * t * t * t * t + 1
    }
}
