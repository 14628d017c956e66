/*
 * Wraps a drawable and clips its drawing to a rounded rectangle matching its bounds.
 */
package com.cyrerel.ui.common.widget

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * Clips the wrapped drawable to a rounded rectangle with the given corner radii.
 * */
class RoundDrawableWrapper(
    drawable: Drawable,
    private val roundCorners: FloatArray
) : DrawableWrapper(drawable) {

    private val tempRect = RectF()
    private val clipPath = Path()

    override fun onBoundsChange(bounds: Rect) {
        // The path is rebuilt only when the bounds change, so draw does no path work. addRoundRect
        // needs at least eight radii, an x/y pair for each corner.
        tempRect.set(getBounds())
        clipPath.reset()
        clipPath.addRoundRect(tempRect, roundCorners, Path.Direction.CCW)
        super.onBoundsChange(bounds)
    }

    override fun draw(canvas: Canvas) {
        // Saving and restoring the canvas keeps the clip from affecting anything drawn after this
        // drawable.
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
