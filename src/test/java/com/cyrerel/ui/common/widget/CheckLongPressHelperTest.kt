/*
 * Checks that a mouse right-button press held on a view fires CheckLongPressHelper's callback
 * exactly once. The view sits in a set-up activity, so it is attached. The ACTION_DOWN event
 * carries TOOL_TYPE_MOUSE, BUTTON_SECONDARY and SOURCE_MOUSE, and a second of virtual main-looper
 * time is allowed to pass.
 */
package com.cyrerel.ui.common.widget

import android.app.Activity
import android.os.Looper
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CheckLongPressHelperTest {

    @Test
    fun aHeldRightClickLongPressesOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        activity.setContentView(view)
        var longPresses = 0
        // The callback counts each call and returns true, reporting the long press as handled.
        val helper = CheckLongPressHelper(view) { longPresses++; true }
        val properties = arrayOf(MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_MOUSE })
        // The event has one pointer at the origin, down and event time 0, buttonState
        // BUTTON_SECONDARY and source SOURCE_MOUSE.
        val down = MotionEvent.obtain(
            0, 0, MotionEvent.ACTION_DOWN, 1, properties, arrayOf(MotionEvent.PointerCoords()),
            0, MotionEvent.BUTTON_SECONDARY, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0
        )

        helper.onTouchEvent(down)
        // A full second of virtual time lets any delayed long-press check run; a count of 1 shows
        // it fires only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(1, longPresses)
    }
}
