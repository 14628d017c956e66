/*
 * Shows a tip card as a full-screen overlay window and animates it in and out. Callers chain
 * initResources, setAnimation, setTitle and setContents on a single lazily inflated view, then
 * call show. show skips shop-demo devices, wires the touch handlers and, after a delay in a
 * coroutine, adds the view to the WindowManager, sizes the card and scales it up. hide cancels any
 * pending show, then scales the card down from its current scale and removes the window when that
 * animation ends. isShowing, showJob, animator and lastAnimatedValue are shared by both paths.
 */
package com.cyrerel.ui.common.tips

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.ContextWrapper
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.wm.shell.animation.Interpolators
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.ui.common.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * As a ContextWrapper around the application context, getSystemService and resources below resolve
 * against that context.
 */
@CyreRelScoped
class TaskbarTips @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) : ContextWrapper(context), LogTag {
    override val TAG: String = "TaskbarTips"
    private val ANIMATION_DURATION_MS: Long = 150
    private val SHOW_DELAY_MS: Long = 500
    /**
     * Holds the running scale animation so that a new one can cancel it first; it is cleared when
     * an animation ends.
     */
    private var animator: Animator? = null
    /**
     * This is the last scale and alpha applied, from 0 to 1. hide animates down from it, so a card
     * caught at 0.6 while growing shrinks 0.6 to 0 without jumping to 1.
     */
    private var lastAnimatedValue: Float = 0f

    @Inject
    lateinit var taskbarUtil: TaskbarUtil

