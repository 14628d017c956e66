// Stands in for the vendor OCR engine. No engine ships on this platform: it supports no OCR type, finds no text
// and recognizes nothing, so the result it is handed stays empty.
package com.samsung.android.sdk.ocr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point

class Recognizer(context: Context, val type: OCRType, val language: OCRLanguage) {
    fun hasText(bitmap: Bitmap): Boolean = false
    fun recognize(bitmap: Bitmap, result: OCRResult): Boolean = false
    fun isHandwritten(bitmap: Bitmap?): Boolean = false
    fun detectBlock(bitmap: Bitmap, points: Array<Point>): Boolean = false
    fun close() {}

    companion object {
        fun isSupported(context: Context, type: OCRType): Boolean = false
    }
}
