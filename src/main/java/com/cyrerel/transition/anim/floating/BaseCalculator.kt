/*
 * Shared steps for placing and scaling a floating window or icon, all written into one
 * FloatingOutputData. Subclasses run calculateCropRect before calculateScale, because the scale is
 * derived from the crop. The background and container steps then read that crop and scale.
 */
package com.cyrerel.transition.anim.floating

import android.graphics.RectF
import kotlin.math.max

/**
 * The steps every floating calculator shares. The app window is screenSize (width, height) in
 * size; insets are per-side amounts cut from it.
 */
abstract class BaseCalculator(
    protected val output: FloatingOutputData,
    protected val screenSize: IntArray
) {
    /**
     * The window crop: the screen rect less the given per-side insets.
     */
    protected fun calculateCropRect(inset: RectF) {
        // Example: a 1080×2400 window with top and bottom insets of 50 gives a crop from 0,50 to
        // 1080,2350.
        output.cropRect.set(
            RectF(0f, 0f, screenSize[WIDTH].toFloat(), screenSize[HEIGHT].toFloat()).contentsInset(inset).rect()
        )
    }

    /**
     * The scale at which the cropped window covers the current rect.
     */
    protected fun calculateScale() {
        val crop = output.cropRect
        // An empty crop leaves the previous scale in place rather than dividing by zero.
        if (crop.width() <= 0 || crop.height() <= 0) return
        // max makes the crop cover the rect on both sides: a 1080×2300 crop over a 540×1000 rect
        // gives max(0.5, 0.43) = 0.5.
        output.scale = max(output.width / crop.width(), output.height / crop.height())
    }

    /**
     * The background takes the unscaled size of the window crop.
     */
    open fun calculateBackgroundSize() {
        output.bgWidth = output.cropRect.width()
        output.bgHeight = output.cropRect.height()
    }

    /**
     * The container holds views drawn at window size, so it takes the window's scale.
     */
    open fun calculateContainerScale() {
        output.containerScale = output.scale
    }

    /**
     * A square screen counts as not portrait.
     */
    protected fun isPort(): Boolean = screenSize[HEIGHT] > screenSize[WIDTH]

    protected fun progressInset(insets: RectF, progress: Float): RectF = insets.progressInset(progress)

    protected fun progressInset(start: RectF, destination: RectF, progress: Float): RectF =
        start.progressInset(destination, progress)

    protected fun getCurrentValue(progress: Float, start: Float, end: Float): Float =
        progress.getCurrentValue(start, end)
}
