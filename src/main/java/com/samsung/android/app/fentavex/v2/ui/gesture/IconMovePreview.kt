/*
 * Draws a square grid with a rounded square icon that springs back and forth between the top-left
 * and bottom-right corners, as a live preview of spring damping and stiffness. Two SpringAnimation
 * objects, one per axis, report values that update listeners copy into springIconRect before
 * redrawing. When either spring settles, its end listener reapplies the stored parameters and
 * sends both axes to the opposite corner, so the motion repeats while the view is attached.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.samsung.android.app.fentavex.R
import kotlin.math.min

class IconMovePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Side length in px: screen width in dp times densityDpi/160, less twice each horizontal
     * padding, capped at the max preview size; for 360 dp at 480 dpi the width term is 1080 px
     * before paddings are subtracted.
     */
    private val bgSize = min(
        resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT) -
            resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_padding) * 2 -
            resources.getDimensionPixelSize(R.dimen.preference_title_margin_horizontal) * 2,
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max)
            .toFloat()
    )
    /**
     * The icon is a square one fifth of bgSize that starts at the top-left corner; the springs
     * move it by rewriting its edges.
     */
    private var springIconRect = RectF(0f, 0f, bgSize / 5f, bgSize / 5f)
    /**
     * The spring drives a spare View that is never shown; only the values it reports to the
     * listeners are used.
     */
    private val springXAnimation = SpringAnimation(View(context), DynamicAnimation.TRANSLATION_X, 0f)
    private var dampingX = 0.82f
    private var stiffnessX = 140f

    private val springYAnimation = SpringAnimation(View(context), DynamicAnimation.TRANSLATION_Y, 0f)
    private var dampingY = 0.82f
    private var stiffnessY = 140f

    private val gridStroke = Paint().apply {
        color = Color.parseColor(GRID_STROKE_COLOR)
        strokeWidth = GRID_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    private val springIconBg = Paint().apply {
        color = resources.getColor(
            R.color.gesture_tuning_second_color, null
        )
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawGrid(canvas)
        canvas.drawRoundRect(
            springIconRect,
            SPRING_ICON_RADIUS,
            SPRING_ICON_RADIUS, springIconBg
        )
    }

    /**
     * Draws GRID_COUNT - 1 inner lines per axis and no outer border; with bgSize 1000 the step is
     * 100, giving lines at 100 through 900.
     */
    private fun drawGrid(canvas: Canvas) {
        for (i in 0 until GRID_COUNT - 1) {
            val y = bgSize / GRID_COUNT * (i + 1)
            val x = y
            canvas.drawLine(x, 0f, x, bgSize, gridStroke)
            canvas.drawLine(0f, y, bgSize, y, gridStroke)
        }
    }

    /**
     * Stored values reach the spring only when an end listener copies them, so each setter forces
     * a restart.
     */
    fun updateDampingX(damping: Float) {
        dampingX = damping
        restartAnimation()
    }

    fun updateDampingY(damping: Float) {
        dampingY = damping
        restartAnimation()
    }

    fun updateStiffnessX(stiffness: Int) {
        stiffnessX = stiffness.toFloat()
        restartAnimation()
    }

    fun updateStiffnessY(stiffness: Int) {
        stiffnessY = stiffness.toFloat()
        restartAnimation()
    }

    /**
     * Before attach the values are only kept, and onAttachedToWindow reads them.
     */
    private fun restartAnimation() {
        if (!isAttachedToWindow) {
            return
        }

        restart(springXAnimation)
        restart(springYAnimation)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Forces the view to the computed square size, whatever size the layout gave it.
        layoutParams.width = bgSize.toInt()
        layoutParams.height = bgSize.toInt()

        // Horizontal animation
        springXAnimation.spring.dampingRatio = dampingX
        springXAnimation.spring.stiffness = stiffnessX

        // Keeps the icon's width and vertical edges and places its left edge at the reported
        // value.
        springXAnimation.addUpdateListener { animation, value, velocity ->
            springIconRect.set(value, springIconRect.top, value + springIconRect.width(), springIconRect.bottom)
            invalidate()
        }

        // The third argument is the settled value: at 0 the icon is at the start edge, so both
        // axes head to the far corner; at any other value they head back to 0, which makes the
        // icon shuttle along the diagonal.
        springXAnimation.addEndListener { dynamicAnimation, b, fl1, fl2 ->
            if (!isAttachedToWindow) {
                return@addEndListener
            }

            // Changes made through the update methods take effect here, before the next leg
            // starts.
            springXAnimation.spring.dampingRatio = dampingX
            springXAnimation.spring.stiffness = stiffnessX

            if (fl1 == 0f) {
                springYAnimation.animateToFinalPosition(bgSize - springIconRect.height())
                springXAnimation.animateToFinalPosition(bgSize - springIconRect.width())
            } else {
                springYAnimation.animateToFinalPosition(0f)
                springXAnimation.animateToFinalPosition(0f)
            }
        }
        // First leg: toward bgSize minus the icon width, the farthest left edge that keeps the
        // icon inside the grid.
        springXAnimation.animateToFinalPosition(bgSize - springIconRect.width())
        springXAnimation.start()

        // Vertical animation
        springYAnimation.spring.dampingRatio = dampingY
        springYAnimation.spring.stiffness = stiffnessY

        springYAnimation.addUpdateListener { _, value, _ ->
            springIconRect.set(
                springIconRect.left, value,
                springIconRect.right, value + springIconRect.height()
            )
            invalidate()
        }

        // Mirrors the horizontal end listener, so whichever axis settles first retargets both.
        springYAnimation.addEndListener { _, _, fl1, _ ->
            if (!isAttachedToWindow) {
                return@addEndListener
            }

            springYAnimation.spring.dampingRatio = dampingY
            springYAnimation.spring.stiffness = stiffnessY

            if (fl1 == 0f) {
                springXAnimation.animateToFinalPosition(bgSize - springIconRect.width())
                springYAnimation.animateToFinalPosition(bgSize - springIconRect.height())
            } else {
                springXAnimation.animateToFinalPosition(0f)
                springYAnimation.animateToFinalPosition(0f)
            }
        }
        springYAnimation.animateToFinalPosition(bgSize - springIconRect.height())
        springYAnimation.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Jumps both springs to their targets; their end listeners then return early because the
        // view is detached.
        springXAnimation.skipToEnd()
        springYAnimation.skipToEnd()
    }

    /**
     * Targets 0 and jumps there, so the end listener sees 0, applies the stored parameters and
     * heads for the far corner.
     */
    private fun restart(animation: SpringAnimation) {
        animation.animateToFinalPosition(0f)
        animation.skipToEnd()
        animation.start()
    }

    companion object {
        const val GRID_STROKE_WIDTH = 1f
        const val GRID_STROKE_COLOR = "#A9A9A9"
        const val SPRING_ICON_RADIUS = 60f
        const val GRID_COUNT = 10
    }
}
