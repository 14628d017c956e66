/*
 * Implements the VisionText and FeatureSupportable contracts by passing each OCR call to
 * OcrWrapper together with the Context given at construction. Every detectVisionText,
 * extractVisionText and detectBlock overload first logs its arguments and then runs checkThread,
 * so these calls throw IllegalStateException on the main thread and must be made from a worker
 * thread. The support queries, the draw-helper factory and the recognizer property do no thread
 * check, so they can be called from any thread.
 */
package com.samsung.android.app.sdk.deepsky.visiontext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.util.Log
import com.samsung.android.app.sdk.deepsky.common.FeatureSupportable
import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.OcrResult
import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.OcrWrapper
import com.samsung.android.app.sdk.deepsky.visiontext.selectionui.VisionTextDrawHelperImpl
import com.samsung.android.sdk.ocr.OCRType

class VisionTextImpl(private val context: Context) : VisionText, FeatureSupportable {
    companion object {
        private const val TAG = "VisionTextImpl"
    }

    override fun detectVisionText(bitmap: Bitmap, language: Int): Boolean{
        Log.i(TAG, "detectVisionText $bitmap, language = $language")
        checkThread()
        return OcrWrapper.isTextDetected(context, bitmap, language)
    }

    /**
     * Compares the current thread with the main looper's thread. The OcrWrapper call that follows
     * returns its result directly to the caller, so running it on the main thread would block that
     * thread for the whole OCR pass; this check rejects that case up front.
     */
    private fun checkThread() {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            throw IllegalStateException("Should be called on worker thread")
        }
    }

    override fun detectVisionText(bitmap: Bitmap, language: Int, validRect: Rect): Boolean {
        Log.i(TAG, "detectVisionText $bitmap, language = $language, rect = $validRect")
        checkThread()
        return OcrWrapper.isTextDetected(context, bitmap, language, validRect)
    }


    override fun detectVisionText(bitmap: Bitmap): Boolean {
        Log.i(TAG, "detectVisionText $bitmap")
        checkThread()
        return OcrWrapper.isTextDetected(context, bitmap)
    }

    override fun detectVisionText(bitmap: Bitmap, validRect: Rect): Boolean {
        Log.i(TAG, "detectVisionText $bitmap, rect = $validRect")
        checkThread()
        // validRect is passed by name because the language argument is left out of this call.
        return OcrWrapper.isTextDetected(context, bitmap, validRect = validRect)
    }

    override fun extractVisionText(bitmap: Bitmap, language: Int): OcrResult {
        Log.i(TAG, "extractVisionText $bitmap, language = $language")
        checkThread()
        return OcrWrapper.extractText(context, bitmap, language)
    }

    override fun extractVisionText(bitmap: Bitmap, language: Int, validRect: Rect): OcrResult {
        Log.i(TAG, "extractVisionText $bitmap, language = $language, rect = $validRect")
        checkThread()
        return OcrWrapper.extractText(context, bitmap, language, validRect)
    }

    override fun extractVisionText(bitmap: Bitmap): OcrResult {
        Log.i(TAG, "extractVisionText $bitmap")
        checkThread()
        return OcrWrapper.extractText(context, bitmap)
    }

    override fun extractVisionText(bitmap: Bitmap, validRect: Rect): OcrResult {
        Log.i(TAG, "extractVisionText $bitmap, rect = $validRect")
        checkThread()
        // As in the matching detect overload, language is omitted, so only the bitmap and the
        // region reach OcrWrapper.
        return OcrWrapper.extractText(context, bitmap, validRect = validRect)
    }

    override fun detectBlock(
        bitmap: Bitmap,
        points: Array<Point>,
        language: Int,
        ocrType: OCRType
    ): Boolean {
        Log.i(TAG,"detectBlock $bitmap, rect = $points")
        checkThread()
        return OcrWrapper.detectBlock(context,bitmap,points,language,ocrType)
    }

    /**
     * The context parameter shadows the constructor's context, so the helper is bound to the
     * caller's context. A new helper is created on each call.
     */
    override fun getVisionTextDrawHelper(context: Context): VisionTextDrawHelper {
        return VisionTextDrawHelperImpl(context)
    }

    override fun isSupported(ocrType: OCRType): Boolean {
        // The OCRType result from OcrWrapper is returned unchanged; the also block only logs.
        return OcrWrapper.isSupported(context, ocrType).also {
            Log.i(TAG, "${ocrType.name} is supported on this device")
        }
    }

    /**
     * Every read builds a new RecognizerImpl; nothing is cached.
     */
    override val recognizer: Recognizer
        get() = RecognizerImpl(context = context).also {
            Log.d("DeepSkyStar","RecognizerImpl object -->$it")
        }

    /**
     * Unlike the overload that takes an OCRType, this asks OcrWrapper about support with no type
     * given, and it logs the actual Boolean result.
     */
    override fun isSupported(): Boolean {
        return OcrWrapper.isSupported(context).also {
            Log.i(TAG, "isSupported $it")
        }
    }
}
