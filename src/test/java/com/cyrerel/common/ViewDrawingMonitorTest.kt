/*
 * Checks that a draw on a newly registered view is still reported when register follows unRegister
 * at once. Any cleanup left over from the previous registration must not remove the new listener.
 */
package com.cyrerel.common

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewDrawingMonitorTest {
    @Test
    fun registeringRightAfterUnRegisterStillReportsTheNewViewsDraw() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // first is attached as the content view. second is never attached, so it keeps its own
        // ViewTreeObserver.
        val first = View(activity).also { activity.setContentView(it) }
        val second = View(activity)
        val monitor = ViewDrawingMonitor()
        var drawn = false
        monitor.register(first) {}
        monitor.unRegister()
        monitor.register(second) { drawn = true }
        // Runs every task posted to the main looper by register and unRegister before the draw. A
        // late removal from unRegister would run here and make the assert fail.
        shadowOf(Looper.getMainLooper()).idle()

        // The draw is dispatched on second's own observer, which is the one the second register
        // must listen on.
        second.viewTreeObserver.dispatchOnDraw()

        assertTrue(drawn)
    }
}
