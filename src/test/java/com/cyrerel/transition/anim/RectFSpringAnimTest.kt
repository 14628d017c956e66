/*
 * Checks that clearing a spring animation while it runs leaves it releasable.
 */
package com.cyrerel.transition.anim

import android.graphics.PointF
import android.graphics.RectF
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RectFSpringAnimTest {
    @Test
    fun clearingARunningAnimationCancelsEverySpringAndEndsIt() {
        // Animates from a 100 by 100 rect at the origin to a 200 by 200 rect at (200, 200).
        val anim = RectFSpringAnim(RectFSpringAnim.SpringConfig(RectF(0f, 0f, 100f, 100f), RectF(200f, 200f, 400f, 400f), 200f, 200f, 1f, 1f))
        anim.start(ApplicationProvider.getApplicationContext(), PointF(0f, 0f))

        // Cleared right after start, while the springs are still running.
        anim.clear()

        assertTrue(anim.canRelease)
    }
}
