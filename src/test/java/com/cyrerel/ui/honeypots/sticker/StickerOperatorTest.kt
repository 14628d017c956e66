package com.cyrerel.ui.honeypots.sticker

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.sdk.source.entity.StickerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StickerOperatorTest {

    @Test
    fun anImageStickerIsPlacedOnItsPageWithItsPictureAndRemovingItTellsTheHome() {
        val page = FrameLayout(RuntimeEnvironment.getApplication())
        val container = object : StickerContainer {
            override val containerId = 3
            override val isIdle = false
            override val isPageScrolling = false
            override val viewGroup: ViewGroup = page
            override val selectedItemsCount = 0
            override val supportUnifiedEditMode = false
            override val customViewOrderManager: ViewOrderManager get() = error("single-select page")
        }
        val removed = mutableListOf<View>()
        val properties = ViewProperties(7, StickerType.BITMAP, x = 40, y = 60, callback = object : ViewPropertiesChangedCallback {
            override fun onRemoved(view: View) { removed += view }
        })
        val picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)
        val attributes = mutableListOf<String>()
        val operator = StickerOperator()

        operator.addImageSticker(container, properties, StickerItem(7, StickerType.BITMAP, 0, picture),
            object : ImageStickerCallback { override fun onPropertyChanged(attribute: String) { attributes += attribute } })
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val sticker = operator.findSticker(7)!!
        val shown = sticker.getStickerView()
        assertSame(page, shown.parent)
        assertEquals(40f, shown.translationX)
        assertEquals(60f, shown.translationY)
        assertSame(picture, (shown.findViewById<ViewGroup>(R.id.sticker_content).getChildAt(0) as ImageView)
            .drawable.let { (it as android.graphics.drawable.BitmapDrawable).bitmap })
        assertEquals(listOf("""{"flip":false,"free":true}"""), attributes)

        sticker.remove(notify = true)
        assertEquals(listOf(shown), removed)
        assertEquals(null, shown.parent)
    }
}
