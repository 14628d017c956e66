// Stands in for AOSP SystemUI-shared's InteractionJankMonitorWrapper: jank tracking of one user journey (CUJ) at a
// time per type, here kept as the begin time of each open journey (no platform jank monitor to report to).
package com.android.systemui.shared.system

import android.os.SystemClock
import android.view.View

object InteractionJankMonitorWrapper {
    private val running = HashMap<Int, Long>()

    @JvmStatic fun begin(view: View, cujType: Int) { running[cujType] = SystemClock.uptimeMillis() }
    /**
     * The timeout is ignored here, so the journey stays running until end or cancel; the platform
     * jank monitor cancels a journey once its timeout passes.
     */
    @JvmStatic fun begin(view: View, cujType: Int, timeout: Long) = begin(view, cujType)
    @JvmStatic fun begin(view: View, cujType: Int, tag: String) = begin(view, cujType)
    @JvmStatic fun end(cujType: Int) { running.remove(cujType) }
    @JvmStatic fun cancel(cujType: Int) { running.remove(cujType) }
    @JvmStatic fun isRunning(cujType: Int) = cujType in running
}
