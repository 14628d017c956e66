package com.cyrerel.transition.utils

object ProgressUtils {
    /**
     * Linear interpolation, for example (10f, 20f).valueAt(0.25f) = 12.5f. Progress outside 0..1
     * extrapolates.
     */
    fun Pair<Float, Float>.valueAt(progress: Float): Float {
        return first + (second - first) * progress
    }
}
