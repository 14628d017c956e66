/*
 * Makes a notification colour readable on the popup by blending it, step by step, towards black or
 * white until its contrast against the background is high enough. Luminance, contrast and blending
 * all use AndroidX ColorUtils.
 */
package com.cyrerel.ui.common.quickoption

import android.app.Notification
import android.content.Context
import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * Colour helper for the notification row: makes an app's notification colour readable on the
 * popup background.
 */
object IconPalette {
    private const val MIN_CONTRAST_RATIO = 4.5
    private const val BLEND_STEP = 0.05f

    /**
     * Moves [color] towards black (light background) or white (dark background) until its contrast
     * with the opaque [background] reaches 4.5:1. No app colour gives plain black or white.
     */
    fun resolveContrastColor(context: Context, color: Int, background: Int): Int {
        // A background with luminance above 0.5 counts as light, so the colour is pushed towards
        // black; otherwise it is pushed towards white.
        val towards = if (ColorUtils.calculateLuminance(background) > 0.5) Color.BLACK else Color.WHITE
        if (color == Notification.COLOR_DEFAULT) return towards
        // Alpha is forced to full, so contrast is measured and blending is done on the colour
        // without transparency.
        val opaque = ColorUtils.setAlphaComponent(color, 0xFF)
        var ratio = 0f
        var result = opaque
        // Each pass adds 0.05 to the blend. The loop stops at 4.5:1 or once the ratio reaches 1,
        // which is about twenty steps at most; reaching the target after three steps gives a 15%
        // blend.
        while (ColorUtils.calculateContrast(result, background) < MIN_CONTRAST_RATIO && ratio < 1f) {
            ratio += BLEND_STEP
            result = ColorUtils.blendARGB(opaque, towards, ratio)
        }
        return result
    }
}
