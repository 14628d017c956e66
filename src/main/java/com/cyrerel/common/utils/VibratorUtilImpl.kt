/*
 * Plays touch haptics. On devices the SDK reports as DC-motor, with the build flag set, it plays a
 * custom waveform; otherwise it delegates to the view's own haptic feedback. It adds a sound for
 * drag-and-drop. performHapticFeedbackBackground vibrates directly with attributes tagged for
 * background use, gated on the global haptic setting.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.os.VibrationAttributes
import android.os.Vibrator
import android.view.View
import com.cyrerel.common.Rune
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.addVibrationAttributesTag
import com.cyrerel.sdk.semCreateTouchTypeWaveform
import com.cyrerel.sdk.semGetSupportedVibrationType
import com.cyrerel.sdk.semGetVibrationIndex
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@CyreRelScoped
class VibratorUtilImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val globalSettingsDataSource: GlobalSettingsDataSource,
    private val audioManagerUtil: AudioManagerUtil,
) : VibratorUtil, LogTag {

    override val TAG: String = "VibratorUtil"

    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    companion object {
        private const val ALLOWED_IN_BACKGROUND_PROCESS = "ALLOWED_IN_BACKGROUND_PROCESS"
    }

    /**
     * True only when the reported type is exactly 1. isSupportVibrationType covers values above 1,
     * so 0 or a negative value matches neither check.
     */
    override val isSupportDCMotorHaptic: Boolean get() =
        semGetSupportedVibrationType(vibrator) == 1

    /**
     * Requires both the build flag and the reported hardware type.
     */
    private fun isSupportDCMotorFeedback(): Boolean =
        Rune.SUPPORT_HAPTIC_FEEDBACK_ON_DC_MOTOR && isSupportDCMotorHaptic

    /**
     * Any nonzero setting value counts as enabled.
     */
    private fun isHapticFeedbackEnabled(): Boolean =
        globalSettingsDataSource.get(GlobalSettingKeys.HAPTIC_FEEDBACK_ENABLED).value != 0

    private fun isSupportVibrationType(): Boolean =
        semGetSupportedVibrationType(vibrator) > 1

    /**
     * On the DC-motor path, the global setting is checked here and feedbackConstant does not shape
     * the waveform. On the view path, the setting is left to the view.
     */
    override fun performHapticFeedback(view: View, feedbackConstant: Int) {
        if (isSupportDCMotorFeedback()) {
            if (isHapticFeedbackEnabled()) {
                val vibrationEffect = semCreateTouchTypeWaveform(semGetVibrationIndex(100), -1)
                vibrator.vibrate(vibrationEffect)
            }
        } else {
            view.performHapticFeedback(feedbackConstant)
        }

        // Plays whichever path ran, even when the setting suppressed vibration.
        if (feedbackConstant == VibratorUtil.VIBRATION_DRAG_AND_DROP) {
            audioManagerUtil.playSoundEffectForDragAndDrop()
        }
    }


    override fun performHapticFeedbackBackground() {
        // Example: type 1 with the flag set uses index 100, and type 2 uses index 1. Type 1 with
        // the flag off passes neither check, so nothing vibrates.
        if ((isSupportDCMotorFeedback() || isSupportVibrationType()) && isHapticFeedbackEnabled()) {
            val vibrationEffect = semCreateTouchTypeWaveform(
                if (isSupportDCMotorFeedback()) semGetVibrationIndex(100) else semGetVibrationIndex(
                    1,
                ), -1,
            )
            // Touch usage plus the ALLOWED_IN_BACKGROUND_PROCESS tag, added through the SDK helper
            // before build().
            val vibrationAttr =
                addVibrationAttributesTag(VibrationAttributes.Builder().setUsage(VibrationAttributes.USAGE_TOUCH),
                    ALLOWED_IN_BACKGROUND_PROCESS)
                    .build()

            vibrator.vibrate(vibrationEffect, vibrationAttr)
        }
    }
}
