/*
 * Shows a dimmed overlay in a navigation-bar-panel window, holding a text bubble, an OK button and
 * an animated touch hint, and removes it again when OK is tapped. show() sizes the bubble,
 * attaches the lazily inflated layer through the WindowManager of a window context, starts
 * staggered open animations and blocks status bar expansion. hide() starts close animations, and
 * the end of the dim close animation calls onHide(), which detaches the layer and restores the
 * status bar. isShowing, set at the end of show() and cleared only in onHide(), makes show()
 * ignore calls while the tip is up and hide() ignore calls while it is not.
 */
package com.cyrerel.ui.common.tips

import android.app.SemStatusBarManager
import android.app.StatusBarManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.PixelFormat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.TYPE_NAVIGATION_BAR_PANEL
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.databinding.TaskbarSwipeUpTipsBinding
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.math.ceil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wraps a window context of TYPE_NAVIGATION_BAR_PANEL, so getSystemService on this object returns
 * a WindowManager for that window type; the binding is inflated from the injected application
 * context instead.
 */
@CyreRelScoped
class TaskbarSwipeUpTips @Inject constructor(
    @ApplicationContext private val context: Context,
    private val taskbarUtil: TaskbarUtil
) : ContextWrapper(
    context.createWindowContext(TYPE_NAVIGATION_BAR_PANEL, null)
), LogTag {
    override val TAG: String = "TaskbarSwipeUpTips"

    /**
     * The cast fails during construction if the service lookup returns nothing or another type.
     */
    private val statusBarManager: SemStatusBarManager =
        context.getSystemService("sem_statusbar") as SemStatusBarManager


    /**
     * Every view property below reads from this one binding, so whichever is touched first
     * inflates the layout, and later shows reuse the same views.
     */
    private val binding by lazy { TaskbarSwipeUpTipsBinding.inflate(LayoutInflater.from(context)) }

    private  val tipsLayer: RelativeLayout by lazy { binding.tipsLayer }
    private  val tipsBg: View by lazy { binding.swipeUpTipsBg }
    private  val bubbleLayout: RelativeLayout by lazy { binding.bubbleLayout }
    private  val bubbleBGLeft: View by lazy { binding.bubbleBgLeft }
    private  val bubbleBGRight: View by lazy { binding.bubbleBgRight }
    private  val bubbleText: TextView by lazy { binding.bubbleText }
    private  val buttonOk: Button by lazy { binding.buttonOk }
    private  val swipeUpQue: View by lazy { binding.touchHint }
    private var bubbleRightWidth = 0

    /**
     * Read on every access from the wrapped context's configuration, so it follows layout
     * direction changes between shows.
     */
    private val isRtl: Boolean
        get() = (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)

    var isShowing = false
        private set

    fun show() {
        // Returns before any view is touched or any state changes, so isShowing stays false.
        if (taskbarUtil.isShopDemo(context)) {
            info("Tips does not appear on LDU.")
            return
        }
        if (isShowing) return
        info("show() called")
        initButtonOk()
        updateText()
        setBubbleSize(
            context.resources.getDimensionPixelSize(
                R.dimen.taskbar_swipe_up_tips_bubble_size
            )
        )

        val params = WindowManager.LayoutParams(
            TYPE_NAVIGATION_BAR_PANEL,
            0,
            PixelFormat.TRANSLUCENT
        )

        // Lets the overlay lay out into display cutout areas on every edge.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS

        // A view that still has a parent cannot be added to a window, so the layer is detached
        // first.
        tipsLayer.removeFromParent()
        this@TaskbarSwipeUpTips.getSystemService(WindowManager::class.java)
            .addView(tipsLayer, params)

        // The three animations are started together; the bubble and the hint hold themselves back
        // with coroutine delays so they follow the dim fade.
        animateOpenDim()
        animateOpenBubbleLayout()
        animateOpenSwipeUpQue()

        // Status bar expansion stays disabled while the tip is shown and is re-enabled only in
        // onHide().
        statusBarManager.disable(StatusBarManager.DISABLE_EXPAND)

        isShowing = true
    }

    private fun initButtonOk() {
        // In LTR the button gets ALIGN_PARENT_END added on top of its inflated rules; in RTL its
        // inflated rules are left unchanged.
        if (!isRtl) {
            (buttonOk.layoutParams as RelativeLayout.LayoutParams).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                buttonOk.layoutParams = this
            }
        }
        buttonOk.setOnClickListener { hide() }
    }

    private fun animateOpenDim() {
        val anim = AnimationUtils.loadAnimation(
            context,
            R.anim.taskbar_swipe_up_tips_bg_alpha_open_anim
        )
        tipsBg.startAnimation(anim)
    }

    private fun animateOpenBubbleLayout() {
        // The launch is tied to the bubble view's scope. The bubble stays invisible for 500 ms,
        // the dim stage, and only then becomes visible and starts its open animation.
        bubbleLayout.viewScope.launch {
            bubbleLayout.visibility = View.INVISIBLE
            delay(TIPS_LAYER_ANIMATION_DURATION)
            bubbleLayout.visibility = View.VISIBLE

            val anim = AnimationUtils.loadAnimation(
                context,
                R.anim.taskbar_tips_bubble_open_anim
            )
            bubbleLayout.startAnimation(anim)
        }
    }

    private fun animateOpenSwipeUpQue() {
        swipeUpQue.visibility = View.INVISIBLE
        swipeUpQue.viewScope.launch {
            // Waits 350 + 500 = 850 ms, so the hint starts once the dim and bubble stages have
            // passed.
            delay(BUBBLE_LAYOUT_ANIMATION_DURATION + TIPS_LAYER_ANIMATION_DURATION)
            var anim = AnimationUtils.loadAnimation(
                context,
                R.anim.taskbar_swipe_up_tips_swipe_up_que_trans_alpha_open_anim
            )
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    swipeUpQue.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // The first hint pass ends hidden, and the second pass makes the view visible
                    // again when it starts.
                    swipeUpQue.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            swipeUpQue.startAnimation(anim)

            // The delay counts from the first pass's start, so the second pass begins about 850 +
            // 1500 = 2350 ms after show().
            delay(SWIPE_UP_QUE_SECOND_ANIMATION_DURATION)
            anim = AnimationUtils.loadAnimation(
                context,
                R.anim.taskbar_swipe_up_tips_swipe_up_que_trans_open_anim
            )
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    swipeUpQue.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            swipeUpQue.startAnimation(anim)
        }
    }

    /**
     * Leaves isShowing true, and the layer stays attached until the dim close animation ends and
     * calls onHide().
     */
    fun hide() {
        if (!isShowing) return
        animateCloseDim()
        animateCloseBubbleLayout()
        animateCloseSwipeUpQue()
    }

    private fun onHide() {
        // Removal is skipped when the layer has no parent, so a call after it is already detached
        // does not reach the WindowManager.
        if (tipsLayer.parent != null) {
            this@TaskbarSwipeUpTips.getSystemService(WindowManager::class.java)
                .removeViewImmediate(tipsLayer)
        }
        statusBarManager.disable(StatusBarManager.DISABLE_NONE)

        isShowing = false
    }

    private fun animateCloseDim() {
        val anim = AnimationUtils.loadAnimation(
            context,
            R.anim.taskbar_swipe_up_tips_bg_alpha_close_anim
        )
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The window is removed only after the dim fade-out finishes, so the close
                // animations stay visible until then.
                onHide()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        tipsBg.startAnimation(anim)
    }

    private fun animateCloseBubbleLayout() {
        val anim = AnimationUtils.loadAnimation(
            context,
            R.anim.taskbar_tips_bubble_close_anim
        )
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Hidden explicitly so the bubble stays gone after its close animation instead of
                // snapping back.
                bubbleLayout.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        bubbleLayout.startAnimation(anim)
    }

    private fun animateCloseSwipeUpQue() {
        val anim = AnimationUtils.loadAnimation(
            context,
            R.anim.taskbar_swipe_up_tips_swipe_up_que_trans_alpha_close_anim
        )
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                swipeUpQue.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        swipeUpQue.startAnimation(anim)
    }


    private fun updateText() {
        // Uses the same pixel size for the bubble text and the button, applied as raw pixels so
        // the value is not scaled a second time.
        val size = resources.getDimensionPixelSize(R.dimen.taskbar_tips_text_size)

        bubbleText.setText(R.string.taskbar_swipe_up_tips_bubble_text)
        buttonOk.setText(R.string.ok)
        bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    /**
     * Example: a width of 600 with a horizontal padding of 40 lets the text take at most 600 - 80
     * = 520 px. The height is top padding + text height + button height + bottom padding. Each
     * background half gets ceil(600 / 2) = 300; for a width of 601 each half is 301, and together
     * they are one pixel wider than the bubble.
     */
    private fun setBubbleSize(bubbleWidth: Int) {
        val textWidthSpec = MeasureSpec.makeMeasureSpec(
            bubbleWidth - resources.getDimensionPixelSize(
                R.dimen.taskbar_swipe_up_tips_bubble_padding_horizontal
            ) * 2, MeasureSpec.AT_MOST
        )
        // With UNSPECIFIED, the text's height and both of the button's dimensions are measured at
        // their natural size.
        val btnSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        bubbleText.measure(textWidthSpec, btnSpec)
        buttonOk.measure(btnSpec, btnSpec)

        val bubbleHeight =
            resources.getDimension(R.dimen.taskbar_swipe_up_tips_bubble_padding_top).toInt() +
                    bubbleText.measuredHeight +
                    buttonOk.measuredHeight +
                    resources.getDimension(R.dimen.taskbar_swipe_up_tips_bubble_padding_bottom).toInt()

        var param = bubbleLayout.layoutParams as RelativeLayout.LayoutParams
        param.width = bubbleWidth
        param.height = bubbleHeight

        param = bubbleBGLeft.layoutParams as RelativeLayout.LayoutParams
        param.width = ceil(bubbleWidth / 2.0f).toInt()
        param.height = bubbleHeight

        param = bubbleBGRight.layoutParams as RelativeLayout.LayoutParams
        param.width = ceil(bubbleWidth / 2.0f).toInt()
        param.height = bubbleHeight
        // Both halves are given the same width above, so this is ceil(bubbleWidth / 2) in either
        // direction.
        bubbleRightWidth = if (isRtl) bubbleBGLeft.layoutParams.width else bubbleBGRight.layoutParams.width
    }

    companion object {
        /**
         * Values in milliseconds, used only as coroutine delays that stagger the open animations.
         */
        private const val TIPS_LAYER_ANIMATION_DURATION = 500L
        private const val BUBBLE_LAYOUT_ANIMATION_DURATION = 350L
        private const val SWIPE_UP_QUE_SECOND_ANIMATION_DURATION = 1500L
    }
}
