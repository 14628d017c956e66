/*
 * Turns resources, drawables and views into ARGB_8888 bitmaps, saves and loads PNG files, and
 * builds gray and dim color filters. The gray and dim converters share one path: render the
 * drawable, copy it to a mutable bitmap, then redraw that bitmap onto itself through a filtered
 * paint. If rendering throws, they fall back to the system default app icon, which is loaded once
 * on first use.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import com.cyrerel.ui.common.R
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {

    private const val DEFAULT_ICON_SIZE = 100
    private const val GRAY_FILTER_SATURATION = 0f
    private const val GRAY_FILTER_DISABLE_BRIGHTNESS = 0.5f
    private const val GRAY_FILTER_DISABLE_ALPHA = 1f

    private val defaultIconDrawable by lazy {
        Resources.getSystem()
            .getDrawableForDensity(android.R.drawable.sym_def_app_icon, 480, null)
    }

    /**
     * extractAlpha yields an alpha mask, and drawing a mask paints with the paint's color, so each
     * pixel becomes color at the source pixel's alpha. The decoded source is recycled once it has
     * been used.
     */
    fun createColoredBitmap(resources: Resources, resId: Int, color: Int): Bitmap {
        val source = BitmapFactory.decodeResource(resources, resId)
        val colored = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        colored.density = source.density

        val canvas = Canvas(colored)

        val extractAlpha = source.extractAlpha()
        canvas.drawBitmap(extractAlpha, 0f, 0f, Paint().apply {
            this.color = color
        })
        source.recycle()
        return colored
    }

    /**
     * A BitmapDrawable hands back its own bitmap, not a copy; any other drawable is rendered into
     * a new bitmap at its intrinsic size.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        return Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        ).apply {
            val canvas = Canvas(this)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
    }

    /**
     * Returns null while the view has no size yet, such as before its first layout.
     */
    fun viewToBitmap(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).apply {
            view.draw(Canvas(this))
        }
    }

    /**
     * The output size is truncated, so a 101 x 40 view at 0.5 gives 50 x 20, and the scaled canvas
     * fits the whole view into that bitmap.
     */
    fun scaledViewToBitmap(view: View, scaleFactor: Float): Bitmap? {
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        return Bitmap.createBitmap(
            (view.width * scaleFactor).toInt(),
            (view.height * scaleFactor).toInt(),
            Bitmap.Config.ARGB_8888
        ).apply {
            val canvas = Canvas(this)
            canvas.scale(scaleFactor, scaleFactor)
            view.draw(canvas)
        }
    }

    /**
     * Failures are swallowed: the file is deleted and nothing is thrown. PNG is lossless, so
     * quality 100 has no effect, and an existing file is overwritten.
     */
    fun saveBitmapToPngFile(file: File, bitmap: Bitmap) {
        val outputStream = try {
            file.createNewFile()
            FileOutputStream(file).also {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        } catch (e: Exception) {
            file.delete()
            return
        }
        outputStream.close()
    }

    fun getBitmapFromFile(file: File): Bitmap? {
        return BitmapFactory.decodeFile(file.absolutePath)
    }

    /**
     * Each axis uses the given size only when the drawable reports a positive intrinsic size on
     * that axis, and DEFAULT_ICON_SIZE otherwise. The mutable copy is required because a Canvas
     * draws only into mutable bitmaps.
     */
    fun convertToGrayBitmap(source: Drawable,
                            width: Int = source.intrinsicWidth,
                            height: Int = source.intrinsicHeight): Bitmap {
        val finalWidth = if (source.intrinsicWidth <= 0) DEFAULT_ICON_SIZE else width
        val finalHeight = if (source.intrinsicHeight <= 0) DEFAULT_ICON_SIZE else height
        val mutableBitmap = try {
            source.toBitmap(width = finalWidth, height = finalHeight)
                    .copy(Bitmap.Config.ARGB_8888,true)
        } catch (e: Exception) {
            defaultIconDrawable?.toBitmap(width = finalWidth,height = finalHeight)?.copy(Bitmap.Config.ARGB_8888, true)
        }!!

        val paint = Paint().apply {
            colorFilter = grayFilter
        }
        val canvas = Canvas(mutableBitmap)
        canvas.drawBitmap(mutableBitmap, 0f, 0f, paint)
        return mutableBitmap
    }

    /**
     * A new filter is built on each access. The array writes edit the identity matrix in place,
     * making each of red, green and blue 0.5c + 127.5 while alpha is kept. preConcat applies this
     * step before desaturating, so black ends as gray 127.5 and white stays 255.
     */
    val grayFilter: ColorFilter get() {
        return ColorMatrix().run {
            setSaturation(GRAY_FILTER_SATURATION)

            val brightnessFilterMatrix = ColorMatrix().apply {
                array[0] = GRAY_FILTER_DISABLE_BRIGHTNESS
                array[6] = GRAY_FILTER_DISABLE_BRIGHTNESS
                array[12] = GRAY_FILTER_DISABLE_BRIGHTNESS
                array[4] = 255 * GRAY_FILTER_DISABLE_BRIGHTNESS
                array[9] = 255 * GRAY_FILTER_DISABLE_BRIGHTNESS
                array[14] = 255 * GRAY_FILTER_DISABLE_BRIGHTNESS
                array[18] = GRAY_FILTER_DISABLE_ALPHA
            }
            preConcat(brightnessFilterMatrix)
            ColorMatrixColorFilter(this)
        }
    }

    /**
     * Scales the color's alpha by opacity, so alpha 128 with opacity 0.5 gives 64. SRC_ATOP tints
     * only pixels the source already covers and keeps their alpha, so transparent areas stay
     * transparent.
     */
    fun getDimFilter(context: Context, opacity: Float = 1f): ColorFilter {
        val originalColor = ContextCompat.getColor(context, R.color.restored_bg_color)
        val alphaValue = (opacity * (originalColor shr 24 and 0xFF)).toInt()
        val dimColor = ColorUtils.setAlphaComponent(originalColor, alphaValue)
        return PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Uses getDimFilter at its default opacity of 1, so the color resource's own alpha sets how
     * strong the dimming is.
     */
    fun convertToDimBitmap(context: Context, source: Drawable,
                           width: Int = source.intrinsicWidth,
                           height: Int = source.intrinsicHeight): Bitmap {
        val finalWidth = if (source.intrinsicWidth <= 0) DEFAULT_ICON_SIZE else width
        val finalHeight = if (source.intrinsicHeight <= 0) DEFAULT_ICON_SIZE else height
        val mutableBitmap = try {
            source.toBitmap(width = finalWidth, height = finalHeight)
                    .copy(Bitmap.Config.ARGB_8888,true)
        } catch (e: Exception) {
            defaultIconDrawable?.toBitmap(width = finalWidth, height = finalHeight)?.copy(Bitmap.Config.ARGB_8888, true)
        }!!

        val paint = Paint().apply {
            colorFilter = getDimFilter(context)
        }
        val canvas = Canvas(mutableBitmap)
        canvas.drawBitmap(mutableBitmap, 0f, 0f, paint)
        return mutableBitmap
    }
}
