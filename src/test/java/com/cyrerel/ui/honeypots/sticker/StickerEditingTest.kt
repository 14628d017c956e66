/*
 * Drives stickers on a free-grid page end to end. StickerOperator adds image, text and frame
 * stickers into a FrameLayout page of a real activity, edit mode selects one, and touch events
 * handed to the sticker move, turn, resize, flip and restyle it. Results are read from the
 * ViewProperties the sticker writes back, from its views and from the attribute strings sent to
 * its callback. The screen is 360 by 780 dp at xxhdpi, which is 1080 by 2340 px, so dp limits
 * appear tripled in px. Each step idles the main looper so posted work has run before the checks.
 */
package com.cyrerel.ui.honeypots.sticker

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.util.Size
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT
import android.view.MotionEvent.ACTION_UP
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.sdk.source.entity.StickerType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import kotlin.math.cos
import kotlin.math.sin

/** A sticker on a free-grid page as StickerOperator builds it, handled by touches as the page hands them on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w360dp-h780dp-xxhdpi")
class StickerEditingTest {

    /**
     * The theme is applied before setup, so every view inflated later in the activity uses it.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar) }
        .setup().get()
    /**
     * Becomes the activity's content, so its views get real positions on screen.
     */
    private val page = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * A single-select page with no unified edit mode. Reading customViewOrderManager throws, so
     * any path that asks for it fails the test.
     */
    private val container = object : StickerContainer {
        override val containerId = 3
        override val isIdle = false
        override val isPageScrolling = false
        override val viewGroup: ViewGroup = page
        override val selectedItemsCount = 0
        override val supportUnifiedEditMode = false
        override val customViewOrderManager: ViewOrderManager get() = error("single-select page")
    }
    private val operator = StickerOperator()
    /**
     * Used wherever a test does not care about removal.
     */
    private val noCallback = object : ViewPropertiesChangedCallback { override fun onRemoved(view: View) {} }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Adds a square image sticker of size px at (x, y), turned by angle, and collects every
     * attribute it reports. It returns the properties into which the sticker writes its changes.
     */
    private fun addSticker(id: Int, x: Int, y: Int, size: Int, attributes: MutableList<String> = mutableListOf(), angle: Float = 0f): ViewProperties =
        ViewProperties(id, StickerType.BITMAP, x, y, size, size, angle, callback = noCallback).also {
            operator.addImageSticker(container, it, StickerItem(id, StickerType.BITMAP, 0, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)),
                object : ImageStickerCallback { override fun onPropertyChanged(attribute: String) { attributes += attribute } })
            idle()
        }

    @Test
    fun anImageStickerIsPlacedOnItsPageWithItsPictureAndRemovingItTellsTheHome() {
        val removed = mutableListOf<View>()
        // A sticker of default size at (40, 60) whose removal is recorded.
        val properties = ViewProperties(7, StickerType.BITMAP, x = 40, y = 60, callback = object : ViewPropertiesChangedCallback {
            override fun onRemoved(view: View) { removed += view }
        })
        val picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)
        val attributes = mutableListOf<String>()

        operator.addImageSticker(container, properties, StickerItem(7, StickerType.BITMAP, 0, picture),
            object : ImageStickerCallback { override fun onPropertyChanged(attribute: String) { attributes += attribute } })
        idle()

        val sticker = operator.findSticker(7)!!
        val shown = sticker.getStickerView()
        assertSame(page, shown.parent)
        // The x and y become the view's translation on the page.
        assertEquals(40f, shown.translationX)
        assertEquals(60f, shown.translationY)
        assertSame(picture, (shown.findViewById<ViewGroup>(R.id.sticker_content).getChildAt(0) as ImageView)
            .drawable.let { (it as android.graphics.drawable.BitmapDrawable).bitmap })
        // Adding the sticker reports its attribute once, with flip off.
        assertEquals(listOf("""{"flip":false,"free":true}"""), attributes)

        // Removing with notify passes the view to onRemoved and detaches it from the page.
        sticker.remove(notify = true)
        assertEquals(listOf(shown), removed)
        assertEquals(null, shown.parent)
    }

    /** An image sticker of [size] px at (300, [y]), selected in edit mode as a long press does it. */
    private fun selectedSticker(size: Int, y: Int = 600, attributes: MutableList<String> = mutableListOf(), angle: Float = 0f): Pair<StickerView, ViewProperties> {
        val properties = addSticker(7, 300, y, size, attributes, angle)
        val sticker = operator.findSticker(7)!!
        // Turns on edit mode with this sticker as the selection, as a long press would.
        operator.setEditMode(activity, true, sticker)
        idle()
        return sticker to properties
    }

    /**
     * Centre of the view's visible rect in the root view's coordinates, the space the touch
     * helpers use.
     */
    private fun centreOf(view: View) = Rect().also { view.getGlobalVisibleRect(it) }.let { it.exactCenterX() to it.exactCenterY() }

    private fun centre(sticker: StickerView) = centreOf(sticker.getStickerView())

    private fun touch(sticker: StickerView, action: Int, vararg points: Float) {
        val count = points.size / 2
        val ids = Array(count) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(count) { MotionEvent.PointerCoords().apply { x = points[it * 2]; y = points[it * 2 + 1] } }
        // Goes straight to the sticker's handler rather than through view dispatch, the way the
        // page passes touches on.
        sticker.handleTouchEvent(MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        idle()
    }

    /** Two fingers [half] px either side of (x, y), on a line turned [degrees]. */
    private fun fingers(x: Float, y: Float, half: Float, degrees: Double = 0.0): FloatArray {
        // The offsets of each finger from the centre along the turned line.
        val dx = half * cos(Math.toRadians(degrees)).toFloat()
        val dy = half * sin(Math.toRadians(degrees)).toFloat()
        return floatArrayOf(x - dx, y - dy, x + dx, y + dy)
    }

    /** Two fingers 100 px apart go down on the sticker's centre, move to [spans] (span, angle), and lift. */
    private fun pinch(sticker: StickerView, vararg spans: Pair<Float, Double>) {
        val (x, y) = centre(sticker)
        // A first finger goes down alone, then the second joins so the two are 100 px apart on a
        // level line. Each move sets the span and the angle, and both fingers lift where the last
        // move ended.
        touch(sticker, ACTION_DOWN, x - 50, y)
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN or (1 shl ACTION_POINTER_INDEX_SHIFT), *fingers(x, y, 50f))
        spans.forEach { (span, degrees) -> touch(sticker, ACTION_MOVE, *fingers(x, y, span / 2, degrees)) }
        val last = fingers(x, y, spans.last().first / 2, spans.last().second)
        touch(sticker, MotionEvent.ACTION_POINTER_UP or (1 shl ACTION_POINTER_INDEX_SHIFT), *last)
        touch(sticker, ACTION_UP, last[0], last[1])
    }

    @Test
    fun aSelectedStickerFollowsOneFingerThenTurnsAndGrowsWithTwo() {
        val (sticker, properties) = selectedSticker(300)
        val (x, y) = centre(sticker)

        touch(sticker, ACTION_DOWN, x, y)
        touch(sticker, ACTION_MOVE, x + 20, y + 15)
        touch(sticker, ACTION_MOVE, x + 40, y + 30)
        touch(sticker, ACTION_UP, x + 40, y + 30)
        // The one-finger drag of 40 by 30 moves the top-left from (300, 600) to (340, 630).
        assertEquals(340 to 630, properties.x to properties.y)

        // The span grows 1.5x then 2x (eased by half: 1.25x, 1.5x) while the fingers turn 30 then 60 degrees.
        pinch(sticker, 150f to 30.0, 200f to 60.0)
        // 300 px times the eased 1.5 is 450. The sticker stays square and takes the fingers' final
        // angle.
        assertEquals(450.0, properties.width.toDouble(), 1.0)
        assertEquals(properties.width, properties.height)
        assertEquals(60f, properties.angle, 0.01f)
    }

    @Test
    fun aTouchOnAnotherStickerSelectsItAloneUnlessItLandsOnTheSelectedOne() {
        val (first, _) = selectedSticker(300) // covers 300..600 x 600..900 on the page
        // Sticker 8 covers x 500..800 and y 800..1100, overlapping the first sticker in x 500..600
        // and y 800..900.
        addSticker(8, 500, 800, 300)
        val second = operator.findSticker(8)!!
        val origin = IntArray(2).also { page.getLocationOnScreen(it) }
        fun tap(x: Int, y: Int) = listOf(ACTION_DOWN, ACTION_UP).forEach {
            // The taps go through the second sticker's view, at page coordinates shifted by the
            // page's screen origin.
            second.getStickerView().dispatchTouchEvent(MotionEvent.obtain(0, 0, it, origin[0] + x.toFloat(), origin[1] + y.toFloat(), 0))
            idle()
        }

        // The tap lands inside the overlap, so the selected sticker keeps the selection.
        tap(550, 850)
        assertEquals(listOf(first), operator.getSelectedViews())
        // The tap lands only on the second sticker, so it becomes the single selection.
        tap(700, 1000)
        assertEquals(listOf(second), operator.getSelectedViews())
    }

    @Test
    fun aPageTakesNoMoreThanFifteenPictureStickersButStillOtherKinds() {
        // Fifteen picture stickers fill the page's quota.
        repeat(15) { addSticker(it, 0, 0, 200) }
        assertTrue(operator.isAcceptable(activity, StickerType.TEXT))
        // A sixteenth picture is refused with a toast explaining why, while text stickers are
        // still accepted.
        assertFalse(operator.isAcceptable(activity, StickerType.BITMAP))
        assertEquals("You can't add more than 15 image stickers.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPinchThatWouldPushTheStickerPastThePageTopIsEasedToTheLargestSizeThatFits() {
        val (sticker, properties) = selectedSticker(300, y = 0)
        pinch(sticker, 200f to 0.0) // eased 1.5x: 450 px, its top 75 px above the page; 48 px are allowed
        // Growing about its centre, a 450 px sticker would put its top 75 px above the page.
        // Capped at 48 px each way, the size is 300 + 2 × 48 = 396, and the range allows for
        // rounding.
        assertTrue(properties.width.toString(), properties.width in 390..396)
        assertEquals(properties.width, properties.height)
    }

    @Test
    fun aPinchUnderTheSmallestSizeIsRefused() {
        val (sticker, properties) = selectedSticker(200)
        pinch(sticker, 10f to 0.0) // eased to the 0.5x floor: 100 px, under the 48dp (144 px) limit
        // The pinch is refused outright rather than clamped, so the size stays at 200.
        assertEquals(200 to 200, properties.width to properties.height)
    }

    /**
     * Finds the right-middle handle of the selection frame among the page's child groups; first
     * throws if no such handle exists.
     */
    private fun rightHandle() = page.children.flatMap { (it as? ViewGroup)?.children ?: emptySequence() }.filterIsInstance<SubButton>()
        .first { it.hasAlign(SubButton.RIGHT) && it.hasAlign(SubButton.CENTER_VERTICAL) }

    @Test
    fun theRightHandleWidensTheStickerOnItsRightOnlyAndNotPastTheLargestSize() {
        val (_, properties) = selectedSticker(300)
        val handle = rightHandle()
        // Sends raw events along the handle's row, y 750, which is the sticker's vertical middle.
        fun drag(action: Int, x: Float) = handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 750f, 0)).also { idle() }

        // The sticker spans x 300..600, so the drag starts on its right edge, and moving to 700
        // widens it to 400.
        drag(ACTION_DOWN, 600f)
        drag(ACTION_MOVE, 700f)
        drag(ACTION_MOVE, 1100f) // 800 px: over the 720 px limit
        drag(ACTION_UP, 1100f)
        // The 800 px step is ignored, leaving the width at 400, and neither the left edge nor the
        // height moves.
        assertEquals(listOf(300, 400, 300), listOf(properties.x, properties.width, properties.height))
    }

    @Test
    fun onAQuarterTurnedStickerTheRightHandleCountsTheDragAlongTheStickersOwnWidth() {
        val (_, properties) = selectedSticker(300, angle = 90f) // its width now runs down the screen
        val handle = rightHandle()
        // A 100 px drag down the screen runs along the turned width and adds 100 to it.
        listOf(ACTION_DOWN to 700f, ACTION_MOVE to 800f, ACTION_UP to 800f).forEach { (action, y) ->
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 450f, y, 0))
            idle()
        }
        // The width becomes 400 and the height is untouched.
        assertEquals(400 to 300, properties.width to properties.height)
    }

    @Test
    fun aSavedPictureStickerComesBackMirroredAndIsNotReportedAgain() {
        val attributes = mutableListOf<String>()
        // A stored attribute with flip set and free cleared.
        val saved = """{"flip":true,"free":false}"""
        operator.addImageSticker(container, ViewProperties(5, StickerType.BITMAP, callback = noCallback),
            StickerItem(5, StickerType.BITMAP, 0, null, attribute = saved),
            object : ImageStickerCallback { override fun onPropertyChanged(attribute: String) { attributes += attribute } })
        idle()
        val sticker = operator.findSticker(5) as ImageStickerView

        // The picture view is mirrored by a 180° turn about the y axis.
        assertEquals(180f, sticker.getStickerView().findViewById<ViewGroup>(R.id.sticker_content).getChildAt(0).rotationY)
        // The attribute is kept exactly as given.
        assertEquals(saved, sticker.attribute)
        // Restoring reports nothing back, unlike adding a new sticker.
        assertEquals(emptyList<String>(), attributes)
    }

    @Test
    fun aTapOnThePanelsFlipButtonMirrorsThePictureAndReportsIt() {
        val attributes = mutableListOf<String>()
        val (sticker, _) = selectedSticker(300, attributes = attributes)
        // The flip button lives in the edit panel on the page, and its centre is tapped through
        // the sticker's handler.
        val (x, y) = centreOf(page.findViewById(R.id.sticker_flip))

        touch(sticker, ACTION_DOWN, x, y)
        touch(sticker, ACTION_UP, x, y)

        assertEquals(180f, sticker.getStickerView().findViewById<ViewGroup>(R.id.sticker_content).getChildAt(0).rotationY)
        // The latest report now has flip set.
        assertEquals("""{"flip":true,"free":true}""", attributes.last())
    }

    @Test
    fun aFramedHomeItemTurnsWithItsFrameAndGrowsOnlyToItsStrategysLargestScale() {
        val updated = mutableListOf<StickerView>()
        // Delegates to the single-select page, but reports one selected item, unified edit mode
        // and its own order manager. It also records which sticker each update came from.
        val editPage = object : StickerContainer by container {
            override val selectedItemsCount = 1
            override val supportUnifiedEditMode = true
            override val customViewOrderManager = StickerViewOrderManager()
            override fun onItemUpdated(self: StickerView, controlBy: StickerView) { updated += self }
        }
        val item = View(activity).also { page.addView(it, FrameLayout.LayoutParams(200, 200)) }
        val properties = ViewProperties(9, StickerType.UNDEFINED, callback = noCallback)
        // Frames a plain 200 px view; the strategy's 2 caps growth at twice the 200 by 200
        // default.
        val frame = operator.addFrameControlSticker(editPage, properties, item, ItemSizeStrategy(Size(200, 200), 2f, 0.75f))
        frame.updateByTargetView(item, Point(300, 600), Point(200, 200)) // 296 px with the handles' padding
        operator.setEditMode(activity, true, targetView = item)
        idle()

        // 1.25x (370 px) is taken; 1.5x (444 px) is over twice the 200 px default and is not.
        pinch(frame, 150f to 30.0, 200f to 60.0)
        // The frame's properties take 370, which is 296 × 1.25. The next step, 444, would pass
        // 400, twice the default, so it is dropped.
        assertEquals(370 to 370, properties.width to properties.height)
        // The framed view itself turns with the fingers.
        assertEquals(60f, item.rotation, 0.01f)
        // Every update is reported as coming from the frame.
        assertTrue(updated.isNotEmpty() && updated.all { it == frame })
    }

    @Test
    fun aTurnedViewIsBoundedByItsTurnedCorners() {
        val view = View(activity)
        // A 200 by 100 view, moved to (100, 100) and given a quarter turn.
        page.addView(view, FrameLayout.LayoutParams(200, 100))
        view.translationX = 100f
        view.translationY = 100f
        view.rotation = 90f
        idle()
        val origin = IntArray(2).also { page.getLocationOnScreen(it) }
        with(ViewBoundsUtil) {
            // Centre (200, 150) on the page: a quarter turn makes it 100 wide and 200 tall.
            val box = view.toPosition(page, 0)
            // The bounds come back in screen coordinates, so the page origin is subtracted.
            assertArrayEquals(floatArrayOf(150f, 50f, 250f, 250f),
                floatArrayOf(box.left - origin[0], box.top - origin[1], box.right - origin[0], box.bottom - origin[1]), 0.01f)
            assertTrue(view.isInBounds(origin[0] + 200, origin[1] + 230)) // below the unturned view
            assertFalse(view.isInBounds(origin[0] + 280, origin[1] + 150)) // beside the turned one
        }
    }

    @Test
    fun theSettingButtonOpensTheTextDialogWhichWritesTextBoldAlignmentAndOpacityDownToOnePercentIntoTheStickerAndReportsThemOnClose() {
        val reported = mutableListOf<String>()
        // A 300 by 200 text sticker; its text changes and attribute changes land in one list.
        operator.addTextSticker(container, ViewProperties(8, StickerType.TEXT, 300, 600, 300, 200, callback = noCallback),
            StickerItem(8, StickerType.TEXT, 0, null), object : TextStickerCallback {
                override fun onTextChanged(text: String) { reported += text }
                override fun onPropertyChanged(attribute: String) { reported += attribute }
            })
        idle()
        val sticker = operator.findSticker(8)!!
        operator.setEditMode(activity, true, sticker)
        idle()
        val (x, y) = centreOf(page.findViewById(R.id.sticker_setting))
        touch(sticker, ACTION_DOWN, x, y)
        touch(sticker, ACTION_UP, x, y)
        // Tapping the setting button leaves the dialog instance set.
        val dialog = TextStickerSettingDialog.instance!!
        val root = dialog.requireView()

        root.findViewById<EditText>(R.id.text_sticker_edit).setText("Hi")
        root.findViewById<View>(R.id.text_sticker_text_bold).performClick()
        root.findViewById<View>(R.id.text_sticker_text_align_right).performClick()
        // The opacity starts at 2.
        root.findViewById<SeekBar>(R.id.sticker_opacity_seekbar).progress = 2
        val lessOpaque = root.findViewById<View>(R.id.sticker_opacity_minus)
        repeat(2) { lessOpaque.performClick() } // the button stops at 1: the text never vanishes
        // Only what is reported on close is checked.
        reported.clear()
        dialog.dismiss()
        idle()

        val text = sticker.getStickerView().findViewById<TextView>(R.id.sticker_content)
        assertEquals("Hi", text.text.toString())
        // Right alignment is applied together with vertical centring.
        assertEquals(Gravity.RIGHT or Gravity.CENTER_VERTICAL, text.gravity)
        // An opacity of 1 shows as an alpha of 0.01.
        assertEquals(0.01f, text.alpha, 0.001f)
        // The minus button is disabled once the opacity reaches its floor.
        assertFalse(lessOpaque.isEnabled)
        // Closing reports the text first, then the attribute holding bold, alignment and
        // transparency.
        assertEquals("Hi", reported[0])
        assertTrue(reported[1], reported[1].contains(""""bold":true""") && reported[1].contains(""""textAlign":5,"transparency":1"""))
    }

    @Test
    fun aTextStickerSavedWithoutSomeStyleKeysStillTakesALaterUnderlineAndStaysSmooth() {
        val ignored = object : TextStickerCallback {
            override fun onTextChanged(text: String) {}
            override fun onPropertyChanged(attribute: String) {}
        }
        operator.addTextSticker(container, ViewProperties(8, StickerType.TEXT, 300, 600, 300, 200, callback = noCallback),
            StickerItem(8, StickerType.TEXT, 0, null, text = "Hi", attribute = """{"bold":true}"""), ignored)
        idle()
        val sticker = operator.findSticker(8) as TextStickerView

        // Set after loading, on a sticker whose saved style lacked this key.
        sticker.underline = true

        val flags = sticker.getStickerView().findViewById<TextView>(R.id.sticker_content).paintFlags
        assertTrue(flags and Paint.UNDERLINE_TEXT_FLAG != 0)
        // Underlining leaves anti-aliasing on the paint.
        assertTrue(flags and Paint.ANTI_ALIAS_FLAG != 0)
    }
}
