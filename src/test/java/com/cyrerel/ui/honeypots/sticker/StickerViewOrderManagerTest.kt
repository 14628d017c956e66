/*
 * Checks how StickerViewOrderManager orders sticker views by elevation. Each test view is
 * registered through add, which returns an elevation that is then set on the view. bringToTop and
 * bringToUp then reorder views, always with 0 as the first argument.
 */
package com.cyrerel.ui.honeypots.sticker

import android.view.View
import com.cyrerel.sdk.source.entity.StickerType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StickerViewOrderManagerTest {

    private val manager = StickerViewOrderManager()

    /**
     * Builds a view, registers it with the shared manager and applies the returned elevation, so
     * every later reorder can be read back from View.elevation.
     */
    private fun sticker(id: Int, elevation: Int) = View(RuntimeEnvironment.getApplication()).also {
        it.elevation = manager.add(0, it, ViewProperties(id, StickerType.BITMAP, elevation = elevation,
            callback = object : ViewPropertiesChangedCallback { override fun onRemoved(view: View) {} })).toFloat()
    }

    @Test
    fun aStickerSavedAtElevationZeroStepsUpOnlyPastTheOneAboveIt() {
        val a = sticker(1, 0)
        val b = sticker(2, 1)
        val c = sticker(3, 2)

        // Raising c makes the order a, b, c, so bringToUp on a swaps it only with its neighbour b
        // and leaves c on top.
        manager.bringToTop(0, c)
        manager.bringToUp(0, a)

        assertEquals(listOf(b, a, c), listOf(a, b, c).sortedBy { it.elevation })
    }
}
