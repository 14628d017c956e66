/*
 * Checks how the container's child view order manager restacks stickers on one page. Moving a
 * sticker one step up or to the bottom renumbers the stickers' orders, sets matching elevations
 * and tells the listener which views changed. The stickers are added through StickerOperator on a
 * page that supports unified edit mode and hands the operator this same manager, so this manager
 * is the one ordering them. Each test gets a fresh page, manager and report list.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.ui.honeypots.sticker.ImageStickerCallback
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import com.cyrerel.ui.honeypots.sticker.ViewOrderManager
import com.cyrerel.ui.honeypots.sticker.ViewProperties
import com.cyrerel.ui.honeypots.sticker.ViewPropertiesChangedCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContainerChildViewOrderManagerTest {
    /**
     * Collects every view list the manager reports, in call order, so a test can check both which
     * views changed and their sequence.
     */
    private val reported = mutableListOf<View>()
    /**
     * Built for container 3, which is the id the page below reports and the one the tests pass to
     * bringToUp and bringToBottom.
     */
    private val manager = ContainerChildViewOrderManager(3, object : ContainerChildViewOrderListener {
        override fun onViewOrderChanged(views: List<View>) { reported += views }
    })

    /** A free-grid page in unified edit mode holding three stickers at orders 0, 1 and 2. */
    private val stickers = run {
        val page = object : StickerContainer {
            override val containerId = 3
            override val isIdle = false
            override val isPageScrolling = false
            override val viewGroup: ViewGroup = FrameLayout(RuntimeEnvironment.getApplication())
            override val selectedItemsCount = 0
            override val supportUnifiedEditMode = true
            // Hands the operator the manager under test as the page's order manager.
            override val customViewOrderManager: ViewOrderManager = manager
        }
        // One operator adds all three stickers. The sticker id and the starting elevation are both
        // the list index, so the orders begin as 0, 1 and 2.
        val operator = StickerOperator()
        (0..2).map { id ->
            operator.addImageSticker(
                page, ViewProperties(id, StickerType.BITMAP, elevation = id, callback = object : ViewPropertiesChangedCallback {
                    override fun onRemoved(view: View) {}
                }),
                StickerItem(id, StickerType.BITMAP, 0, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)),
                object : ImageStickerCallback { override fun onPropertyChanged(attribute: String) {} }
            )
            // Non-null because addImageSticker has just registered the id. The main looper is
            // idled once all three are added, so the work the adds posted has run before a test
            // starts.
            operator.findSticker(id)!!
        }.also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun oneStepUpPassesOnlyTheNextSticker() {
        manager.bringToUp(3, stickers[0].targetView)

        // Sticker 0 trades places with sticker 1 only, and sticker 2 keeps order 2.
        assertEquals(listOf(1, 0, 2), stickers.map { it.order })
        // Only the two swapped views are reported, listed by their new order from the lowest up.
        assertEquals(listOf(stickers[1].targetView, stickers[0].targetView), reported)
    }

    @Test
    fun bringingAStickerToTheBottomRenumbersThePageFromZero() {
        manager.bringToBottom(3, stickers[2].targetView)

        // Sticker 2 takes order 0 and the other two move up by one, so the orders stay 0 to 2 with
        // no gap.
        assertEquals(listOf(1, 2, 0), stickers.map { it.order })
        // Each sticker's elevation follows its new order exactly.
        assertEquals(listOf(1f, 2f, 0f), stickers.map { it.targetView.elevation })
    }
}
