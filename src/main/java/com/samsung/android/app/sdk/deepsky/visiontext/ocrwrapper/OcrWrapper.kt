/*
 * Wraps the OCR Recognizer in one-shot calls. Each method converts the integer language code
 * through VisionOCRLanguage, creates a Recognizer for that call alone, runs one query, closes it
 * and returns the answer. The detection and extraction overloads that take a rectangle first crop
 * the bitmap to it. Extraction also hands the rectangle to OcrResultConverter along with the raw
 * result. No state is kept between calls, so every call builds a new recognizer.
 */
package com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import com.samsung.android.sdk.ocr.OCRLanguage
import com.samsung.android.sdk.ocr.OCRResult
import com.samsung.android.sdk.ocr.OCRType
import com.samsung.android.sdk.ocr.Recognizer

@Deprecated("Use Recognizer interface", level = DeprecationLevel.WARNING)
object OcrWrapper {
    private const val TAG = "OcrWrapper"

    /**
     * Codes with no matching constant fall back to All, so they map to OCRLanguage.AUTO.
     */
    private fun getConvertedLang(language: Int): OCRLanguage {
        return VisionOCRLanguage.getByValue(language).getConvertedId()
    }

    fun isTextDetected(context: Context, bitmap: Bitmap): Boolean {
        return isDetectedFromRecognizer(context, bitmap, OCRLanguage.AUTO)
    }

    fun isTextDetected(context: Context, bitmap: Bitmap, language: Int): Boolean {
        return isDetectedFromRecognizer(context, bitmap, getConvertedLang(language))
    }

    /**
     * Because validRect follows a defaulted parameter, callers who omit language must pass
     * validRect by name; the default -1 maps to AUTO.
     */
    fun isTextDetected(
        context: Context,
        bitmap: Bitmap,
        language: Int = -1,
        validRect: Rect
    ): Boolean {
        Log.d(TAG, "isTextDetected with rect = $validRect")
        // createBitmap throws IllegalArgumentException when the rectangle reaches past the bitmap,
        // e.g. a 200-wide rectangle on a 150-wide bitmap.
        val subSourceBitmap: Bitmap = Bitmap.createBitmap(
            bitmap, validRect.left, validRect.top, validRect.width(), validRect.height()
        )
        return isDetectedFromRecognizer(context, subSourceBitmap, getConvertedLang(language))
    }

    fun extractText(context: Context, bitmap: Bitmap): OcrResult {
        // An empty Rect is passed on to the converter when the whole bitmap is read.
        return extractTextFromRecognizer(context, bitmap, OCRLanguage.AUTO, Rect())
    }

    fun extractText(context: Context, bitmap: Bitmap, language: Int): OcrResult {
        return extractTextFromRecognizer(context, bitmap, getConvertedLang(language), Rect())
    }

    fun extractText(
        context: Context, bitmap: Bitmap, language: Int = -1, validRect: Rect
    ): OcrResult {
        Log.d("$TAG", "extractText with rect = $validRect")
        val subSourceBitmap: Bitmap = Bitmap.createBitmap(
            bitmap, validRect.left, validRect.top, validRect.width(), validRect.height()
        )
        return extractTextFromRecognizer(context, subSourceBitmap, getConvertedLang(language), validRect)
    }

    fun isSupported(context: Context, ocrType: OCRType = OCRType.OCR_ALL): Boolean {
        return Recognizer.isSupported(context, ocrType)
    }

    private fun isDetectedFromRecognizer(
        context: Context,
        sourceBitmapImage: Bitmap,
        language: OCRLanguage,
        type: OCRType = OCRType.OCR_ALL
    ): Boolean {
        val ocr = Recognizer(context, type, language)
        val ifHasText = ocr.hasText(sourceBitmapImage)
        Log.i("$TAG", "isTextDetected hasText:$ifHasText")
        ocr.close()
        return ifHasText
    }

    private fun extractTextFromRecognizer(
        context: Context,
        sourceBitmapImage: Bitmap,
        language: OCRLanguage,
        validRect: Rect,
        type: OCRType = OCRType.OCR_ALL
    ): OcrResult {
        val ocr = Recognizer(context, type, language)
        val ocrResult = OCRResult()
        Log.i("$TAG", "extractText with Language")
        // recognize fills ocrResult in place and reports success through its return value.
        val ifOcr = ocr.recognize(sourceBitmapImage, ocrResult)
        ocr.close()
        if (ifOcr) {
            return OcrResultConverter.convertOCRResultToOcrResult(ocrResult, validRect)
        }
        // A failed recognition yields a result with an empty list rather than null.
        return OcrResult(emptyList())
    }

    fun isHandwritten(context: Context, bitmap: Bitmap?, language: Int): Boolean {
        // Uses the handwritten OCR type regardless of the language given.
        val ocr = Recognizer(context, OCRType.OCR_HANDWRITTEN, getConvertedLang(language))
        val ifHandwritten: Boolean = ocr.isHandwritten(bitmap)
        Log.i("$TAG", "isHandwritten:$ifHandwritten")
        ocr.close()
        return ifHandwritten
    }

    fun detectBlock(
        context: Context, bitmap: Bitmap, points: Array<Point>, language: Int, ocrType: OCRType = OCRType.OCR_ALL
    ): Boolean {
        val ocr = Recognizer(context, ocrType, getConvertedLang(language))
        val ifBlockDetected: Boolean = ocr.detectBlock(bitmap, points)
        Log.i("$TAG", "blockDetected:$ifBlockDetected")
        ocr.close()
        return ifBlockDetected
    }
}
