/*
 * Records the uptime of the last resume and reports how much of a target delay is still left since
 * that moment.
 */
package com.cyrerel.common.widget

import android.os.SystemClock
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ResumeTimer @Inject constructor() : LogTag {

    override val TAG = "ResumeTimer"
    private var lastResumeInMillis = 0L

    fun update() {
        lastResumeInMillis = SystemClock.uptimeMillis()
        info("last resume updated : $lastResumeInMillis")
    }

    /**
     * For a target of 100 ms, 30 ms after update this gives 70 and after 150 ms it is clamped to
     * 0; before any update the elapsed time is the full uptime, which usually yields 0.
     */
    fun getRemainedDelay(targetDelay: Long = RESUME_DELAY_MS): Long =
        (targetDelay - (SystemClock.uptimeMillis() - lastResumeInMillis)).coerceIn(0, targetDelay)

    companion object {
        private const val RESUME_DELAY_MS = 100L
    }
}
