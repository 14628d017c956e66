package com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import com.samsung.android.sdk.ocr.OCRResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OcrWrapperTest {

    @Test
    fun anImageTheEngineCannotReadGivesAnEmptyResult() {
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)

        val result = OcrWrapper.extractText(RuntimeEnvironment.getApplication(), bitmap)

        assertTrue(result.blockInfoList.isEmpty())
    }

    @Test
    fun theEngineResultIsMovedFromTheCropIntoTheWholeImage() {
        fun corners() = arrayOf(Point(5, 10), Point(50, 10), Point(50, 30), Point(5, 30))
        val word = OCRResult.WordData("text", corners())
        val engineResult = OCRResult().apply {
            blockDataList.add(OCRResult.BlockData(listOf(OCRResult.LineData(listOf(word), corners())), corners()))
        }

        val result = OcrResultConverter.convertOCRResultToOcrResult(engineResult, Rect(100, 200, 300, 400))

        val converted = result.blockInfoList[0].lineInfo[0].wordInfo[0]
        assertEquals("text", converted.string)
        assertEquals(Rect(105, 210, 150, 230), converted.rect)
    }
}
