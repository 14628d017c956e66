/*
 * Checks that an underdamped spring starts at 0, overshoots past 1, settles on 1 and reports a
 * duration within a plausible range.
 */
package com.cyrerel.ui.common.animation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpringAnimationBuilderTest {

    @Test
    fun anUnderDampedSpringOvershootsAndSettlesOnItsEndValue() {
        // The free grid's page-edit curve.
        val spring = SpringAnimationBuilder(RuntimeEnvironment.getApplication())
            .setStiffness(145f)
            .setDampingRatio(0.68f).computeParams()

        // The start point is exact, with no tolerance.
        assertEquals(0f, spring.getInterpolatedValue(0f), 0f)
        // A damping ratio of 0.68 is below 1, so at least one sample between 1% and 99% must
        // exceed 1.
        assertTrue((1..99).map { spring.getInterpolatedValue(it / 100f) }.max() > 1f)
        // By 99% of the duration the value must be within 0.003 of the end.
        assertEquals(1f, spring.getInterpolatedValue(0.99f), 0.003f)
        assertEquals(1f, spring.getInterpolatedValue(1f), 0f)
        // The duration is computed from stiffness and damping and is checked only against a broad
        // range.
        assertTrue(spring.duration in 400L..2000L)
    }
}
