/*
 * Rasterizes vector drawables so an adaptive icon's layers become bitmap-backed.
 * asFastAnimationDrawable rebuilds the icon and swaps each VectorDrawable layer through
 * asBitmapDrawable. That call uses getBitmap, which draws through renderDrawableToBitmap at the
 * drawable's intrinsic size. Any other kind of layer is passed through unchanged.
 */
package com.cyrerel.transition.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.os.Trace
import com.cyrerel.common.log.info
import kotlin.time.measureTimedValue

fun AdaptiveIconDrawable.asFastAnimationDrawable(): AdaptiveIconDrawable {
    // With no vector layer there is nothing to rasterize, so the same instance comes back and no
    // trace section is opened.
    if (background !is VectorDrawable && foreground !is VectorDrawable) {
        return this
    }

    try {
        Trace.beginSection("AdaptiveIconDrawable to Bitmap")

        // measureTimedValue returns both the rebuilt icon and the elapsed time; the time is logged
        // and the icon is returned. If conversion throws, the catch returns the original icon, and
        // finally closes the trace section on both paths.
        val elapsedNow = measureTimedValue {
            AdaptiveIconDrawable(
                background.let {
                    (it as? VectorDrawable)?.asBitmapDrawable() ?: it
                },
                foreground.let {
                    (it as? VectorDrawable)?.asBitmapDrawable() ?: it
                },
            )
        }

        info("AdaptiveIconDrawable", "AdaptiveIconDrawable to BitmapDrawable: ${elapsedNow.duration}")

        return elapsedNow.value
    } catch (e: Exception) {
        return this
    } finally {
        Trace.endSection()
    }
}

fun Drawable?.getBitmap(): Bitmap? {
    if (this == null) {
        return null
    }

    // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, cannot size a
    // bitmap, so null is returned.
    if (this.intrinsicWidth <= 0 || this.intrinsicHeight <= 0) {
        return null
    }

    // A BitmapDrawable hands back its own bitmap rather than a new one. Anything else is drawn
    // once, at scale 1, into a fresh ARGB_8888 bitmap of its intrinsic size.
    return if (this is BitmapDrawable) {
        bitmap
    } else {
        val bitmapWidth = intrinsicWidth
        val bitmapHeight = intrinsicHeight

        val bitmap = Bitmap.createBitmap(
            intrinsicWidth,
            intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        renderDrawableToBitmap(
            this,
            bitmap,
            0,
            0,
            bitmapWidth,
            bitmapHeight,
            1f
        )
        bitmap
    }
}

fun VectorDrawable.asBitmapDrawable(): Drawable {
    if (this.intrinsicWidth <= 0 || this.intrinsicHeight <= 0) {
        return this
    }

    // The new drawable copies the vector's bounds so it occupies the same area inside the icon.
    return BitmapDrawable(getBitmap()).apply {
        this.setBounds(this@asBitmapDrawable.bounds)
    }
}

private fun renderDrawableToBitmap(
    d: Drawable, bitmap: Bitmap?, x: Int, y: Int, w: Int,
    h: Int, scale: Float
) {
    if (bitmap != null) {
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        // Drawing needs bounds matching the bitmap, but the drawable may be shown elsewhere, so
        // its old bounds are saved here and put back after drawing.
        val oldBounds = d.copyBounds()
        d.setBounds(x, y, w + x, h + y)
        d.draw(canvas)
        d.bounds = oldBounds // Restore the bounds
        canvas.setBitmap(null)
    }
}
