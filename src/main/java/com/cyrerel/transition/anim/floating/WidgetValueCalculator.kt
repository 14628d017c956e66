/*
 * Drives a widget's floating open and close transition by starting value animations whose update
 * callbacks write alpha, corner radius and progress into the shared output object. calculate runs
 * geometry steps first, then the alpha, radius and rotation steps. The foreground alpha step on
 * close reads output.windowAlpha on each update, so it depends on the window alpha animation.
 */
package com.cyrerel.transition.anim.floating

import android.animation.ValueAnimator
import android.content.Context

import com.cyrerel.transition.data.AppTransitionParams

class WidgetValueCalculator (
    context: Context,
    input: FloatingInputData,
    output: FloatingOutputData,
    screenSize: IntArray,
    private val appTransitionParams: AppTransitionParams,
    trackingData: TargetTrackingData
) :  ValueBaseCalculator(
    context, input, output, screenSize, appTransitionParams, trackingData
) {
    override val TAG = "WidgetValueCalculator"

    /**
     * Window alpha is scheduled before foreground alpha, whose closing callback derives its value
     * from output.windowAlpha.
     */
    override fun calculate() {
        calculateXYCropScale()
        calculateBackgroundSize(true)
        calculateContainerScale()
        calculateWindowAlpha()
        calculateForegroundAlpha()
        calculateBackgroundAlpha()
        calculateCornerRadius()
        calculateRotation()
    }

    private fun calculateForegroundAlpha() {
        // Opening a translucent window hides the foreground at once. An opaque one fades it out
        // from 62 ms to 124 ms.
        if (input.isForward) {
            if (input.isTranslucent) {
                output.fgAlpha = 0.0f
            } else {
                playValueAnim(1.0f, 0.0f,
                    onUpdate = { anim: ValueAnimator ->
                        output.fgAlpha = anim.animatedValue as Float
                    },
                    duration = 62L,
                    startDelay = 62L,
                    interpolator = AppTransitionParams.TransitionParams.LINEAR)
            }
        } else {
            // Foreground fades in as the window fades out
            playValueAnim(
                onUpdate = {
                    val foregroundAlpha = 1.0f - output.windowAlpha
                    output.fgAlpha = foregroundAlpha
                })
        }
    }

    private fun calculateBackgroundAlpha() {
        // When opening, the background fades in over the first 75 ms, or stays hidden if the
        // window is translucent. When closing, it fades out over 350 ms.
        if (input.isForward) {
            if (input.isTranslucent) {
                output.bgAlpha = 0.0f
            } else {
                playValueAnim(0.0f, 1.0f,
                    onUpdate = { anim: ValueAnimator ->
                        output.bgAlpha = anim.animatedValue as Float
                    },
                    duration = 75,
                    interpolator = AppTransitionParams.TransitionParams.LINEAR)
            }
        } else {
            playValueAnim(1.0f, 0.0f,
                onUpdate = { anim: ValueAnimator ->
                    output.bgAlpha = anim.animatedValue as Float
                },
                duration = 350L,
                startDelay = 0L,
                interpolator = appTransitionParams.params.WIDGET_CLOSE_WINDOW_ALPHA_INTERPOLATOR_KEY
            )
        }
    }

    override fun calculateWindowAlpha() {
        if (input.isForward) {
            // Assigned before the animation starts so the output holds the start value during any
            // start delay.
            output.windowAlpha = input.startWindowAlpha
            playValueAnim(input.startWindowAlpha, 1.0f,
                onUpdate = { anim: ValueAnimator ->
                    output.windowAlpha = anim.animatedValue as Float
                },
                duration = 62L,
                startDelay = if (input.startWindowAlpha == 0.0f) 62L else 0L,
                interpolator = AppTransitionParams.TransitionParams.LINEAR)
        } else {
            playValueAnim(input.startWindowAlpha, 0.0f,
                onUpdate = { anim: ValueAnimator ->
                    output.windowAlpha = anim.animatedValue as Float
                },
                duration = appTransitionParams.params.WIDGET_WINDOW_ALPHA_DURATION,
                interpolator = appTransitionParams.params.WIDGET_CLOSE_WINDOW_ALPHA_INTERPOLATOR_KEY)
        }
    }

    /**
     * Radius interpolates linearly and is divided by output.scale. For example, start 40, end 0,
     * fraction 0.25 and scale 2 give (0.75 × 40) / 2 = 15. radiusProgress runs 0 to 1 when opening
     * and 1 to 0 when closing.
     */
    override fun calculateCornerRadius() {
        playValueAnim(0.0f, 1.0f,
            onUpdate = { anim: ValueAnimator ->
                val fraction = anim.animatedFraction
                output.radiusProgress = if (input.isForward) fraction else 1 - fraction
                val radius = (((1 - fraction) * input.startCornerRadius) + (fraction * (input.endCornerRadius))) / output.scale
                output.radius = radius
            },
            interpolator = appTransitionParams.params.WIDGET_OPEN_WINDOW_RADIUS_INTERPOLATOR)
    }
}
