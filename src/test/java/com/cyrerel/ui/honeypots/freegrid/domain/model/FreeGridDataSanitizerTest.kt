/*
 * Checks the scale factor the sanitizer returns when the cell layout size changes, measured
 * against the size it last kept.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import android.graphics.Point
import android.graphics.PointF
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FreeGridDataSanitizerTest {
    private fun sanitize(width: Int, height: Int) = FreeGridDataSanitizer.sanitizeOnCellLayoutSizeChanged(
        ApplicationProvider.getApplicationContext(), OrientationSuffix.PORTRAIT, Point(width, height)
    )

    @Test
    fun itemsScaleByTheNewCellLayoutSizeOverTheLastOneKept() {
        // The two calls run in order on one context. The first keeps 1000 by 2000 and returns 1.
        // The second divides its width of 800 by the kept 1000 to get 0.8, and the unchanged
        // height stays at 1.
        assertEquals(PointF(1f, 1f), sanitize(1000, 2000))
        assertEquals(PointF(0.8f, 1f), sanitize(800, 2000))
    }
}
