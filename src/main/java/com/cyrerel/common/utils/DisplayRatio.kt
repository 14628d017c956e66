/*
 * Common width-to-height screen ratios, e.g. RATIO_16_9 ≈ 1.778.
 */
package com.cyrerel.common.utils

enum class DisplayRatio(val ratio: Double) {
    RATIO_16_9(16.0 / 9.0),
    RATIO_16_10(16.0 / 10.0),
    RATIO_21_10(21.0 / 10.0);
}
