/*
 * A blurred widget background image that fills itself with a cropped screenshot of the area it
 * covers and fades its alpha as pages scroll, the container scrolls, the home screen changes state
 * or the minus-one page opens. updateBackground crops the screenshot off the main thread, then
 * sets the bitmap and records the last style and position on the main thread, which toString
 * reports. The style and position come from supplier lambdas that are queried again on each
 * update. The scroll and progress callbacks each overwrite alpha, and onScrollContainer animates
 * it, so the latest callback decides the visible alpha.
 */
package com.cyrerel.ui.common.blurbackground

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.os.Trace
import android.widget.ImageView

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.widget.WidgetBlurManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.BlurBackgroundContainer
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyBackground
import com.cyrerel.sdk.source.entity.SpannableStyle

import dagger.hilt.EntryPoints

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BlurBackgroundView(
    context: Context,
    isGlanceTemplate: Boolean,
    skipCornerRadius: Boolean,
    private val spannableStyle: () -> SpannableStyle?,
    private val viewPosition: () -> Point?
) : BackgroundView(context, isGlanceTemplate, skipCornerRadius), LogTag {

    /**
     * Set only after a bitmap is applied on the main thread, so these describe what is shown, not
     * what was last requested.
     */
    protected var lastSpannableStyle: SpannableStyle? = null
    protected var lastViewPosition: Point? = null
    protected var updateJob: Job? = null

    /**
     * Lazy, so the Hilt entry point is resolved from the app context on the first update rather
     * than at construction.
     */
    private val widgetBlurManager: WidgetBlurManager by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).widgetBlurManager
    }

    /**
     * Animator started by onScrollContainer; null when none is running.
     */
    private var containerScrollingAnimator: ValueAnimator? = null
    override val TAG: String
        get() = "BlurBackgroundView"

    /**
     * CENTER_CROP makes the bitmap fill the view; if the container has no blur view, this view is
     * not attached.
     */
    override fun addToParentView(container: BlurBackgroundContainer) {
        scaleType = ImageView.ScaleType.CENTER_CROP
        container.blurContainerView?.addView(this)
    }

    open fun updateBackground(id: Int?) {
        // Cancelling the previous job keeps a stale screenshot from landing, since withContext
        // refuses to enter its block once its job is cancelled.
        updateJob?.cancel()
        updateJob = this.viewScope.launch(Dispatchers.Default) {
            // If either supplier returns null, nothing is captured and the current bitmap stays.
            val spannableStyle = spannableStyle() ?: return@launch
            val viewPosition = viewPosition() ?: return@launch
            val blurBitmap = widgetBlurManager.getCroppedScreenShot(
                viewPosition.x,
                viewPosition.y,
                spannableStyle.size.width,
                spannableStyle.size.height,
                false
            )
            // Bitmap and fields are only touched on the main thread.
            withContext(Dispatchers.Main) {
                try {
                    Trace.beginSection("$TAG setBlurBackground")
                    this@BlurBackgroundView.apply {
                        this@BlurBackgroundView.lastSpannableStyle = spannableStyle
                        this@BlurBackgroundView.lastViewPosition = viewPosition
                        info("Update blurBackground - position: $viewPosition, size: ${spannableStyle.size}, hashCode: #${Integer.toHexString(hashCode())}, id: $id")
                        setImageBitmap(blurBitmap)
                        // Clear the reference only if no newer update has replaced this job
                        if (updateJob == this@launch) {
                            updateJob = null
                        }
                    }
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Example: 3 pages over 0..2000 give pageScrollX 1000; scrollX 1075 leaves 75 into the page,
     * and alpha becomes 1 - 75/150 = 0.5.
     */
    open fun onScrollPage(scrollX: Int, minScrollX: Int, maxScrollX: Int, pageCount: Int) {
        // With one page there is no page edge to fade at, so alpha is left alone.
        if (pageCount == 1) return

        val numPageGaps = pageCount - 1
        val pageScrollX = (maxScrollX - minScrollX) / numPageGaps
        // A zero or negative span, including pageCount 0, returns before the modulo below can
        // divide by zero.
        if (pageScrollX <= 0) return

        val scrollXInPage = scrollX % pageScrollX

        // A page scroll takes over from any running container animation.
        containerScrollingAnimator?.cancel()
        alpha = calculateAlphaByScrollX(scrollXInPage, pageScrollX)
    }

    open fun onScrollContainer(progress: Float) {
        containerScrollingAnimator?.cancel()
        // On Android, cancel() also delivers onAnimationEnd, so a replaced animation first snaps
        // alpha to its own target and clears the field, and the new one starts from there.
        ValueAnimator.ofFloat(alpha, progress).apply {
            duration = SCROLLING_ANIMATION_DURATION_MS
            addUpdateListener {
                alpha = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    alpha = progress
                    containerScrollingAnimator = null
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
            containerScrollingAnimator = this
        }
    }

    open fun onBackgroundProgressChanged(state: HoneyBackground, progress: Float) {
        // Edit fades out over the first half: progress 0.25 gives 0.5, and 0.5 or more gives 0;
        // Normal is the mirror image, and Drag fades linearly with clamping. Other states leave
        // alpha unchanged.
        if (state == HomeScreen.Edit) {
            alpha = 1 - when {
                progress < 0.5f -> progress / 0.5f
                else -> 1f
            }
        } else if (state == HomeScreen.Normal) {
            alpha = when {
                progress < 0.5f -> progress / 0.5f
                else -> 1f
            }
        } else if (state == HomeScreen.Drag) {
            alpha = (1 - progress).coerceIn(minimumValue = 0f, maximumValue = 1f)
        }
    }

    open fun onMinusOnePageProgressChanged(progress: Float) {
        when {
            // Progress outside 0..1 is ignored; up to 0.1 the view fades linearly (0.05 gives
            // 0.5), and beyond that it is hidden.
            progress < 0 || progress > 1 -> return
            progress <= MINUS_ONE_PAGE_PROGRESS_THRESHOLD ->
                alpha = 1 - progress * MINUS_ONE_PAGE_SCALE_FACTOR
            else -> alpha = 0f
        }
    }

    override fun toString(): String {
        return super.toString() + buildString {
            append(" -")
            append(" position: $lastViewPosition, size: ${lastSpannableStyle?.size}")
        }
    }

    /**
     * The first 15% of a page fades from 1 to 0 and the last 15% fades back up; for pageScrollX
     * 1000, scrollX 925 gives (925 - 850) / 150 = 0.5, and the middle stays at SCROLL_MIN_ALPHA.
     */
    private fun calculateAlphaByScrollX(scrollX: Int, pageScrollX: Int): Float {
        val threshold = pageScrollX * SCROLL_THRESHOLD
        return when {
            scrollX < threshold -> 1f - scrollX / threshold * 1f
            scrollX > pageScrollX - threshold -> 1f * ((scrollX - (pageScrollX - threshold)) / threshold)
            else -> SCROLL_MIN_ALPHA
        }
    }

    companion object {
        private const val SCROLLING_ANIMATION_DURATION_MS = 300L
        private const val MINUS_ONE_PAGE_SCALE_FACTOR = 10f
        private const val MINUS_ONE_PAGE_PROGRESS_THRESHOLD = 0.1F
        private const val SCROLL_THRESHOLD = 0.15f
        private const val SCROLL_MIN_ALPHA = 0f
    }
}
