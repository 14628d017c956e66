package com.cyrerel.transition.utils

object ProgressUtils {
    /**
     * Linear interpolation, for example valueAt(10f to 20f, 0.25f) = 12.5f. Progress outside 0..1
     * extrapolates.
     */
    fun valueAt(range: Pair<Float, Float>, progress: Float): Float {
        return range.first + (range.second - range.first) * progress
    }
}
