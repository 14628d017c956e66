/*
 * Checks that copyDeep carries the label style's shadow radius and both shadow offsets into the
 * copy.
 */
package com.cyrerel.sdk.source.entity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ItemStyleTest {

    @Test
    fun copyDeepKeepsTheLabelShadowOffsets() {
        // Each shadow field gets a distinct value, so a copy that swaps or drops dx or dy fails
        // the equality check.
        val style = ItemStyle(labelStyle = LabelStyle(shadowRadius = 2f, shadowDx = 1f, shadowDy = 3f))

        val copy = style.copyDeep()

        assertEquals(style.labelStyle, copy.labelStyle)
    }
}
