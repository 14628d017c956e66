package com.google.android.material.util

/**
 * [MaxFontScaleRatio] is an enum class containing the values for limiting the font scaling ratio.
 */
enum class MaxFontScaleRatio(val ratio: Float) {
    /**
     * SMALL's 1.00 caps text at its unscaled size, and EXTRA_HUGE allows twice that.
     */
    SMALL(1.00f),
    MEDIUM(1.15f),
    LARGE(1.30f),
    EXTRA_LARGE(1.50f),
    HUGE(1.70f),
    EXTRA_HUGE(2.00f)
}
