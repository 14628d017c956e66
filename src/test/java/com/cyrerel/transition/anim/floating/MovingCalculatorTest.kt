/*
 * Checks one moving frame of the floating calculator: the crop from progressed insets, the scale
 * onto the target rect, the background size, the alpha and the radius.
 */
package com.cyrerel.transition.anim.floating

import android.graphics.Rect
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MovingCalculatorTest {
    @Test
    fun movingFrameCropsTheWindowByTheProgressedInsetsAndScalesItOntoTheRect() {
        val input = FloatingInputData(startRect = RectF(0f, 0f, 100f, 100f), endRect = RectF(0f, 0f, 1000f, 2000f))
        // Top and bottom insets of 100 each, with no left or right inset.
        val output = FloatingOutputData(contentsInsets = RectF(0f, 100f, 0f, 100f))

        MovingCalculator(input, output, intArrayOf(1000, 2000))
            .calculate(RectF(100f, 200f, 600f, 1200f), progress = 0.5f, radius = 20f, windowAlpha = 0.5f)

        // At progress 0.5 each inset counts as 50, so the 1000 by 2000 window is cropped to rows
        // 50 to 1950.
        assertEquals(Rect(0, 50, 1000, 1950), output.cropRect)
        // The crop is 1000 by 1900 and the rect is 500 by 1000. The height ratio 1000/1900 (about
        // 0.526) is larger than the width ratio 0.5, and that larger ratio is the expected scale.
        assertEquals(1000f / 1900f, output.scale, 1e-4f)
        assertEquals(1000, output.bgWidth)
        // The background size follows the cropped size and not the target rect.
        assertEquals(1900, output.bgHeight)
        assertEquals(output.scale, output.containerScale, 0f)
        // bgAlpha is expected at 1 even though windowAlpha is 0.5.
        assertEquals(1f, output.bgAlpha, 0f)
        assertEquals(20f, output.radius, 0f)
    }
}
