/*
 * Runs OcrWrapper on synthetic pictures under Robolectric. One is a white 800 by 300 bitmap with
 * one line of black text drawn on it; the other is the same bitmap left blank. For the printed one
 * it expects detection and the three words in reading order. Each word's box must lie inside the
 * ink's bounds, and each left edge must fall where text measurement places that word. For the
 * blank one it expects no detection and no words.
 */
package com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrWrapperTest {

    @Test
    fun printedWordsAreFoundWithTheirPlacesAndABlankPictureHasNone() {
        val context = RuntimeEnvironment.getApplication()
        val blank = Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The copy is taken before drawing so blank stays plain white for the negative checks; the
        // true argument makes it mutable, which Canvas requires.
        val printed = blank.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint().apply { color = Color.BLACK; textSize = 64f; isAntiAlias = true }
        Canvas(printed).drawText("HELLO 42 World", 100f, 180f, paint)
        // getTextBounds is relative to the baseline origin, so offsetting by the draw point (100,
        // 180) places it on the bitmap; inset(-4, -4) adds 4 px of slack per side.
        val ink = Rect().also { paint.getTextBounds("HELLO 42 World", 0, 14, it); it.offset(100, 180); it.inset(-4, -4) }

        // The region 50..750 by 50..250 encloses the whole drawn line, which starts at x=100 with
        // its baseline at y=180.
        val words = OcrWrapper.extractText(context, printed, 0, Rect(50, 50, 750, 250)).getWordInfoList()

        assertTrue(OcrWrapper.isTextDetected(context, printed))
        assertEquals(listOf("HELLO", "42", "World"), words.map { it.string })
        assertTrue(words.all { ink.contains(it.rect) })
        // Each expected left edge is 100 plus the advance of the text before the word, e.g. 100 +
        // measureText("HELLO 42 ") for World, within 8 px.
        val starts = listOf("", "HELLO ", "HELLO 42 ").map { 100 + paint.measureText(it) }
        words.forEachIndexed { i, word -> assertEquals(starts[i], word.rect.left.toFloat(), 8f) }
        assertFalse(OcrWrapper.isTextDetected(context, blank))
        assertTrue(OcrWrapper.extractText(context, blank).getWordInfoList().isEmpty())
    }
}
