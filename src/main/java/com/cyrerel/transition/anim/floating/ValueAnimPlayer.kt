/*
 * Chooses a value calculator for the launch kind, runs its calculate(), then appends a callback
 * that stores each progress value in the output and calls the caller's apply. Because the callback
 * is appended after calculate(), it runs after every callback that calculate() itself added.
 */
package com.cyrerel.transition.anim.floating

import android.content.Context

import com.cyrerel.common.log.LogTag
import com.cyrerel.transition.data.AppTransitionParams

class ValueAnimPlayer(
    context: Context,
    input: FloatingInputData,
    private val output: FloatingOutputData,
    appTransitionParams: AppTransitionParams,
    screenSize: IntArray,
    trackingData: TargetTrackingData,
    isTaskLaunch: Boolean = false,
    isWidgetLaunch: Boolean = false
) : LogTag {
    override val TAG: String = "ValueAnimPlayer"

    /**
     * Task launch is checked first, so it wins over widget launch when both flags are true. Icon
     * is the fallback when neither is set.
     */
    private val calculator: ValueBaseCalculator = if (isTaskLaunch) {
        TaskValueCalculator(
            context, input, output, screenSize, appTransitionParams, trackingData
        )
    } else if (isWidgetLaunch) {
        WidgetValueCalculator(
            context, input, output, screenSize, appTransitionParams, trackingData
        )
    } else {
        IconValueCalculator(
            context, input, output, screenSize, appTransitionParams, trackingData
        )
    }

    fun play(apply: () -> Unit) {
        calculator.calculate()
        playFloatingAnimator(apply)
    }

    private fun playFloatingAnimator(apply: () -> Unit) {
        // Runs with the scale animator's linear progress, so apply sees output values already
        // updated for that frame.
        calculator.calculateCallbacks.add {
            output.progress = it
            apply()
        }
    }

}