    /**
     * Inflated only once with no parent, and the same view is reused by every show.
     */
    private val tips: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.taskbar_tips, null)
    }
    private val tipsContainer: RelativeLayout by lazy { tips.findViewById(R.id.tips_container) }
    private val lottieAnimation: LottieAnimationView by lazy { tips.findViewById(R.id.lottie) }
    private val title: TextView by lazy { tips.findViewById(R.id.title) }
    private val contents: TextView by lazy { tips.findViewById(R.id.contents) }
    private val closeButton: ImageView by lazy { tips.findViewById(R.id.close) }
    /**
     * This becomes true only after the show delay. During that wait showJob is set while this is
     * still false, so hide tests both.
     */
    var isShowing: Boolean = false
    private var showJob: Job? = null

    /**
     * Returns this so that the setters below can be chained.
     */
    fun initResources(): TaskbarTips = apply {
        tipsContainer.background = context.getDrawable(R.drawable.taskbar_tips_background)
        title.setTextColor(context.getColor(R.color.taskbar_tips_title_color))
        contents.setTextColor(context.getColor(R.color.taskbar_tips_contents_color))
        closeButton.background = context.getDrawable(R.drawable.ripple_bg_dialog_button)
        closeButton.contentDescription = context.getString(R.string.taskbar_close_tips)
        closeButton.setImageDrawable(context.getDrawable(R.drawable.cancel_close))
    }

    fun setAnimation(resId: Int): TaskbarTips {
        lottieAnimation.setAnimation(resId)
        return this
    }

    fun setTitle(title: String): TaskbarTips {
        this.title.text = title
        return this
    }

    fun setContents(contents: String): TaskbarTips {
        this.contents.text = contents
        return this
    }

    fun show() {
        if (taskbarUtil.isShopDemo(context)) {
            info("Tips does not appear on LDU.")
            return
        }
        info("show called")
        addListeners()
        // Keeping the job lets hide cancel it; if it is cancelled inside the delay, the view is
        // never added.
        showJob = scope.launch(dispatcher) {
            delay(SHOW_DELAY_MS)
            isShowing = true
            lastAnimatedValue = 0f
            info("show")
            // 2226 is a platform-internal window type used when overlay permission is missing
            val params = WindowManager.LayoutParams(
                if (Settings.canDrawOverlays(context)) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else 2226,
                0,
                PixelFormat.TRANSLUCENT
            ).apply {
                // Lets the overlay extend into the display cutout area.
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            }
            tips.removeFromParent()
            getSystemService(WindowManager::class.java).addView(tips, params)
            // The card height is set before the animation starts, so the first frame has its final
            // size.
            setWrapContentSize()
            animate(true)
        }
    }

    /**
     * Each setOn call replaces the earlier listener, so calling this on every show does not stack
     * handlers.
     */
    private fun addListeners() {
        closeButton.setOnClickListener {
            hide()
        }

        // Returning true consumes every touch on the card itself.
        tipsContainer.setOnTouchListener { _, _ ->
            true
        }

        // Any ACTION_DOWN on this layer dismisses the tip. Because the window params use
        // MATCH_PARENT, this covers touches beyond the card, and every event is consumed.
        tips.findViewById<RelativeLayout>(R.id.tips_layer).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    hide()
                }
            }
            true
        }
    }

    /**
     * Builds the card height by hand: vertical padding counted twice, plus the lottie height and
     * its bottom margin, plus the measured text heights. With a tips width of 300 and horizontal
     * padding of 20, for example, both texts are measured at exactly 260.
     */
    private fun setWrapContentSize() {
        val lottieHeight =
            resources.getDimensionPixelSize(R.dimen.taskbar_tips_padding_vertical) * 2 +
                    resources.getDimensionPixelSize(R.dimen.taskbar_tips_lottie_height) +
                    resources.getDimensionPixelSize(R.dimen.taskbar_tips_lottie_margin_bottom)
        val childWidth = View.MeasureSpec.makeMeasureSpec(
            resources.getDimensionPixelSize(R.dimen.taskbar_tips_width) -
                    resources.getDimensionPixelSize(R.dimen.taskbar_tips_padding_horizontal) * 2,
            View.MeasureSpec.EXACTLY
        )
        // An unspecified height lets each TextView report its full wrapped height.
        title.measure(childWidth, View.MeasureSpec.UNSPECIFIED)
        contents.measure(childWidth, View.MeasureSpec.UNSPECIFIED)

        tipsContainer.layoutParams.height =
            title.measuredHeight + lottieHeight + contents.measuredHeight

        info("lottieHeight: $lottieHeight, title: ${title.measuredHeight}, contents: ${contents.measuredHeight}")
        // Needed so that the height assigned above takes effect.
        tipsContainer.requestLayout()
    }

    /**
     * Does nothing when there is neither a visible tip nor a pending show.
     */
    fun hide() {
        if (!isShowing && showJob == null) {
            return
        }
        info("hide()")
        isShowing = false
        showJob?.cancel()
        showJob = null
        // The window is removed only after the shrink animation ends, not at once.
        if (tips.parent != null) {
            animate(false) {
                // Checked again because the view may already be detached by the time the end
                // callback runs.
                if (tips.parent != null) {
                    getSystemService(WindowManager::class.java).removeViewImmediate(tips)
                }
            }
        }
    }

    /**
     * When state is true the scale runs from 0 to 1; when false it runs from lastAnimatedValue to
     * 0. Any running animation is cancelled first.
     */
    private fun animate(state: Boolean, endOperation: (() -> Unit)? = null) {
        val start = if (state) 0f else lastAnimatedValue
        val end = if (state) 1f else 0f
        animator?.cancel()

        animator = ValueAnimator.ofFloat(start, end)
            .setDuration(ANIMATION_DURATION_MS)
            .apply {
                interpolator = Interpolators.LINEAR
                addUpdateListener {
                    // A single value drives scaleX, scaleY and alpha together.
                    lastAnimatedValue = it.animatedValue as Float
                    tipsContainer.scaleX = lastAnimatedValue
                    tipsContainer.scaleY = lastAnimatedValue
                    tipsContainer.alpha = lastAnimatedValue
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) { }

                    // Animator.cancel also delivers onAnimationEnd, so endOperation runs for
                    // cancelled animations as well.
                    override fun onAnimationEnd(p0: Animator) {
                        animator = null
                        if (endOperation != null) {
                            endOperation()
                        }
                    }

                    override fun onAnimationCancel(p0: Animator) { }

                    override fun onAnimationRepeat(p0: Animator) { }
                })
                start()
            }
    }

    companion object {
    }
}
