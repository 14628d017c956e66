/*
 * Draws one filled rounded rect whose colour and starting radius come from another view's
 * background. init reads them and update moves the radius and alpha. finish hides the view, and
 * recycle resets it for reuse.
 */
package com.cyrerel.transition.anim.floating

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Draws the widget's background as a rounded rect whose radius moves from the widget's own radius
 * (maximumRadius) to the window radius as the radius progress goes from 0 to 1.
 */
class FloatingWidgetBackgroundView(context: Context) : View(context) {
    var maximumRadius = 0f
        private set
    private var finalRadius = 0f
    private var radius = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun init(targetView: View, backgroundView: View, finalRadius: Float, fallbackBackgroundColor: Int) {
        this.finalRadius = finalRadius
        val background = backgroundView.background
        // Only a GradientDrawable supplies a radius; with any other background it starts at
        // finalRadius, so the radius stays put.
        maximumRadius = (background as? GradientDrawable)?.cornerRadius ?: finalRadius
        // Colour order: a plain colour drawable, then a gradient's colour, then the fallback.
        paint.color = (background as? ColorDrawable)?.color
            ?: (background as? GradientDrawable)?.color?.defaultColor
            ?: fallbackBackgroundColor
        radius = maximumRadius
        visibility = VISIBLE
    }

    fun update(isForward: Boolean, radiusProgress: Float, bgAlpha: Float, windowAlpha: Float) {
        // Example: maximumRadius 24, finalRadius 8 and progress 0.25 give 20.
        radius = maximumRadius + (finalRadius - maximumRadius) * radiusProgress
        alpha = bgAlpha
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
    }

    fun finish() {
        visibility = GONE
    }

    fun recycle() {
        maximumRadius = 0f
        finalRadius = 0f
        radius = 0f
        paint.color = Color.TRANSPARENT
        // Alpha returns to opaque because update may have lowered it.
        alpha = 1f
    }
}
