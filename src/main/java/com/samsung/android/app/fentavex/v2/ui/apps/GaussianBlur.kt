/*
 * Blurs a bitmap with RenderScript's ScriptIntrinsicBlur and can first rescale it so its longer
 * side is 800 pixels. render creates a RenderScript context on each call, copies the result into a
 * new ARGB_8888 bitmap and then destroys the context.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import kotlin.math.roundToInt

class GaussianBlur(private val context: Context) {

    companion object {
        private const val DEFAULT_MAX_IMAGE_SIZE = 800f
        private const val DEFAULT_RADIUS = 25
    }

    private var maxImageSize = DEFAULT_MAX_IMAGE_SIZE

    /**
     * Goes to ScriptIntrinsicBlur.setRadius, which accepts values above 0 up to 25; 0 makes render
     * skip the blur.
     */
    var radius = DEFAULT_RADIUS

    fun render(_bitmap: Bitmap, scaleDown: Boolean): Bitmap {
        var bitmap = _bitmap
        if (scaleDown) {
            bitmap = scaleDown(bitmap)
        }

        if (radius == 0) {
            return bitmap
        }

        val rs = RenderScript.create(context)
        val blurred = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val input = Allocation.createFromBitmap(
            rs,
            bitmap,
            Allocation.MipmapControl.MIPMAP_NONE,
            Allocation.USAGE_GRAPHICS_TEXTURE
        )
        val output = Allocation.createFromBitmap(rs, blurred)
        val script = ScriptIntrinsicBlur.create(rs, input.element)

        script.setRadius(radius.toFloat())
        script.setInput(input)
        script.forEach(output)

        output.copyTo(blurred)
        rs.destroy()

        return blurred
    }

    private fun scaleDown(input: Bitmap): Bitmap {
        // The smaller ratio fits the longer side to 800: 1600x1200 gives min(0.5, 0.67) = 0.5, so
        // 800x600. A 400x300 image gives 2.0 and is scaled up to 800x600.
        val scaleRatio = (maxImageSize / input.width)
            .coerceAtMost(maxImageSize / input.height)

        return Bitmap.createScaledBitmap(
            input,
            (input.width * scaleRatio).roundToInt(),
            (input.height * scaleRatio).roundToInt(),
            true
        )
    }
}
