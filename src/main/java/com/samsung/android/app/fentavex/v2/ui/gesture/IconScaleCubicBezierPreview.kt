/*
 * Draws a square preview that compares two easing curves side by side over a ten-by-ten grid. The
 * left rectangle shrinks from the full left half to a small square, using one fixed cubic curve on
 * both axes. The right rectangle shrinks from the full right half: its horizontal edges use that
 * same curve, and its vertical edges use the curve passed to update(). Three repeating animators
 * write the rectangles that onDraw paints, and every animation frame asks for a redraw. Attaching
 * to a window sizes the view and starts all three animators together; detaching cancels them.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.animation.AnimatorSet
import android.animation.RectEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import androidx.core.graphics.toRect
import com.samsung.android.app.fentavex.R
import kotlin.math.min

class IconScaleCubicBezierPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Side length in pixels is the screen width converted from dp (screenWidthDp × densityDpi /
     * 160), minus both paddings on each side, capped at the maximum preview size. For example, 400
     * dp at 480 dpi gives 1200 px before the paddings are subtracted.
     */
    private val cubicSize = min(
        resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() / 160) -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_view_padding) * 2 -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_layout_padding) * 2,
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
    )
    /**
     * Replaced with a new RectF on each frame of defaultAnimator. It starts as the full left half
     * so the first draw matches the animation's start value.
     */
    private var defaultRect = RectF(0f, 0f, cubicSize / 2F, cubicSize)
    /**
     * Mutated in place by two animators: one owns left and right, the other owns top and bottom,
     * so neither overwrites the other's edges.
     */
    private var updatedRect = RectF(cubicSize / 2F, 0f, cubicSize, cubicSize)

    private val defaultStartRect = RectF(0f, 0f, cubicSize / 2f, cubicSize)
    /**
     * Both targets are squares one tenth of cubicSize wide, in the lower part of each half. With
     * cubicSize 1000 this one is (200, 700, 300, 800) and the updated one is (700, 700, 800, 800).
     */
    private val defaultTargetRect = RectF(
        cubicSize / 5f,
        cubicSize * 7f / 10f,
        cubicSize * 3f / 10f,
        cubicSize * 4f / 5f
    )
    private val updatedStartRect = RectF(cubicSize / 2f, 0f, cubicSize, cubicSize)
    private val updatedTargetRect = RectF(
        cubicSize * 7f / 10f,
        cubicSize * 7f / 10f,
        cubicSize * 4f / 5f,
        cubicSize * 4f / 5f
    )

    private val defaultBackground = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_first_color, null)
        style = Paint.Style.FILL
    }

    private val updatedBackground = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_second_color, null)
        style = Paint.Style.FILL
    }

    private val backgroundStroke = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_bg_stroke_color, null)
        strokeWidth = BACKGROUND_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    private val gridStroke = Paint().apply {
        color = Color.parseColor(GRID_STROKE_COLOR)
        strokeWidth = GRID_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    private val previewAnimSet = AnimatorSet()

    /**
     * Animates through integer Rects, so every frame's edges land on whole pixels. RESTART with
     * INFINITE repeats snaps back to the start rectangle after each 1.5 s cycle.
     */
    private val defaultAnimator =
        ValueAnimator.ofObject(RectEvaluator(), defaultStartRect.toRect(), defaultTargetRect.toRect()).apply {
            duration = DURATION
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = PathInterpolator(0f, 0f, 0.9f, 1f)
            addUpdateListener {
                defaultRect = RectF(it.animatedValue as Rect)
                invalidate()
            }
        }

    /**
     * Interpolates the whole right rectangle but copies only its horizontal edges, so its width
     * follows the same fixed curve as the left rectangle.
     */
    private val widthAnimator =
        ValueAnimator.ofObject(RectEvaluator(), updatedStartRect.toRect(), updatedTargetRect.toRect()).apply {
            duration = DURATION
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = PathInterpolator(0f, 0f, 0.9f, 1f)
            addUpdateListener {
                val newRect = RectF(it.animatedValue as Rect)
                updatedRect.left = newRect.left
                updatedRect.right = newRect.right
                invalidate()
            }
        }

    /**
     * No interpolator is set here, so until update() is called the vertical edges follow
     * ValueAnimator's default interpolator.
     */
    private val heightAnimator =
        ValueAnimator.ofObject(RectEvaluator(), updatedStartRect.toRect(), updatedTargetRect.toRect()).apply {
            duration = DURATION
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val newRect = RectF(it.animatedValue as Rect)
                updatedRect.top = newRect.top
                updatedRect.bottom = newRect.bottom
                invalidate()
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        // The grid is drawn first so the rectangles cover it, and the right rectangle is painted
        // last.
        drawGrid(canvas)
        canvas.drawRoundRect(
            defaultRect,
            CORNER_RADIUS,
            CORNER_RADIUS,
            defaultBackground
        )
        canvas.drawRoundRect(
            updatedRect,
            CORNER_RADIUS,
            CORNER_RADIUS,
            updatedBackground
        )
    }

    /**
     * Draws nine lines in each direction at tenths of cubicSize. The vertical line at index 4
     * falls at cubicSize / 2 and uses the heavier stroke to divide the two halves.
     */
    private fun drawGrid(canvas: Canvas) {
        for (index in 0 until GRID_COUNT - 1) {
            val point = cubicSize / GRID_COUNT * (index + 1)
            canvas.drawLine(point, 0f, point, cubicSize, if (index == GRID_COUNT / 2 - 1) backgroundStroke else gridStroke)
            canvas.drawLine(0f, point, cubicSize, point, gridStroke)
        }
    }

    /**
     * Replaces the interpolator on the running vertical animator only. The new control points
     * shape the right rectangle's height on later frames, while its width and the left rectangle
     * keep the fixed curve.
     */
    fun update(x1: Float, y1: Float, x2: Float, y2: Float) {
        heightAnimator.interpolator = PathInterpolator(x1, y1, x2, y2)
    }

    /**
     * Forces a square layout of cubicSize pixels, truncated to an Int, and starts the three
     * animators as one set so their 1.5 s cycles stay in step.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.layoutParams.width = cubicSize.toInt()
        this.layoutParams.height = cubicSize.toInt()

        previewAnimSet.playTogether(defaultAnimator, widthAnimator, heightAnimator)
        previewAnimSet.start()

    }

    /**
     * Cancelling the set stops the infinite animators, so they stop invalidating the view once it
     * is off the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        previewAnimSet.cancel()
    }

    companion object {
        const val DURATION = 1500L
        const val GRID_COUNT = 10
        const val CORNER_RADIUS = 60f
        const val BACKGROUND_STROKE_WIDTH = 2f
        const val GRID_STROKE_WIDTH = 1f
        const val GRID_STROKE_COLOR = "#A9A9A9"
    }
}
