/*
 * Bridges a SeslSeekBar to two Runnables: each progress change plays a clock-tick haptic and runs
 * updateCallback, lifting the thumb runs endCallback, and starting a touch does nothing.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.view.HapticFeedbackConstants
import androidx.appcompat.widget.SeslSeekBar

class CallbackSeekBarChangeListener(
    private val updateCallback: Runnable,
    private val endCallback: Runnable
) :
    SeslSeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeslSeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        // Fires for every change, whether or not fromUser is set.
        seekBar?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        updateCallback.run()
    }

    override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
        endCallback.run()
    }
}
