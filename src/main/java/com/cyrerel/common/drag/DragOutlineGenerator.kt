/*
 * Builds drag-outline bitmaps in two independent ways: a glowing ring traced around an icon's
 * alpha shape, and a stroked rounded rectangle of a given size. The icon path runs from the public
 * createIconDragOutline into createScaledBitmap, which copies the icon into a padded ARGB_8888
 * bitmap. The private createIconDragOutline then takes two blurred alpha masks from that bitmap,
 * clears it and redraws the masks into it in place. The input icon is only read; the returned
 * bitmap is newly allocated.
 */
package com.cyrerel.common.drag

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.DisplayMetrics

object DragOutlineGenerator {

    /**
     * Padding added per dimension; half of it (3 px) goes on each side, leaving room for the blur
     * to spread past the icon's edge.
     */
    private const val DRAG_BITMAP_PADDING = 2 * 3
    /**
     * Repeating the faint outer blur compounds its alpha under source-over blending, e.g. a pixel
     * at alpha 0.3 reaches 1 - 0.7^7 ≈ 0.92.
     */
    private const val BRIGHT_OUTLINE_DRAW_COUNT_APP_ICON = 7
    private const val BLUR_MASK_RADIUS = 2

    fun createIconDragOutline(icon: Bitmap, outlineColor: Int, displayMetrics: DisplayMetrics): Bitmap {
        // A software Canvas cannot draw hardware bitmaps, so such an icon is first copied to a
        // mutable ARGB_8888 bitmap.
        val iconBitmap =
            if (icon.config == Bitmap.Config.HARDWARE) {
                icon.copy(Bitmap.Config.ARGB_8888, true)
            } else {
                icon
            }
        val dragBitmap = createScaledBitmap(iconBitmap, displayMetrics)
        Canvas().let { canvas ->
            canvas.setBitmap(dragBitmap)
            createIconDragOutline(dragBitmap, canvas, outlineColor)
            canvas.setBitmap(null)
        }
        return dragBitmap
    }

    private fun createScaledBitmap(scaledPreview: Bitmap, metrics: DisplayMetrics): Bitmap {
        val dragBitmap = Bitmap.createBitmap(
            scaledPreview.getScaledWidth(metrics) + DRAG_BITMAP_PADDING,
            scaledPreview.getScaledHeight(metrics) + DRAG_BITMAP_PADDING,
            Bitmap.Config.ARGB_8888)

        Canvas(dragBitmap).let { canvas ->
            canvas.drawBitmap(
                scaledPreview,
                DRAG_BITMAP_PADDING.toFloat() / 2,
                DRAG_BITMAP_PADDING.toFloat() / 2,
                null
            )
            canvas.setBitmap(null)
        }
        return dragBitmap
    }

    private fun createIconDragOutline(srcDst: Bitmap, srcDstCanvas: Canvas, outlineColor: Int) {
        val offset = IntArray(2)
        val blurFilter = BlurMaskFilter(
            (BLUR_MASK_RADIUS).toFloat(),
            BlurMaskFilter.Blur.OUTER
        )
        // An OUTER blur keeps only the halo outside the shape; the mask can extend past srcDst's
        // bounds, so extractAlpha writes its top-left position into offset, which may be negative.
        val outerBlurBitmap =
            calculateBlur(srcDst,
                createPaint(outlineColor, false),
                offset,
                blurFilter)
        val solidFillOffset = IntArray(2)
        val solidBlurFilter = BlurMaskFilter(
            (BLUR_MASK_RADIUS).toFloat(),
            BlurMaskFilter.Blur.SOLID
        )
        // The SOLID blur keeps the shape plus the same halo; it is drawn below only as an eraser.
        val solidBlurBitmap = calculateBlur(srcDst,
            createPaint(outlineColor, false),
            solidFillOffset,
            solidBlurFilter)

        srcDstCanvas.setBitmap(srcDst)
        // Clears the icon pixels, which are already captured in both masks.
        srcDstCanvas.drawColor(0, PorterDuff.Mode.CLEAR)

        drawBlur(srcDstCanvas,
            offset,
            outerBlurBitmap,
            createPaint(outlineColor, false),
            BRIGHT_OUTLINE_DRAW_COUNT_APP_ICON,
        )
        // With the DST_OUT paint this pass scales the drawn halo by one minus the solid mask's
        // alpha, clearing the icon shape and thinning the halo.
        drawBlur(srcDstCanvas,
            solidFillOffset,
            solidBlurBitmap,
            createPaint(outlineColor, true),
            1,
        )

        srcDstCanvas.setBitmap(null)
        // Both masks are scratch bitmaps used only here; only srcDst reaches the caller.
        outerBlurBitmap.recycle()
        solidBlurBitmap.recycle()
    }

    private fun createPaint(outlineColor: Int, isForErase: Boolean): Paint {
        return Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
            if (isForErase) {
                // DST_OUT uses only the source alpha, so no colour is set.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            } else {
                color = outlineColor
            }
        }
    }

    private fun drawBlur(
        srcDstCanvas: Canvas,
        outerBlurOffset: IntArray,
        outerBlur: Bitmap,
        drawPaint: Paint,
        count: Int,
    ) {
        repeat(count) {
            srcDstCanvas.drawBitmap(outerBlur,
                outerBlurOffset[0].toFloat(),
                outerBlurOffset[1].toFloat(),
                drawPaint
            )
        }
    }

    private fun calculateBlur(
        srcDst: Bitmap,
        blurPaint: Paint,
        innerBlurOffset: IntArray,
        innerFilter: BlurMaskFilter,
    ): Bitmap {
        // Mutates the caller's paint; extractAlpha fills innerBlurOffset with the mask's
        // placement.
        blurPaint.maskFilter = innerFilter
        return srcDst.extractAlpha(blurPaint, innerBlurOffset)
    }

    private const val SPANNABLE_VIEW_OUTLINE_STROKE_WIDTH = 2.0f
    private const val SPANNABLE_OUTLINE_PADDING_WEIGHT = 4.0f

    fun createSpannableDragOutline(
        width: Int,
        height: Int,
        outlineColor: Int,
        rectRadius: Int,
        density: Float,
        outlinePadding: Float = SPANNABLE_OUTLINE_PADDING_WEIGHT,
    ): Bitmap {
        val outlineBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            color = outlineColor
            style = Paint.Style.STROKE
            strokeWidth = SPANNABLE_VIEW_OUTLINE_STROKE_WIDTH
        }
        Canvas(outlineBitmap).apply {
            // The inset scales with density but the stroke width does not: density 2.0 with the
            // default padding 4 puts a 100 x 60 bitmap's rectangle at (8, 8, 92, 52).
            val maxRoundedPadding = density * outlinePadding
            drawRoundRect(
                RectF(
                    maxRoundedPadding, maxRoundedPadding,
                    width - maxRoundedPadding, height - maxRoundedPadding
                ),
                rectRadius.toFloat(),
                rectRadius.toFloat(),
                paint
            )
        }
        return outlineBitmap
    }
}
