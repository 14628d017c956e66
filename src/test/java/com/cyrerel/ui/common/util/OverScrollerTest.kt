/*
 * Drives OverScroller on Robolectric's paused main looper. startScroll(100, 200, 400) moves from
 * 100 toward 300. After 200 ms of virtual time the position is part way there; after 400 ms it
 * sits at the end and reports finished. One more computeScrollOffset after that returns false.
 */
package com.cyrerel.ui.common.util

import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OverScrollerTest {

    @Test
    fun aScrollEasesOutToItsEndAndThenReportsFinished() {
        val context = RuntimeEnvironment.getApplication()
        val scroller = OverScroller(context, View(context))
        scroller.startScroll(100, 200, 400)

        // idleFor moves the looper's virtual clock forward by 200 ms, half of the 400 ms duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(scroller.computeScrollOffset())
        assertEquals(294, scroller.currX) // 100 + 200 * (1 - 0.5^5)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(scroller.computeScrollOffset())
        // At 400 ms the full distance of 200 is covered, landing exactly on 300.
        assertEquals(300, scroller.currX)
        assertTrue(scroller.isFinished)
        // The call that reaches the end still returns true; only the next one returns false.
        assertFalse(scroller.computeScrollOffset())
    }
}
