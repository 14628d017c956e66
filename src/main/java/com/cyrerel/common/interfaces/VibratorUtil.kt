/*
 * Contract for haptic feedback, plus shared vibration indices. The companion resolves each index
 * once, when it is first initialized, by passing a private effect number to semGetVibrationIndex.
 */
package com.cyrerel.common.interfaces

import android.view.View
import com.cyrerel.sdk.semGetVibrationIndex

interface VibratorUtil {
    val isSupportDCMotorHaptic: Boolean

    fun performHapticFeedback(view: View, feedbackConstant: Int = 0)

    fun performHapticFeedbackBackground()
    
    companion object {
        private const val EFFECT_SWITCH: Int = 27
        private const val EFFECT_SOFT_BUMP: Int = 54
        private const val EFFECT_HEAVY_CLICK_TIC: Int = 108
        const val SUPPORTED_VIBRATION_TYPE_A = 1
        // Callers use these resolved indices, while the raw effect numbers stay private.
        val VIBRATION_DELETE_PAGE = semGetVibrationIndex(EFFECT_SWITCH)
        val VIBRATION_FLOATING_TASKBAR_RELEASE = semGetVibrationIndex(EFFECT_SOFT_BUMP)
        val VIBRATION_DRAG_AND_DROP = semGetVibrationIndex(EFFECT_HEAVY_CLICK_TIC)
    }
}
