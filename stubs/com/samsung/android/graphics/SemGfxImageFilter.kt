// Stands in for the vendor platform's SemGfxImageFilter: a blur filter, applied to bitmaps by a box blur here and
// to views through RenderEffect (View.semSetGfxImageFilter in ViewSem.kt).
package com.samsung.android.graphics

import android.graphics.Bitmap

class SemGfxImageFilter {
    var blurRadius = 0f
        private set
    var blurPreset = 0
        private set

    fun setBlurRadius(radius: Float) { blurRadius = radius }
    fun setBlurPreset(preset: Int) { blurPreset = preset }

    fun applyToBitmap(bitmap: Bitmap): Bitmap {
        val radius = blurRadius.toInt().coerceIn(0, 25)
        if (radius == 0) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
            for (dy in -radius..radius step radius) for (dx in -radius..radius step radius) {
                val p = pixels[(y + dy).coerceIn(0, h - 1) * w + (x + dx).coerceIn(0, w - 1)]
                a += p ushr 24; r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff; n++
            }
            out[y * w + x] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888)
    }
}
