/*
 * Fills the shared output for one frame of a moving window. It stores the animated rect and alphas
 * first, because calculateXY reads output.currentRectF. It then derives position, crop, scale and
 * sizes through base-class helpers, and ends by setting radius and a zero outline offset.
 */
package com.cyrerel.transition.anim.floating

import android.graphics.RectF

class MovingCalculator (
    input: FloatingInputData,
    output: FloatingOutputData,
    screenSize: IntArray
): RectBaseCalculator(input, output, screenSize) {
    override fun calculate(
        animatedRect: RectF,
        progress: Float,
        radius: Float,
        windowAlpha: Float
    ) {
        output.currentRectF = animatedRect
        output.windowAlpha = windowAlpha
        // The background is hidden once the window is fully opaque or the input is translucent;
        // otherwise it is fully shown.
        output.bgAlpha = if (windowAlpha >= 1.0f || input.isTranslucent) 0f else 1f
        output.fgAlpha = 0f
        calculateXY()
        calculateCropRect(progress)
        calculateScale()
        calculateBackgroundSize()
        calculateContainerScale()
        output.radius = radius
        output.outlineOffset = 0
    }

    private fun calculateCropRect(progress: Float) {
        calculateCropRect(
            progressInset(output.contentsInsets ?: RectF(), progress)
        )
    }
}
