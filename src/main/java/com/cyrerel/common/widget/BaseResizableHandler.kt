/*
 * Draws one corner handle of a resize frame into a square bitmap and uses it as the view's tinted
 * background. init takes a corner index from 0 to 3 and translates the canvas so that the matching
 * corner of a rounded rectangle twice the bitmap's size falls inside the bitmap. It then clips to
 * that corner and strokes the outline, giving one rounded corner with two short arms. Finally it
 * draws two filled dots with a diameter equal to the stroke width at the ends of the arms. The
 * dimensions read in the constructor are fixed before init is called.
 */
package com.cyrerel.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

open class BaseResizableHandler(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var backgroundSize = 0
    private var handlerThickness = 0f
    private var roundCorner = 0f
    private var backgroundScaleF = 0f

    init {
        // getResId returns 0 when a name is missing from the package, and getDimensionPixelSize
        // then throws Resources.NotFoundException, so these dimensions must exist.
        backgroundSize = context.resources.getDimensionPixelSize(getResId("widget_resize_handler_size", "dimen"))
        handlerThickness = context.resources.getDimensionPixelSize(getResId("resize_handler_line_thickness", "dimen")).toFloat()
        roundCorner = context.resources.getDimensionPixelSize(getResId("widget_resize_frame_radius", "dimen")).toFloat()
        // Square side S, in pixels, used for every coordinate below.
        backgroundScaleF = backgroundSize.toFloat()
    }

    fun init(index: Int, color: ColorStateList) {
        this.setBackgroundTintList(color)

        // Only the default color goes into the bitmap, so state-specific colors in the list are
        // not drawn here.
        val backgroundBitmap = Bitmap.createBitmap(backgroundSize, backgroundSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(backgroundBitmap)
        // create the Paint for Canvas
        val mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        mPaint.color = color.defaultColor
        mPaint.strokeWidth = handlerThickness
        mPaint.style = Paint.Style.STROKE
        // create the Paint for Point
        val cPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        cPaint.color = color.defaultColor
        cPaint.style = Paint.Style.FILL

        // draw the corner line
        canvas.save()
        val coord = getTranslationCoordinate(index, handlerThickness)
        canvas.translate(coord.x, coord.y)
        // An inset of t keeps the stroke, centered on the edge, inside the 2S square; for S = 40
        // and t = 4 the rectangle runs from 4 to 76.
        val lineRect = RectF(handlerThickness,
                handlerThickness,
                2 * backgroundScaleF - handlerThickness,
                2 * backgroundScaleF - handlerThickness)
        // Clip area 0 is (0, 0, S-t, S-t), so each arm stops t short of the far edge; the dots
        // drawn below round off those ends.
        canvas.clipRect(getCanvasClipArea(index))
        canvas.drawRoundRect(lineRect, roundCorner, roundCorner, mPaint)
        canvas.restore()

        // draw point
        canvas.clipRect(getCanvasClipArea(-1))
        // For index 0 the dots go at (S-t, t) and (t, S-t), the ends of the horizontal and
        // vertical arms of the top-left corner.
        for (position in getCirclePosition(index)) {
            val pointRect = getCircleCoordinate(position)
            canvas.drawCircle(pointRect.x, pointRect.y, handlerThickness / 2f, cPaint)
        }
        this.background = BitmapDrawable(context.resources, backgroundBitmap)
    }

    private fun getCanvasClipArea(index: Int): RectF {
        return when (index) {
            0 -> RectF(0f, 0f, backgroundScaleF - handlerThickness, backgroundScaleF - handlerThickness)
            // This clip applies in translated space; with a shift of -S in y it becomes (0, t,
            // S-t, S) in the bitmap.
            1 -> RectF(0f, backgroundScaleF + handlerThickness, backgroundScaleF - handlerThickness, backgroundScaleF * 2)
            2 -> RectF(backgroundScaleF + handlerThickness, 0f, backgroundScaleF * 2, backgroundScaleF - handlerThickness)
            3 -> RectF(backgroundScaleF + handlerThickness, backgroundScaleF + handlerThickness, backgroundScaleF * 2, backgroundScaleF * 2)
            else -> RectF(0f, 0f, backgroundScaleF, backgroundScaleF)
        }
    }

    private fun getTranslationCoordinate(index: Int, distance: Float): PointF {
        return when (index) {
            0 -> PointF(0f, 0f)
            // Shifts the rounded rectangle up by S, so that its bottom-left corner lands in the
            // bitmap.
            1 -> PointF(0f, -backgroundScaleF)
            2 -> PointF(-backgroundScaleF, 0f)
            3 -> PointF(-backgroundScaleF, -backgroundScaleF)
            else -> PointF(0f, 0f)
        }
    }

    private fun getCirclePosition(index: Int): List<Int> {
        return when (index) {
            0 -> listOf(2, 1) // top right, bottom left
            1 -> listOf(0, 3) // top left, bottom right
            2 -> listOf(0, 3) // top left, bottom right
            3 -> listOf(2, 1) // top right, bottom left
            else -> emptyList()
        }
    }

    /**
     * Positions 0 to 3 are the four points inset by t from the bitmap's corners, in the order
     * top-left, bottom-left, top-right, bottom-right.
     */
    private fun getCircleCoordinate(index: Int): PointF {
        return when (index) {
            0 -> PointF(handlerThickness, handlerThickness)
            1 -> PointF(handlerThickness, backgroundScaleF - handlerThickness)
            2 -> PointF(backgroundScaleF - handlerThickness, handlerThickness)
            3 -> PointF(backgroundScaleF - handlerThickness, backgroundScaleF - handlerThickness)
            else -> PointF(0f, 0f)
        }
    }

    private fun getResId(id: String, type: String): Int {
        return context.applicationContext.resources.getIdentifier(id, type, context.packageName)
    }

    companion object {
        /**
         * These codes match the corner indexes handled by init and its helpers; RESET, -1, selects
         * the full-bitmap clip.
         */
        private const val RESET = -1
        private const val LEFT_TOP = 0
        private const val LEFT_BOTTOM = 1
        private const val RIGHT_TOP = 2
        private const val RIGHT_BOTTOM = 3
    }
}
