/*
 * Draws a square grid with a rounded square that springs between full size and 20% of it,
 * previewing a spring's damping ratio and stiffness. A SpringAnimation drives the scaleX of a
 * separate View only to produce values. Its update listener turns each value into a centred
 * rectangle, which onDraw paints. When a leg ends, the end listener reapplies the stored damping
 * and stiffness and starts the opposite leg, so changes made through the update methods show from
 * the next leg. The loop starts on attach and stops once the view is detached.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.samsung.android.app.fentavex.R
import kotlin.math.min

class IconScalePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val bgSize = min(
        resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() / 160) -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_padding) * 2 -
                resources.getDimensionPixelSize(R.dimen.preference_title_margin_horizontal) * 2,
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
    )

    /**
     * The icon area is inset by 10% of bgSize on each side, leaving 80% for the icon at full
     * scale.
     */
    private val padding = bgSize * 0.1f
    private val springIconSize = bgSize - padding * 2
    private var springIconRect =
        RectF(padding, padding, padding + springIconSize, padding + springIconSize)

    /**
     * The spring starts from the new View's scaleX of 1, which matches the full-size
     * springIconRect.
     */
    private val springAnimation = SpringAnimation(View(context), DynamicAnimation.SCALE_X, 1f)

    /**
     * Copied into the spring only on attach and at the end of each leg.
     */
    private var damping: Float = 0.96f
    private var stiffness: Float = 260f

    private val gridStroke = Paint().apply {
        color = Color.parseColor(GRID_STROKE_COLOR)
        strokeWidth = GRID_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    private val springIconBg = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_first_color, null)
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawGrid(canvas)
        canvas.drawRoundRect(
            springIconRect,
            SPRING_ICON_RADIUS,
            SPRING_ICON_RADIUS,
            springIconBg
        )
    }

    private fun drawGrid(canvas: Canvas) {
        for (index in 0 until GRID_COUNT - 1) {
            val point = bgSize / GRID_COUNT * (index + 1)
            canvas.drawLine(point, 0f, point, bgSize, gridStroke)
            canvas.drawLine(0f, point, bgSize, point, gridStroke)
        }
    }

    /**
     * Neither update method touches the running spring or redraws; the new value is applied at the
     * next leg end or attach.
     */
    fun updateDamping(damping: Float) {
        this.damping = damping
    }

    fun updateStiffness(stiffness: Int) {
        this.stiffness = stiffness.toFloat()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.layoutParams.width = bgSize.toInt()
        this.layoutParams.height = bgSize.toInt()

        springAnimation.spring.dampingRatio = damping
        springAnimation.spring.stiffness = stiffness
        springAnimation.addUpdateListener { _, value, _ ->
            springIconRect.set(scale(value))
            invalidate()
        }
        // Bounce between full size and the shrunk scale while attached
        springAnimation.addEndListener { _, _, value, _ ->
            if (!this.isAttachedToWindow) return@addEndListener
            // This check ends the loop after skipToEnd in onDetachedFromWindow; without it, the
            // spring would keep starting new legs for a detached view.
            springAnimation.spring.dampingRatio = damping
            springAnimation.spring.stiffness = stiffness
            // A leg that ended exactly at 1f shrinks next; any other end value, normally 0.2f,
            // grows back to 1f.
            if (value == 1f) {
                springAnimation.animateToFinalPosition(0.2f)
            } else {
                springAnimation.animateToFinalPosition(1f)
            }
        }
        // The first leg shrinks toward 0.2f, and from then on the end listener alternates the
        // target.
        springAnimation.animateToFinalPosition(0.2f)
        springAnimation.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Jumps the spring to its final value and ends it; the end listener then finds the view
        // detached and starts no new leg.
        springAnimation.skipToEnd()
    }

    /**
     * Returns a square of side springIconSize × scale, centred in the padded area. With bgSize
     * 1000, padding is 100 and the icon is 800, so scale 0.2 gives a 160 px square at (420, 420,
     * 580, 580).
     */
    private fun scale(scale: Float): RectF {
        val scaledSize = springIconSize * scale

        return RectF(
            padding + (springIconSize - scaledSize) / 2f,
            padding + (springIconSize - scaledSize) / 2f,
            padding + (springIconSize - scaledSize) / 2f + scaledSize,
            padding + (springIconSize - scaledSize) / 2f + scaledSize
        )
    }

    companion object {
        const val GRID_COUNT = 10
        const val SPRING_ICON_RADIUS = 60f
        const val GRID_STROKE_WIDTH = 1f
        const val GRID_STROKE_COLOR = "#A9A9A9"
    }
}
