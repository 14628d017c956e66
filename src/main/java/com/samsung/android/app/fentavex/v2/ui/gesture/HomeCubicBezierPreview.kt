/*
 * Shows a side-by-side preview of an image animation: the left half runs on a fixed reference
 * curve and the right half runs on a curve the caller passes to update. Both halves are image
 * views inside containers that onAttachedToWindow adds to this view's parent. This view itself
 * only reserves a cubicSize square. Depending on type, a pair of endlessly reversing animators
 * either scales the images between scale and 1 or lifts them by up to translation pixels.
 * updateProperty stores new values and restarts that pair, and needToPauseAnimation freezes it
 * whenever its motion would be empty.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.samsung.android.app.fentavex.R
import kotlin.math.min

class HomeCubicBezierPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Screen width in pixels (dp times densityDpi/160), minus both paddings on each side, capped
     * at the max preview size. For example, 400dp at 480dpi gives 1200px, and paddings of 24 and
     * 16 leave 1200-48-32=1120 before the cap.
     */
    private val cubicSize =
        min(
            resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT) -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_view_padding) * 2 -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_layout_padding) * 2,
            resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
        )

    /**
     * Gap between the left and right halves; both container widths and the right container's x
     * offset subtract or add it.
     */
    private val viewPadding = resources.getDimensionPixelSize(R.dimen.gesture_tuning_wallpaper_interpolator_padding)

    /** variables related with default & updated icons */
    private var type = 0
    /**
     * Lower end of the scale range; the scale animators run from this value to 1.
     */
    private var scale = 0.85f
    private var translation = 90
    /**
     * Milliseconds for one pass in one direction; with REVERSE a full out-and-back cycle takes
     * twice this.
     */
    private var duration = 700

    /** views for background dim and view layout */
    private var defaultView: View? = null
    private var defaultImageView: ImageView? = null
    private var updatedView: View? = null
    private var updatedImageView: ImageView? = null

    /** image drawable for background dim */
    private var imageDrawable: Drawable? = null

    /** animator for default & updated icon */
    private val defaultInterpolator = PathInterpolator(0.3f, 0.9f, 0.5f, 1f)
    /**
     * Holds only the pair of animators chosen by type at attach time; later type changes start
     * animators directly without rebuilding this set.
     */
    private val previewAnimSet = AnimatorSet()
    /**
     * Scales the left image between scale and 1 with the fixed reference curve, so the right half
     * can be compared against it.
     */
    private var defaultScaleAnimator = ValueAnimator().apply {
        setFloatValues(scale, 1f)
        interpolator = defaultInterpolator
        duration = this@HomeCubicBezierPreview.duration.toLong()
        // REVERSE with INFINITE makes the value swing scale→1→scale forever, so the animator never
        // ends by itself and onAnimationEnd stays empty.
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { animation ->
            val state = animation.animatedValue as Float
            defaultImageView?.apply {
                scaleX = state
                scaleY = state
                invalidate()
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@HomeCubicBezierPreview.translationY = 0f
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
    /**
     * Runs from 1 rather than 0, so at its low end the image is still offset by one pixel.
     */
    private var defaultTranslationAnimator = ValueAnimator().apply {
        setFloatValues(1f, translation.toFloat())
        interpolator = defaultInterpolator
        duration = this@HomeCubicBezierPreview.duration.toLong()
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { animation ->
            val state = animation.animatedValue as Float
            defaultImageView?.apply {
                // Negated so that a growing value moves the image upward; with translation 90 the
                // image swings between -1 and -90 px.
                translationY = -state
                invalidate()
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@HomeCubicBezierPreview.scaleX = 1f
                this@HomeCubicBezierPreview.scaleY = 1f
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Identical to the left scale animator except that update can replace its interpolator, which
     * is what makes the right half differ.
     */
    private var updatedScaleAnimator = ValueAnimator().apply {
        setFloatValues(scale, 1f)
        interpolator = defaultInterpolator
        duration = this@HomeCubicBezierPreview.duration.toLong()
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { animation ->
            val state = animation.animatedValue as Float
            updatedImageView?.run {
                scaleX = state
                scaleY = state
                invalidate()
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@HomeCubicBezierPreview.translationY = 0f
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private var updatedTranslationAnimator = ValueAnimator().apply {
        setFloatValues(1f, translation.toFloat())
        interpolator = defaultInterpolator
        duration = this@HomeCubicBezierPreview.duration.toLong()
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { animation ->
            val state = animation.animatedValue as Float
            updatedImageView?.apply {
                translationY = -state
                invalidate()
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@HomeCubicBezierPreview.scaleX = 1f
                this@HomeCubicBezierPreview.scaleY = 1f
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Only swaps the interpolator on the right-half animator that matches type (0 for scale,
     * anything else for translation). It does not restart anything, and the left-half animators
     * keep the reference curve.
     */
    fun update(x1: Float, y1: Float, x2: Float, y2: Float, type: Int) {
        when (type) {
            0 -> {
                updatedScaleAnimator.interpolator = PathInterpolator(x1, y1, x2, y2)
            }

            else -> {
                updatedTranslationAnimator.interpolator = PathInterpolator(x1, y1, x2, y2)
            }
        }
    }

    /**
     * Must be called for every property change, because the animators copy duration and range only
     * when restartAnimation runs.
     */
    fun updateProperty(type: Int, scale: Float, translation: Int, duration: Int) {
        this.type = type
        this.scale = scale
        this.translation = translation
        this.duration = duration

        restartAnimation()
    }

    /**
     * Touches only the pair for the current type; the other pair is left in whatever state it was
     * in.
     */
    private fun restartAnimation() {
        if (type == 0) {
            defaultScaleAnimator.run {
                cancel()
                // Cancelled before the new duration and range are set, so a running animator never
                // mixes old and new values mid-cycle.
                duration = this@HomeCubicBezierPreview.duration.toLong()
                setFloatValues(scale, 1f)
                start()
            }

            updatedScaleAnimator.run {
                cancel()
                duration = this@HomeCubicBezierPreview.duration.toLong()
                setFloatValues(scale, 1f)
                start()
            }
        } else {
            defaultTranslationAnimator.run {
                cancel()
                duration = this@HomeCubicBezierPreview.duration.toLong()
                setFloatValues(1f, translation.toFloat())
                start()
            }

            updatedTranslationAnimator.run {
                cancel()
                duration = this@HomeCubicBezierPreview.duration.toLong()
                setFloatValues(1f, translation.toFloat())
                start()
            }
        }
        // Runs after start so that a pause acts on animators that are already running.
        needToPauseAnimation()
    }

    /**
     * A scale of 1 makes the scale range 1→1 and a translation of 0 leaves no distance to move, so
     * both images are snapped to rest instead of animating nothing. A duration of 0 freezes them
     * as well.
     */
    private fun needToPauseAnimation() {
        if (type == 0) {
            // Exact float comparison: only a scale of exactly 1f pauses, so 0.9999f still
            // animates.
            if (scale == 1f || duration == 0) {
                defaultScaleAnimator.pause()
                defaultImageView?.apply {
                    scaleX = 1f
                    scaleY = 1f
                    invalidate()
                }
                updatedScaleAnimator.pause()
                updatedImageView?.apply {
                    scaleX = 1f
                    scaleY = 1f
                    invalidate()
                }
            }
        } else {
            if (translation == 0 || duration == 0) {
                defaultTranslationAnimator.pause()
                defaultImageView?.apply {
                    translationY = 0f
                    invalidate()
                }

                updatedTranslationAnimator.pause()
                updatedImageView?.apply {
                    translationY = 0f
                    invalidate()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Relies on layoutParams being set by the parent at attach time; this view reserves the
        // full square while the visible halves live in sibling containers.
        layoutParams.width = cubicSize.toInt()
        layoutParams.height = cubicSize.toInt()

        // Loaded before the image views are created so both get a non-null drawable; both halves
        // share this one Drawable instance.
        imageDrawable = resources.getDrawable(R.drawable.background_dim_preview_icon, null)
        addDefaultImageView()
        addUpdatedImageView()

        // The pair is fixed here from the type at attach time. Calling updateProperty before
        // attaching therefore decides which pair plays first.
        previewAnimSet.run {
            if (type == 0) {
                playTogether(defaultScaleAnimator, updatedScaleAnimator)
            } else {
                playTogether(defaultTranslationAnimator, updatedTranslationAnimator)
            }
        }
        previewAnimSet.start()

        // Applied right after starting, so a zero duration or an empty range never shows a first
        // frame of motion.
        needToPauseAnimation()
    }

    private fun addDefaultImageView() {
        // Left half container, added to the parent of this view
        defaultView = LinearLayout(context).apply {
            // Each half is (cubicSize - viewPadding)/2 wide; with cubicSize 1000 and viewPadding
            // 40 that is 480 by 1000. clipToOutline trims the image to the background's outline.
            layoutParams = ViewGroup.LayoutParams(((cubicSize - viewPadding) / 2).toInt(), cubicSize.toInt())
            clipToOutline = true
            background = resources.getDrawable(R.drawable.gesture_tuning_preview_bg, null)
        }
        // Added to the parent because a plain View cannot hold children; the cast throws if the
        // parent is not a ViewGroup.
        parent.let { (it as ViewGroup).addView(defaultView, defaultView?.layoutParams) }

        defaultImageView = ImageView(context).apply {
            // The image is cubicSize/2 wide, slightly wider than its container (500 vs 480 in the
            // example above), and CENTER_CROP keeps it filled while it scales.
            layoutParams = ViewGroup.LayoutParams(cubicSize.toInt() / 2, cubicSize.toInt())
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(imageDrawable)
        }
        (defaultView as LinearLayout).addView(defaultImageView, defaultImageView?.layoutParams)
    }

    private fun addUpdatedImageView() {
        // Right half container, shifted past the left half and the padding
        updatedView = LinearLayout(context).apply {
            // Offsets the right container by half the square plus the gap; with cubicSize 1000 and
            // viewPadding 40 that is x = 540.
            x = (cubicSize / 2 + viewPadding).toFloat()
            layoutParams = ViewGroup.LayoutParams(((cubicSize - viewPadding) / 2).toInt(), cubicSize.toInt())
            clipToOutline = true
            background = resources.getDrawable(R.drawable.gesture_tuning_preview_bg, null)
        }
        parent.let { (it as ViewGroup).addView(updatedView, updatedView?.layoutParams) }

        updatedImageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(cubicSize.toInt() / 2, cubicSize.toInt())
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(imageDrawable)
        }
        (updatedView as LinearLayout).addView(updatedImageView, updatedImageView?.layoutParams)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancels only the set built at attach time, which holds the pair chosen then.
        previewAnimSet.cancel()
    }

}
