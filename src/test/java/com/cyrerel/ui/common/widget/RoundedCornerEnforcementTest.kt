/*
 * Checks that a 2 by 1 widget is classed SEMI_CIRCLE when the flag is true and RECTANGLE
 * otherwise. It then checks how getRoundedCorner turns the type, a size and two radii into one
 * corner radius.
 */
package com.cyrerel.ui.common.widget

import android.graphics.Point
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.ui.common.widget.RoundedCornerEnforcement.RoundedCornerType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoundedCornerEnforcementTest {
    @Test
    fun templateWidgetsOfOneRowAreRoundedByHalfTheirHeightOthersByTheRectangleRadius() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val pill = RoundedCornerEnforcement.getRoundedCornerTypeWithoutLeaf(Point(2, 1), true)
        val plain = RoundedCornerEnforcement.getRoundedCornerTypeWithoutLeaf(Point(2, 1), false)
        assertEquals(RoundedCornerType.SEMI_CIRCLE, pill)
        assertEquals(RoundedCornerType.RECTANGLE, plain)
        // Worked: SEMI_CIRCLE with size 120 gives 120 / 2 = 60, using neither radius.
        assertEquals(60f, RoundedCornerEnforcement.getRoundedCorner(context, pill, 120, 16f, 24f), 0f)
        // RECTANGLE at size 120 takes the larger radius, 24.
        assertEquals(24f, RoundedCornerEnforcement.getRoundedCorner(context, plain, 120, 16f, 24f), 0f)
        // At size 40 the same RECTANGLE falls back to the smaller radius, 16, so the size decides
        // between the two.
        assertEquals(16f, RoundedCornerEnforcement.getRoundedCorner(context, plain, 40, 16f, 24f), 0f)
    }
}
