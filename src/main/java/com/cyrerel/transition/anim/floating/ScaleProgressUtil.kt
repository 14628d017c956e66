/*
 * Converts a current scale into progress between a start and an end scale. Forward animations
 * start at the start rect's size relative to the screen and end at 1, while backward ones start at
 * 1 and end at the end rect's ratio.
 */
package com.cyrerel.transition.anim.floating

import kotlin.math.abs
import kotlin.math.min

class ScaleProgressUtil(input: FloatingInputData, screenSize: IntArray) {
    private val startScale =
        if (input.isForward)
            /**
             * In portrait (height greater than width) the ratio uses width; otherwise it uses
             * height. Either way it is capped at 1.
             */
            if (screenSize[1] > screenSize[0])
                min(1f, (input.startRect.width() / screenSize[0]).toFloat())
            else
                min(1f, (input.startRect.height() / screenSize[1]).toFloat())
        else 1f

    private val endScale =
        if (!input.isForward)
            if (screenSize[1] > screenSize[0])
                min(1f, (input.endRect.width() / screenSize[0]).toFloat())
            else
                min(1f, (input.endRect.height() / screenSize[1]).toFloat())
        else 1f

    private val maxScaleDiff = abs(endScale - startScale)

    fun getProgress(currentScale: Float): Float {
        // For example, start 0.5, end 1 and current 0.75 give 0.5. Equal start and end scales make
        // the divisor 0, and the float result is NaN or Infinity.
        return abs(currentScale - startScale) / maxScaleDiff
    }
}
