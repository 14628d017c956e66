/*
 * Shows the wallpaper cropped into a portrait frame half as wide as it is tall. The wallpaper
 * pulses between a chosen scale and 1.0, with an optional blur. On attach the view loads the
 * wallpaper, sizes itself and starts one endless reversing animator. updateScale and
 * updateDuration each restart that animator, and a grey grid stands in for a missing wallpaper.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RenderEffect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.WallpaperHelper
import kotlin.math.min

class WallpaperPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /**
     * Screen width in pixels minus two paddings per side, capped at the maximum preview size,
     * gives the frame height; bgWidth is half of it, for example 900 by 450 px.
     */
    private val bgHeight = min(
        resources.configuration.screenWidthDp * (resources.configuration.densityDpi / 160f) -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_padding) * 2 -
                resources.getDimensionPixelSize(R.dimen.preference_title_margin_horizontal) * 2,
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
    )
    private val bgWidth = bgHeight / 2

    companion object {
        const val BLUR_RADIUS = 20f
        const val GRID_STROKE_COLOR = "#A9A9A9"
        const val GRID_STROKE_WIDTH = 1f
        const val WIDTH_GRID_COUNT = 5
        const val HEIGHT_GRID_COUNT = 10
    }

    /**
     * Declared above scaleAnimator because its initializer reads these values in declaration
     * order.
     */
    private var scale = 1.3f
    private var duration = 1200

    /**
     * No interpolator is set, so ValueAnimator's default accelerate-decelerate curve applies to
     * each leg from scale to 1.0 and back.
     */
    private var scaleAnimator = ValueAnimator().apply {
        setFloatValues(this@WallpaperPreview.scale, 1.0f)
        duration = this@WallpaperPreview.duration.toLong()
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE

        addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Float
            scaleX = animatedValue
            scaleY = animatedValue
            invalidate()
        }
    }

    private val gridStroke = Paint().apply {
        color = Color.parseColor(GRID_STROKE_COLOR)
        strokeWidth = GRID_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (drawable == null) {
            drawGrid(canvas)
        }
    }

    /**
     * Only interior lines are drawn: a count of 5 gives 4 vertical lines, at 90, 180, 270 and 360
     * px for a 450 px width, and a count of 10 gives 9 horizontal lines.
     */
    private fun drawGrid(canvas: Canvas) {
        for (i in 0 until WIDTH_GRID_COUNT - 1) {
            val divider = (bgWidth / WIDTH_GRID_COUNT.toFloat()) * (i + 1)
            canvas.drawLine(divider, 0f, divider, bgHeight, gridStroke)
        }
        for (i in 0 until HEIGHT_GRID_COUNT - 1) {
            val divider = (bgHeight / HEIGHT_GRID_COUNT.toFloat()) * (i + 1)
            canvas.drawLine(0f, divider, bgWidth, divider, gridStroke)
        }
    }

    fun updateScale(scale: Float) {
        this.scale = scale
        restartAnimation()
    }

    fun updateDuration(duration: Int) {
        this.duration = duration
        restartAnimation()
    }

    // With no scale change or no duration there is nothing to animate, so hold the preview at rest.
    private fun needToPauseAnimation() {
        if (scale == 1.0f || duration == 0) {
            scaleAnimator.pause()
            scaleX = 1.0f
            scaleY = 1.0f
            invalidate()
        }
    }

    fun updateBlur(blur: Boolean) {
        if (blur) {
            // setRenderEffect needs API 31 or later; CLAMP extends the edge pixels so the borders
            // do not blur into transparency.
            setRenderEffect(RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP))
        } else {
            setRenderEffect(null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutParams.width = bgWidth.toInt()
        layoutParams.height = bgHeight.toInt()

        val wallpaper = WallpaperHelper.getWallpaperDrawable(context)
        setImageDrawable(wallpaper)
        // With no wallpaper the view fills its parent instead of keeping the fixed frame.
        if (wallpaper == null) {
            setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

        setScaleType(ImageView.ScaleType.CENTER_CROP)

        // Started before the pause check, since pausing only affects an animator that has started.
        scaleAnimator.start()
        needToPauseAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scaleAnimator.cancel()
        setImageDrawable(null)
    }

    /**
     * Cancelled before its duration and values change, then started again; needToPauseAnimation
     * holds the preview at 1.0 when nothing would move.
     */
    private fun restartAnimation() {
        scaleAnimator.apply {
            cancel()
            duration = this@WallpaperPreview.duration.toLong()
            setFloatValues(this@WallpaperPreview.scale, 1.0f)
            start()
        }

        needToPauseAnimation()
    }
}
