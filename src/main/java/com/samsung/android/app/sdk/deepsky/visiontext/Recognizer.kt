/*
 * Declares an OCR engine contract over Android bitmaps: language setup, text extraction and
 * text-presence checks (each optionally limited to a rectangle), a block check over corner points,
 * and release.
 */
package com.samsung.android.app.sdk.deepsky.visiontext

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect

import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.OcrResult
import com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper.VisionOCRLanguage

interface Recognizer {
    /**
     * The default language is the Int id of VisionOCRLanguage.All.
     */
    fun initialize(language: Int = VisionOCRLanguage.All.id)
    fun extractText(image: Bitmap): OcrResult
    fun extractText(image: Bitmap, validRect: Rect): OcrResult
    fun hasText(image: Bitmap): Boolean
    fun hasText(image: Bitmap, validRect: Rect): Boolean
    fun detectBlock(image: Bitmap, rectPoints: Array<Point>): Boolean
    fun release()
}
