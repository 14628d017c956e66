/*
 * Task variant of the base value calculator, passing every constructor argument straight to it.
 */
package com.cyrerel.transition.anim.floating

import android.content.Context
import com.cyrerel.transition.data.AppTransitionParams

class TaskValueCalculator(
    context: Context, input: FloatingInputData, output: FloatingOutputData,
    screenSize: IntArray, appTransitionParams: AppTransitionParams, trackingData: TargetTrackingData
) : ValueBaseCalculator(context, input, output, screenSize, appTransitionParams, trackingData) {

    override val TAG = "TaskValueCalculator"

    /**
     * Runs the inherited steps in a fixed order: position, crop and scale first, then corner
     * radius.
     */
    override fun calculate() {
        calculateXYCropScale()
        calculateCornerRadius()
    }
}
