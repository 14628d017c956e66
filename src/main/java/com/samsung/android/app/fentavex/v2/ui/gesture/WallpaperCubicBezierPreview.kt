/*
 * Shows the wallpaper scaling under a fixed reference curve and under a caller-chosen cubic Bezier
 * curve, side by side. The view itself only reserves a square of cubicSize. On attach it adds two
 * clipped wallpaper containers to its parent and starts both scale animators together. update
 * changes only the right-hand curve, and updateProperty restarts both animators with a new scale
 * and duration.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.WallpaperHelper
import kotlin.math.min

class WallpaperCubicBezierPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Screen width in pixels minus two paddings on each side, capped at the maximum preview size;
     * for example 360 dp at 480 dpi is 1080 px, paddings of 24 and 16 px leave 1000, and a 900 px
     * cap gives 900.
     */
    private val cubicSize = min(
        resources.configuration.screenWidthDp * (resources.configuration.densityDpi / 160f) -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_view_padding) * 2 -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_layout_padding) * 2,
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
    )

    private val viewPadding = resources.getDimensionPixelSize(R.dimen.gesture_tuning_wallpaper_interpolator_padding)

    private var defaultView: View? = null
    private var updatedView: View? = null

    private var defaultImageView: CustomImageView? = null
    private var updatedImageView: CustomImageView? = null

    /**
     * These stay declared above the animators, because Kotlin runs property initializers in
     * declaration order and the animators read these values.
     */
    private var scale = 1.3f
    private var duration = 1200

    private var wallpaper: Drawable? = null

    private val defaultInterpolator = PathInterpolator(0.05f, 0.30f, 0.00f, 0.99f)

    private val previewAnimSet = AnimatorSet()

    /**
     * Runs from scale down to 1.0 and back without end, each leg lasting duration ms, for example
     * 1.3 to 1.0 over 1200 ms. The listener does nothing until defaultImageView exists.
     */
    private var defaultAnimator = ValueAnimator().apply {
        setFloatValues(scale, 1.0f)
        interpolator = defaultInterpolator
        duration = this@WallpaperCubicBezierPreview.duration.toLong()
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE

        addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Float
            defaultImageView?.apply {
                scaleX = animatedValue
                scaleY = animatedValue
                invalidate()
            }
        }
    }

    /**
     * Same motion as defaultAnimator, but it drives the right-hand image and its interpolator is
     * the one that update replaces.
     */
    private var updatedAnimator = ValueAnimator().apply {
        setFloatValues(scale, 1.0f)
        interpolator = defaultInterpolator
        duration = this@WallpaperCubicBezierPreview.duration.toLong()
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE

        addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Float
            updatedImageView?.apply {
                scaleX = animatedValue
                scaleY = animatedValue
                invalidate()
            }
        }
    }

    /**
     * Nothing is restarted here, so scale and duration stay as they were, and the left side keeps
     * defaultInterpolator.
     */
    fun update(x1: Float, y1: Float, x2: Float, y2: Float) {
        updatedAnimator.interpolator = PathInterpolator(x1, y1, x2, y2)
    }

    fun updateProperty(scale: Float, duration: Int) {
        this.scale = scale
        this.duration = duration
        restartAnimation()
    }

    /**
     * Each animator is cancelled before its duration and values change, then started on its own
     * rather than through previewAnimSet.
     */
    private fun restartAnimation() {
        defaultAnimator.apply {
            cancel()
            duration = this@WallpaperCubicBezierPreview.duration.toLong()
            setFloatValues(this@WallpaperCubicBezierPreview.scale, 1.0f)
            start()
        }
        updatedAnimator.apply {
            cancel()
            duration = this@WallpaperCubicBezierPreview.duration.toLong()
            setFloatValues(this@WallpaperCubicBezierPreview.scale, 1.0f)
            start()
        }
        needToPauseAnimation()
    }

    // With no scale change or no duration there is nothing to animate, so hold both previews at rest.
    private fun needToPauseAnimation() {
        // Pausing leaves the animators started, so the next restartAnimation still cancels them
        // and starts them again.
        if (scale == 1.0f || duration == 0) {
            defaultAnimator.pause()
            defaultImageView?.apply {
                scaleX = 1.0f
                scaleY = 1.0f
                invalidate()
            }
            updatedAnimator.pause()
            updatedImageView?.apply {
                scaleX = 1.0f
                scaleY = 1.0f
                invalidate()
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Changes the params the parent assigned, in place, to make this view a square of
        // cubicSize.
        layoutParams.width = cubicSize.toInt()
        layoutParams.height = cubicSize.toInt()

        // The wallpaper is loaded before both image views are built, so each of them shows it.
        wallpaper = WallpaperHelper.getWallpaperDrawable(context)

        addDefaultImageView()
        addUpdatedImageView()

        previewAnimSet.apply {
            playTogether(defaultAnimator, updatedAnimator)
            start()
        }

        // This runs after start because pausing only affects an animator that has started.
        needToPauseAnimation()
    }

    private fun addDefaultImageView() {
        // The container goes into the parent, so the parent must be a ViewGroup. Its width is
        // (cubicSize − viewPadding)/2, for example (900 − 20)/2 = 440 px, while the image inside
        // is 450 px. clipToOutline keeps the image and its scaling within the outline.
        defaultView = LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                (cubicSize - viewPadding).toInt() / 2,
                cubicSize.toInt()
            )

            clipToOutline = true
            background = resources.getDrawable(R.drawable.gesture_tuning_preview_bg, null)
            (this@WallpaperCubicBezierPreview.parent as ViewGroup).addView(this, layoutParams)
        }

        defaultImageView = CustomImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(cubicSize.toInt() / 2, cubicSize.toInt())
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(wallpaper)

            (defaultView as LinearLayout).addView(this, layoutParams)
        }
    }

    private fun addUpdatedImageView() {
        updatedView = LinearLayout(context).apply {
            // Places the right container past the left half plus the gap, for example 450 + 20 =
            // 470 px.
            x = cubicSize / 2f + viewPadding
            layoutParams = ViewGroup.LayoutParams(
                (cubicSize - viewPadding).toInt() / 2,
                cubicSize.toInt()
            )

            clipToOutline = true
            background = resources.getDrawable(R.drawable.gesture_tuning_preview_bg, null)
            (this@WallpaperCubicBezierPreview.parent as ViewGroup).addView(this, layoutParams)
        }

        updatedImageView = CustomImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(cubicSize.toInt() / 2, cubicSize.toInt())
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(wallpaper)

            (updatedView as LinearLayout).addView(this, layoutParams)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the pair of animators started through previewAnimSet once the view leaves the
        // window.
        previewAnimSet.cancel()
    }
}
