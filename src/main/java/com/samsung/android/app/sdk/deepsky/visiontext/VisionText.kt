/*
 * Declares the OCR feature surface: a recognizer, plus detect and extract calls on a bitmap. Each
 * of those calls is overloaded with an optional Int language id and a valid rectangle. It also has
 * a block check, a support query per OCRType, and a factory that builds a draw helper from a
 * Context.
 */
package com.samsung.android.app.sdk.deepsky.visiontext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect

import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.OcrResult
import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.VisionOCRLanguage
import com.samsung.android.sdk.ocr.OCRType

/**
 * Contains APIs for OCR-related feature
 */
interface VisionText {
    val recognizer: Recognizer

    fun detectVisionText(image: Bitmap): Boolean
    fun detectVisionText(image: Bitmap, validRect: Rect): Boolean
    /**
     * The language is passed as an Int id, the same type Recognizer.initialize takes.
     */
    fun detectVisionText(image: Bitmap, language: Int): Boolean
    fun detectVisionText(image: Bitmap, language: Int, validRect: Rect): Boolean

    fun extractVisionText(image: Bitmap): OcrResult
    fun extractVisionText(image: Bitmap, validRect: Rect): OcrResult
    fun extractVisionText(image: Bitmap, language: Int): OcrResult
    fun extractVisionText(image: Bitmap, language: Int, validRect: Rect): OcrResult

    fun detectBlock(
        srcBitmap: Bitmap, rectPoints: Array<Point>, language:
        Int = VisionOCRLanguage.All.id, ocrType: OCRType = OCRType.OCR_ALL
    ): Boolean

    /**
     * Defaults to OCRType.OCR_ALL, the same default ocrType that detectBlock uses.
     */
    fun isSupported(ocrType: OCRType = OCRType.OCR_ALL): Boolean
    fun getVisionTextDrawHelper(context: Context): VisionTextDrawHelper
}
