/*
 * Checks the rects and the centre that DragViewInfo derives from its three points and a turn
 * angle.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import android.graphics.Point
import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DragViewInfoTest {
    @Test
    fun aDraggedViewSitsUnderTheTouchAndATurnedOneCoversItsTurnedBounds() {
        val info = DragViewInfo(Point(100, 200), Point(10, 20), Point(30, 40), 90f)

        // The touch point (100, 200) minus the offset (10, 20) gives the top-left (90, 180), and
        // the rect is 60 wide and 80 tall, so its centre is (120, 220). The 90° turn swaps that to
        // 80 wide and 60 tall about the same centre.
        assertEquals(Rect(90, 180, 150, 260), info.dragViewRect)
        assertEquals(Point(120, 220), info.dragViewCenter)
        assertEquals(Rect(80, 190, 160, 250), info.realViewRect)
    }
}
