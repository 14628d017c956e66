/*
 * show takes the target's bounds and starts the fade in, and hide starts the fade out. Every frame
 * of either fade calls invalidate, and the layout's onDraw then calls update. The fade is a single
 * progress value from 0 to 1 that scales the alpha of the color resource.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.cyrerel.ui.honeypots.freegrid.R

/**
 * The backdrop a cell layout draws under a widget while a dragged widget hovers over it to make a
 * stacked widget: a rounded rectangle around the target's bounds that fades in on show and out on
 * hide. invalidate is called on every animation frame so the layout redraws it in onDraw.
 */
class StackedWidgetCreateModeBackgroundHolder(resources: Resources, private val invalidate: () -> Unit) {
    private val radius = resources.getDimension(R.dimen.stacked_widget_bg_radius)
    private val outset = resources.getDimension(R.dimen.stacked_widget_create_mode_bg_outset)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.stacked_widget_create_mode_bg_color, null)
    }
    /**
     * This is the color's own alpha, which progress scales. For example, a base alpha of 200 at a
     * progress of 0.5 draws at an alpha of 100.
     */
    private val baseAlpha = paint.alpha
    private val bounds = RectF()
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun show(target: View) {
        // The bounds are taken in the target's parent coordinates, and a new show moves them at
        // once, without animating the position.
        bounds.set(target.left.toFloat(), target.top.toFloat(), target.right.toFloat(), target.bottom.toFloat())
        // A negative inset grows every side by outset.
        bounds.inset(-outset, -outset)
        animateTo(1f)
    }

    fun hide() = animateTo(0f)

    /** Draws the backdrop at its current fade; nothing once it has faded out. */
    fun update(canvas: Canvas) {
        if (progress <= 0f) return
        paint.alpha = (baseAlpha * progress).toInt()
        canvas.drawRoundRect(bounds, radius, radius, paint)
    }

    private fun animateTo(target: Float) {
        // The running fade is cancelled and the new one starts from the current progress, so a
        // hide in the middle of a show fades back from where it stopped.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, target).setDuration(DURATION_MS).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    companion object {
        private const val DURATION_MS = 200L
    }
}
