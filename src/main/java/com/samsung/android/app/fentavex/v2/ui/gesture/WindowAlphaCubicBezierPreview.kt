/*
 * Loops a preview of two windows shrinking and fading over a grid inside a square whose side is
 * cubicSize. Four infinitely restarting animators of equal DURATION are grouped in one
 * AnimatorSet, started on attach and cancelled on detach. Their update listeners overwrite the
 * shared rectangles and fill alphas and call invalidate, and onDraw reads those fields. The left
 * window's fade follows a fixed curve, while the right window's fade follows whatever curve update
 * supplies, so the two can be compared side by side.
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
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.PathInterpolator
import androidx.core.graphics.toRect
import com.samsung.android.app.fentavex.R
import kotlin.math.min

/**
 * Previews the window alpha cubic bezier by animating two shrinking, fading windows over a grid.
 */
class WindowAlphaCubicBezierPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    /**
     * The screen width in dp is turned into pixels (screenWidthDp * densityDpi / 160), both
     * paddings are subtracted twice, and the result is capped by the maximum preview size; for
     * example 360dp at 480dpi gives 1080px before the paddings come off.
     */
    private val cubicSize = min( // TODO : avoid use configuration
        (resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
            - resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_view_padding) * 2
            - resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_layout_padding) * 2,
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
    )

    private var previewIcon: Drawable? = null

    /**
     * These two rectangles are replaced on every animation frame; they begin as the left and right
     * halves of the square so the first draw matches the animations' start values.
     */
    private var defaultRect = RectF(0f, 0f, cubicSize / 2.0f, cubicSize)
    private var updatedRect = RectF(cubicSize / 2.0f, 0f, cubicSize, cubicSize)

    private val defaultStartRect = RectF(0f, 0f, cubicSize / 2.0f, cubicSize)
    /**
     * With cubicSize 1000 this is (200, 700, 300, 800), a 100px square near the bottom-left;
     * updatedTargetRect is the same square at x 700 to 800.
     */
    private val defaultTargetRect =
        RectF(cubicSize / 5.0f, cubicSize * 7.0f / 10.0f, cubicSize * 3.0f / 10.0f, cubicSize * 4.0f / 5.0f)
    private val updatedStartRect = RectF(cubicSize / 2.0f, 0f, cubicSize, cubicSize)
    private val updatedTargetRect =
        RectF(cubicSize * 7.0f / 10.0f, cubicSize * 7.0f / 10.0f, cubicSize * 4.0f / 5.0f, cubicSize * 4.0f / 5.0f)

    private val defaultBackground = Paint().also {
        it.color = resources.getColor(R.color.gesture_tuning_first_color, null)
        it.style = Paint.Style.FILL
    }

    private val updatedBackground = Paint().also {
        it.color = resources.getColor(R.color.gesture_tuning_second_color, null)
        it.style = Paint.Style.FILL
    }

    private val backgroundStroke = Paint().also {
        it.color = resources.getColor(R.color.gesture_tuning_bg_stroke_color, null)
        it.strokeWidth = BACKGROUND_STROKE_WIDTH
        it.style = Paint.Style.STROKE
    }

    private val gridStroke = Paint().also {
        it.color = Color.parseColor(GRID_STROKE_COLOR)
        it.strokeWidth = GRID_STROKE_WIDTH
        it.style = Paint.Style.STROKE
    }

    private val defaultEmptyIconBg = Paint().also {
        it.color = resources.getColor(R.color.gesture_tuning_second_color, null) // Default empty icon is second color
        it.style = Paint.Style.FILL
    }

    private val updatedEmptyIconBg = Paint().also {
        it.color = resources.getColor(R.color.gesture_tuning_first_color, null)
        it.style = Paint.Style.FILL
    }

    private val previewAnimSet = AnimatorSet()

    /**
     * RectEvaluator interpolates Rect, not RectF, so the bounds are rounded to whole pixels here
     * and turned back into RectF in the listener.
     */
    private val defaultAnimator = ValueAnimator.ofObject(RectEvaluator(), defaultStartRect.toRect(), defaultTargetRect.toRect()).apply {
        duration = DURATION
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        interpolator = PathInterpolator(0.0f, 0.0f, 0.9f, 1.0f)
        addUpdateListener {
            defaultRect = RectF(it.animatedValue as Rect)
            invalidate()
        }
    }

    private val widthAnimator = ValueAnimator.ofObject(RectEvaluator(), updatedStartRect.toRect(), updatedTargetRect.toRect()).apply {
        duration = DURATION
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        interpolator = PathInterpolator(0.0f, 0.0f, 0.9f, 1.0f)
        addUpdateListener {
            updatedRect = RectF(it.animatedValue as Rect)
            invalidate()
        }
    }

    /**
     * The animated 1 to 0 value is scaled to a Paint alpha of 255 to 0 under a fixed bezier curve.
     */
    private val defaultAlphaAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = DURATION
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        interpolator = PathInterpolator(1.0f, 0.0f, 0.82f, 1.0f)
        addUpdateListener {
            defaultBackground.alpha = ((it.animatedValue as Float) * 255).toInt()
            invalidate()
        }
    }

    /**
     * No interpolator is set here, so the animator keeps its default until update assigns one.
     */
    private val alphaAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = DURATION
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            updatedBackground.alpha = ((it.animatedValue as Float) * 255).toInt()
            invalidate()
        }
    }

    /**
     * The fills are drawn last, so as their alpha falls the icon underneath shows through.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawGrid(canvas)
        drawPreviewIcon(canvas)
        drawBackground(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.drawRoundRect(defaultRect, CORNER_RADIUS, CORNER_RADIUS, defaultBackground)
        canvas.drawRoundRect(updatedRect, CORNER_RADIUS, CORNER_RADIUS, updatedBackground)
    }

    private fun drawGrid(canvas: Canvas) {
        var pos: Float
        // GRID_COUNT - 1 gives nine passes with lines at 1/10 to 9/10 of the side; when m is 4 the
        // vertical line sits at the half-way boundary between the two windows and uses the heavier
        // background stroke.
        for (m in 0 until GRID_COUNT - 1) {
            pos = (cubicSize / 10f) * (m + 1)
            canvas.drawLine(
                pos,
                0f,
                pos,
                cubicSize,
                if (m == 4) backgroundStroke else gridStroke
            )
            canvas.drawLine(0f, pos, cubicSize, pos, gridStroke)
        }
    }

    /**
     * Each icon rect is a square as wide as its window and anchored at the window's top; at the
     * start with cubicSize 1000 it is 500 by 500.
     */
    private fun drawPreviewIcon(canvas: Canvas) {
        val defaultSquareIconRect =
            RectF(defaultRect.left, defaultRect.top, defaultRect.right, defaultRect.top + defaultRect.width())
        val updatedSquareIconRect =
            RectF(updatedRect.left, updatedRect.top, updatedRect.right, updatedRect.top + updatedRect.width())

        previewIcon?.let {
            it.bounds = defaultSquareIconRect.toRect()
            it.draw(canvas)

            it.bounds = updatedSquareIconRect.toRect()
            it.draw(canvas)
        } ?: run {
            canvas.drawRoundRect(defaultSquareIconRect, CORNER_RADIUS, CORNER_RADIUS, defaultEmptyIconBg)
            canvas.drawRoundRect(updatedSquareIconRect, CORNER_RADIUS, CORNER_RADIUS, updatedEmptyIconBg)
        }
    }

    /**
     * The four values are the control points (x1, y1) and (x2, y2) of a cubic curve from (0, 0) to
     * (1, 1); because the interpolator is read on each frame, the new curve shapes the right
     * window's fade from the next frame on.
     */
    fun update(x1: Float, y1: Float, x2: Float, y2: Float) {
        alphaAnimator.interpolator = PathInterpolator(x1, y1, x2, y2)
    }

    /**
     * Nothing is invalidated here; the icon shows on the next redraw, which the running animators
     * trigger.
     */
    fun addPreviewIcon(icon: Drawable?) {
        previewIcon = icon
    }

    /**
     * The view sizes itself to a cubicSize square through its existing layout params before the
     * animations start.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutParams.width = cubicSize.toInt()
        layoutParams.height = cubicSize.toInt()
        previewAnimSet.playTogether(defaultAnimator, widthAnimator, defaultAlphaAnimator, alphaAnimator)
        previewAnimSet.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the infinite loops so the listeners no longer invalidate a detached
        // view.
        previewAnimSet.cancel()
    }

    companion object {
        const val GRID_COUNT = 10
        const val GRID_STROKE_WIDTH = 1.0f
        const val GRID_STROKE_COLOR = "#A9A9A9"
        const val DURATION = 1500L
        const val CORNER_RADIUS = 60f // TODO : replace dp
        const val BACKGROUND_STROKE_WIDTH = 2.0f
    }
}
