// Stands in for the vendor platform's android.view.SemBlurInfo: holds the blur settings that View.semSetBlurInfo
// applies (see ViewSem.kt).
package android.view

import android.graphics.Bitmap

class SemBlurInfo private constructor(
    val blurMode: Int,
    val radius: Int,
    val backgroundColor: Int,
    val backgroundCornerRadius: Float,
    val bitmap: Bitmap?,
    val colorCurve: FloatArray?,
    val colorCurvePreset: Int,
) {
    class Builder(private val blurMode: Int) {
        private var radius = 0
        private var backgroundColor = 0
        private var cornerRadius = 0f
        private var bitmap: Bitmap? = null
        private var colorCurve: FloatArray? = null
        private var preset = -1

        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
        fun setBackgroundCornerRadius(radius: Float) = apply { cornerRadius = radius }
        fun setBitmap(bitmap: Bitmap) = apply { this.bitmap = bitmap }
        fun setColorCurve(saturation: Float, curve: Float, minX: Float, maxX: Float, minY: Float, maxY: Float) =
            apply { colorCurve = floatArrayOf(saturation, curve, minX, maxX, minY, maxY) }
        fun setColorCurvePreset(preset: Int) = apply { this.preset = preset }
        fun build() = SemBlurInfo(blurMode, radius, backgroundColor, cornerRadius, bitmap, colorCurve, preset)
    }
}
