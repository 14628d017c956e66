/*
 * Requests device sleep through the vendor PowerManager call, stamped with the current uptime and
 * the double-tap reason constant.
 */
package com.cyrerel.ui.common.wrapper

import android.os.PowerManager
import android.os.SystemClock
import android.os.semGoToSleep

class PowerManagerWrapper(private val powerManager: PowerManager) {
    companion object {
        private const val GO_TO_SLEEP_REASON_DOUBLE_TAP = 23
    }

    fun goToSleep() {
        powerManager.semGoToSleep(SystemClock.uptimeMillis(), GO_TO_SLEEP_REASON_DOUBLE_TAP, 0)
    }
}
