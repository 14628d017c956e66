/*
 * Base for calculators that derive output from an animated rect. Subclasses implement calculate,
 * while calculateXY copies position and size from output.currentRectF, so that field must be set
 * before it runs.
 */
package com.cyrerel.transition.anim.floating

import android.graphics.RectF

abstract class RectBaseCalculator(
    val input: FloatingInputData,
    output: FloatingOutputData,
    screenSize: IntArray
) : BaseCalculator(output, screenSize) {

    open fun calculateXY() {
        output.x = output.currentRectF.left
        output.width = output.currentRectF.width()
        output.y = output.currentRectF.top
        output.height = output.currentRectF.height()
    }

    /**
     * Callers that omit them get radius -1 and windowAlpha 1.
     */
    abstract fun calculate(
        animatedRect: RectF,
        progress: Float,
        radius: Float = -1f,
        windowAlpha: Float = 1f
    )
}
