/*
 * Builds a lighting filter that tints toward color. At tintAmount 0 pixels stay unchanged
 * (multiply by white, add nothing), at 1 their RGB becomes color, and at 0.5 RGB is roughly halved
 * plus half of color.
 */
package com.cyrerel.ui.common.util

import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LightingColorFilter
import androidx.core.graphics.ColorUtils

class ColorMaker {
    companion object {
        fun makeColorTintColorFilter(color: Int, tintAmount: Float): ColorFilter {
            return LightingColorFilter(
                ColorUtils.blendARGB(
                    Color.WHITE, Color.TRANSPARENT, tintAmount),
                ColorUtils.blendARGB(
                    Color.TRANSPARENT, color, tintAmount)
            )
        }
    }
}
