/*
 * Shows a tip as an overlay window that covers the screen, with a title, a body text and a button
 * that opens a settings screen. Callers set the three texts, then call show. show adds the
 * inflated view to the WindowManager, resets the card's scale and alpha, and sizes the card to fit
 * its texts. A tap outside the card or on the button calls hide, which shrinks and fades the card
 * before removing the window. All views are looked up lazily from one inflated layout, so their
 * touch and click listeners are attached on first access.
 */
package com.cyrerel.ui.common.tips

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.ui.common.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@CyreRelScoped
class TaskbarRecentTips @Inject constructor(
    @ApplicationContext private val context: Context,
) : ContextWrapper(context), LogTag {
    override val TAG: String = "TaskbarRecentTips"

    /**
     * Set by show and cleared at the start of hide, so a second hide before or during the fade
     * does nothing.
     */
    private var isShowing = false
    /**
     * Inflated without a parent because it becomes the root view of its own window.
     */
    private val customView by lazy {
        LayoutInflater.from(context).inflate(R.layout.taskbar_recent_tips, null).apply {
            // The layer fills the window, so a press anywhere off the card dismisses the tip;
            // returning true consumes the rest of the gesture.
            findViewById<RelativeLayout>(R.id.tips_layer).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) hide()
                true
            }
        }
    }

    private val tipsContainer by lazy {
        customView.findViewById<RelativeLayout>(R.id.tips_container).apply {
            // Consuming touches on the card keeps them from reaching the layer's listener, so taps
            // on the card do not dismiss the tip.
            setOnTouchListener { _, _ -> true }
        }

    }
    private val titleTextView by lazy { customView.findViewById<TextView>(R.id.title) }
    private val contentsTextView by lazy { customView.findViewById<TextView>(R.id.contents) }
    /**
     * The click listener is attached when this view is first accessed, which happens at the latest
     * when show measures it.
     */
    private val settingsTextView by lazy {
        customView.findViewById<TextView>(R.id.settings).apply {
            setOnClickListener {
                hide()
                goToTaskbarRecentSetting()
            }
        }
    }

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    fun setContents(contents: String) {
        contentsTextView.text = contents
    }

    fun setButton(text: String) {
        settingsTextView.text = text
    }

    fun show() {
        info("show() called")

        // The three-argument constructor gives a full-screen window with no flags; the type falls
        // back to a fixed numeric value when overlay permission is not granted.
        val layoutParams = WindowManager.LayoutParams(
            if (Settings.canDrawOverlays(context))
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                2226,
            0,
            PixelFormat.TRANSLUCENT
        )
        // Lets the window extend into display cutout areas.
        layoutParams.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS

        // Detach first so that a view still attached from an earlier show is not added a second
        // time.
        customView.removeFromParent()
        getSystemService(WindowManager::class.java).addView(customView, layoutParams)

        // A previous hide leaves the card at scale and alpha 0, so both must be restored before
        // the card is visible again.
        initView()
        setWrapContentSize()

        isShowing = true
    }

    private fun initView() {
        tipsContainer.scaleX = 1.0f
        tipsContainer.scaleY = 1.0f
        tipsContainer.alpha = 1.0f
    }

    /**
     * Card height is computed by hand: each text is measured at the fixed content width with
     * unbounded height, and the results are summed with the padding and margins.
     */
    private fun setWrapContentSize() {
        val tipsWidth = resources.getDimension(R.dimen.taskbar_recent_tips_width)
        val paddingHorizontal = resources.getDimension(R.dimen.taskbar_recent_tips_padding_horizontal)
        val paddingVertical = resources.getDimension(R.dimen.taskbar_recent_tips_padding_vertical)
        // For example, a width of 400 px with 24 px horizontal padding leaves 400 - 48 = 352 px
        // for text.
        val tipsMaxContentWidth = tipsWidth - paddingHorizontal.times(2)

        val titleMargin = resources.getDimension(R.dimen.taskbar_recent_tips_title_margin_bottom)
        val settingsButtonMargin = resources.getDimension(R.dimen.taskbar_recent_tips_settings_margin_top)

        val maxWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(tipsMaxContentWidth.toInt(), View.MeasureSpec.EXACTLY)
        // A height spec of 0 means UNSPECIFIED with size 0, so each text reports its full wrapped
        // height.
        titleTextView.measure(maxWidthMeasureSpec, 0)
        contentsTextView.measure(maxWidthMeasureSpec, 0)
        settingsTextView.measure(maxWidthMeasureSpec, 0)
        // With 16 px vertical padding, margins of 8 and 12, and text heights of 40, 60 and 36, the
        // height is 32 + 20 + 136 = 188 px.
        val tipsContainerHeight = paddingVertical * 2 + titleMargin + settingsButtonMargin +
                titleTextView.measuredHeight + contentsTextView.measuredHeight + settingsTextView.measuredHeight

        val tipsContainerParams = tipsContainer.layoutParams as RelativeLayout.LayoutParams
        // The float sum is truncated by toInt.
        tipsContainerParams.height = tipsContainerHeight.toInt()
    }

    fun hide() {
        if (!isShowing) return

        isShowing = false
        // Scale and alpha move together from 1 to 0 over 150 ms at a constant rate.
        val alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).also {
            it.duration = HIDE_ANIMATION_DURATION_MS
            it.interpolator = LinearInterpolator()
            it.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Float
                tipsContainer.scaleX = value
                tipsContainer.scaleY = value
                tipsContainer.alpha = value
            }
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Checked so that the window is removed only while the view is still attached.
                    if (customView.parent != null) {
                        getSystemService(WindowManager::class.java).removeViewImmediate(customView)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        alphaAnimator.start()
    }

    private fun goToTaskbarRecentSetting() {
        val intent = Intent()
        intent.setClassName(SETTING_PACKAGE_NAME, TASKBAR_RECENT_SETTING_CLASS_NAME)
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = ACTION_TASK_BAR_RECENT_APPS_ACTIVITY
        context.startActivity(intent)
    }

    companion object {
        private const val ACTION_TASK_BAR_RECENT_APPS_ACTIVITY = "android.settings.TASK_BAR_RECENT_APPS_ACTIVITY"
        private const val SETTING_PACKAGE_NAME = "com.android.settings"
        private const val TASKBAR_RECENT_SETTING_CLASS_NAME = "com.android.settings.Settings\$TaskBarRecentAppsActivity"
        private const val HIDE_ANIMATION_DURATION_MS = 150L
    }
}
