/*
 * Computes per-frame values for an icon-style floating transition and writes them into a shared
 * FloatingOutputData. calculate runs the base-class steps, then applies icon-specific alpha rules.
 * Foreground alpha and scale are not set right away; they are registered in calculateCallbacks as
 * a lambda that later receives a Float value. The fade bounds come from AppTransitionParams and,
 * outside ship builds, may be replaced by settings values.
 */
package com.cyrerel.transition.anim.floating

import android.content.Context
import android.view.animation.LinearInterpolator
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getSettingsFloat
import com.cyrerel.common.context.getSettingsInt
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.utils.TransitionUtils

class IconValueCalculator(
    context: Context, input: FloatingInputData,
    output: FloatingOutputData, screenSize: IntArray,
    appTransitionParams: AppTransitionParams,
    trackingData: TargetTrackingData
): ValueBaseCalculator(context, input, output, screenSize, appTransitionParams, trackingData) {
    override val TAG = "IconValueCalculator"
    /**
     * These foreground fade bounds are var so that setCustomTuningValues can replace them.
     */
    private var openFgLowerBound  = appTransitionParams.params.APP_OPEN_FG_ALPHA_LOWER_BOUND
    private var openFgUpperBound = appTransitionParams.params.APP_OPEN_FG_ALPHA_UPPER_BOUND
    private var closeFgLowerBound = appTransitionParams.params.APP_CLOSE_FG_ALPHA_LOWER_BOUND
    private var closeFgUpperBound = appTransitionParams.params.APP_CLOSE_FG_ALPHA_UPPER_BOUND

    init {
        // This runs after the bound fields above are set, so each settings lookup falls back to
        // the param value, and only the current direction's keys are read.
        if (!Rune.IS_SHIP_BUILD) { setCustomTuningValues(input.isForward) }
    }

    override fun calculate() {
        calculateXYCropScale()
        calculateBackgroundSize(false)
        calculateContainerScale()
        calculateWindowAlpha()
        calculateBackgroundAlpha()
        calculateForegroundAlphaAndScale()
        calculateCornerRadius()
        calculateRotation()
    }

    private fun calculateBackgroundAlpha() {
        // The background is hidden when only the top window is needed, the target is translucent,
        // or there are multiple targets; otherwise it is fully shown.
        output.bgAlpha = if (input.needTopWindowOnly || input.isTranslucent ||
            input.isMultiTargets) { 0f } else { 1f }
    }

    private fun calculateForegroundAlphaAndScale() {
        calculateCallbacks.add {
            output.fgAlpha = if (input.needTopWindowOnly || (input.isForward && input.isTranslucent)) {
                0f
            } else {
                // When opening, the mapped value runs from 1 - input.fgAlpha to 1, so fgAlpha goes
                // from input.fgAlpha down to 0.
                if (input.isForward) {
                    1f - TransitionUtils.mapBoundToRange(it,
                        openFgLowerBound, openFgUpperBound, (1f - input.fgAlpha), 1f, LinearInterpolator()
                    )
                } else {
                    TransitionUtils.mapBoundToRange(it,
                        closeFgLowerBound, closeFgUpperBound, 0f, 1f, LinearInterpolator())
                }
            }

            val extraOffset = if (input.isForward) {
                1f
            } else {
                1f - TransitionUtils.mapBoundToRange(it,
                    bgOutlineOffsetLowerBound, bgOutlineOffsetUpperBound, 0f, 1f, LinearInterpolator())
            }

            // Forward keeps the scale at 1.09; closing shrinks it from 1.09 toward 1, so an
            // extraOffset of 0.5 gives 1.045.
            output.fgScaleOffset = 1f + (0.09f * extraOffset)
        }
    }

    override fun setCustomTuningValues(isForward: Boolean) {
        super.setCustomTuningValues(isForward)
        if (input.isForward) {
            openFgLowerBound = context.getSettingsFloat("open_fgLowerBound", this.openFgLowerBound)
            openFgUpperBound = context.getSettingsFloat("open_fgUpperBound", this.openFgUpperBound)
        } else {
            closeFgLowerBound = context.getSettingsFloat("close_fgLowerBound", this.closeFgLowerBound)
            closeFgUpperBound = context.getSettingsFloat("close_fgUpperBound", this.closeFgUpperBound)

            // Closing also overrides the base-class outline offset fields, each defaulting to its
            // current value.
            bgOutlineOffset = context.getSettingsInt("close_bgOutlineOffset", this.bgOutlineOffset)
            bgOutlineOffsetLowerBound = context.getSettingsFloat("close_bgOutlineOffsetLowerBound", this.bgOutlineOffsetLowerBound)
            bgOutlineOffsetUpperBound = context.getSettingsFloat("close_bgOutlineOffsetUpperBound", this.bgOutlineOffsetUpperBound)
        }
    }
}
