/*
 * Counts Choreographer frames in windows of one second and reports a window whose count is below a
 * set minimum, either as a warning log or by throwing FrameDropException. enable() stores the
 * threshold and level, switches the global refresh-rate setting from adaptive to standard, and
 * posts itself. Each doFrame posts itself again, so sampling continues until disable() clears
 * enabled. The first window that completes after enable() is never judged.
 */
package com.cyrerel.common.performance

import android.view.Choreographer
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FrameChecker @Inject constructor(): Choreographer.FrameCallback, LogTag {
    override val TAG = "FrameChecker"

    @Inject lateinit var globalSettingsDataSource: GlobalSettingsDataSource

    /**
     * Guards both posting and removal, so once disable() runs no new callback is posted.
     */
    private var enabled = false
    private var skipFirstFrame = false
    private var level = Level.LOG
    private var minFrame = Int.MAX_VALUE
    private var frameCount = 0
    private var startFrameTimeNanos = INVALID_TIME
    class FrameDropException(override val message: String) : Exception()

    override fun doFrame(frameTimeNanos: Long) {
        /**
         * INVALID_TIME marks that a new window is starting; the first frame in the window sets its
         * start time.
         */
        if (startFrameTimeNanos == INVALID_TIME) {
            startFrameTimeNanos = frameTimeNanos
        }
        frameCount++
        val diff = ((frameTimeNanos - startFrameTimeNanos) * TIME_CONVERT_NS_TO_MS).toInt()
        /**
         * Example: a window starting at 0 ns, with a frame at 1,000,500,000 ns, gives diff 1000
         * ms; this closes the window, and frameCount includes that frame.
         */
        if (diff >= ONE_SECOND_MS) {
            printResult(diff)
            frameCount = 0
            startFrameTimeNanos = INVALID_TIME
        }
        /**
         * Frame callbacks fire only once, so the callback is posted again each time to keep
         * sampling.
         */
        removeFrameCallback()
        postFrameCallback()
    }

    fun enable(minFrame: Int, level: Level) {
        this.minFrame = minFrame
        this.level = level
        enabled = true
        // printResult ignores the next window that closes.
        skipFirstFrame = true
        if (isAdaptiveMode()) {
            changeRefreshModeToStandard()
        }
        postFrameCallback()
    }

    fun disable() {
        if (!enabled) return
        removeFrameCallback()
        enabled = false
    }

    private fun postFrameCallback() {
        if (!enabled) return
        Choreographer.getInstance().postFrameCallback(this)
    }

    private fun removeFrameCallback() {
        if (!enabled) return
        Choreographer.getInstance().removeFrameCallback(this)
    }

    private fun printResult(diff: Int) {
        if (skipFirstFrame) {
            skipFirstFrame = false
            return
        }
        // Example: with minFrame 55, a window with 50 frames is reported.
        if (frameCount < minFrame) {
            val message =  "Frame is low: frameCount=${frameCount - 1}, time=${diff}ms"
            when (level) {
                Level.LOG -> warn(message)
                // Throwing here leaves doFrame before it posts again, so sampling stops.
                Level.EXCEPTION -> throw FrameDropException(message)
                else -> {}
            }
        }
    }

    private fun isAdaptiveMode() =
        globalSettingsDataSource.get(GlobalSettingKeys.REFRESH_RATE_KEY).value == REFRESH_MODE_ADAPTIVE

    private fun changeRefreshModeToStandard() {
        globalSettingsDataSource.put(GlobalSettingKeys.REFRESH_RATE_KEY, REFRESH_MODE_STANDARD)
        info("change refresh mode to standard")
    }

    companion object {
        const val REFRESH_MODE_STANDARD = 0
        const val REFRESH_MODE_ADAPTIVE = 1

        const val TIME_CONVERT_NS_TO_MS = 1e-6
        const val TIME_CONVERT_MS_TO_NS = 1000000L
        const val ONE_SECOND_MS = 1000L
        const val INVALID_TIME = -1L
    }
}
