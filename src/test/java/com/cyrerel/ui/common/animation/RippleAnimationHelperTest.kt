/*
 * Checks under Robolectric that calling reverse part-way through the ripple's start animation
 * returns the view's translation to zero on both axes.
 */
package com.cyrerel.ui.common.animation

import android.graphics.PointF
import android.os.Looper
import android.view.View
import com.cyrerel.sdk.source.entity.AncestorType
import com.cyrerel.sdk.source.entity.ItemTouchEvent
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RippleAnimationHelperTest {

    @Test
    fun reverseWhileStartingBringsTheViewBackToItsPlace() {
        val view = View(RuntimeEnvironment.getApplication())
        val touch = ItemTouchEvent(ItemTouchEvent.Action.START, 1, PointF(300f, 400f), AncestorType.HOME)
        val helper = RippleAnimationHelper()

        helper.start(listOf(view), touch)
        // Advances the paused main looper by 300 ms, so the start animation is still running when
        // reverse is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        helper.reverse(listOf(view), touch)
        // Two seconds of looper time let the reverse run to its end before the translation is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(0f, view.translationX, 0f)
        assertEquals(0f, view.translationY, 0f)
    }
}
