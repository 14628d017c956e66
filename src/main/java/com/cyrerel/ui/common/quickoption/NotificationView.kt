/*
 * Shows one status-bar notification as a tappable, swipeable row and clears it when swiped away.
 * When the view is attached, it fills the title, text and icon from the notification's extras and
 * paints the background in the quick-option foreground colour. Touch handling treats a gesture as
 * a click until it moves more than 5 px horizontally. A click opens the notification through
 * notificationManager. A drag moves the row with the finger, and on release the row either springs
 * back or slides off and cancels the notification. inject must run first, because it supplies the
 * lateinit managers and the honeyPot used for logging.
 */
package com.cyrerel.ui.common.quickoption

import android.animation.ObjectAnimator
import android.app.Notification
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.service.notification.StatusBarNotification
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout

import androidx.annotation.VisibleForTesting
import androidx.core.animation.doOnEnd
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil

import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.log.LogTag
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.databinding.QuickoptionNotificationBinding
import com.cyrerel.ui.common.di.UiCommonEntryPoint
import com.cyrerel.ui.common.di.UiCommonInjector

import dagger.hilt.EntryPoints

import javax.inject.Inject

import kotlin.math.abs

class NotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), LogTag {
    override val TAG: String
        get() = "NotificationView"

    /**
     * These lateinit fields are filled only by inject, so onAttachedToWindow and onTouchEvent
     * throw if the view is attached or touched before inject runs.
     */
    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var saLogging: SALogging

    @Inject
    lateinit var quickOptionColorUtils: QuickOptionColorUtils

    /**
     * The binding must already be attached to this view by the inflater; otherwise the lazy views
     * below hit the !! and throw on first access.
     */
    private val binding by lazy { DataBindingUtil.getBinding<QuickoptionNotificationBinding>(this) }
    private val notification by lazy { binding?.notification!! }
    private val title by lazy { binding?.title!! }
    private val content by lazy { binding?.content!! }
    private val iconView by lazy { binding?.icon!! }

    /**
     * Starts true and becomes false once a move passes the 5 px threshold; only resetFactor sets
     * it back to true, after a swipe ends.
     */
    private var isClick = true
    private var mBackground: GradientDrawable? = null
    private val maxFlingVelocity = ViewConfiguration
        .get(context)
        .scaledMaximumFlingVelocity.toFloat()
    private val releaseVelocity =
        resources.getDimensionPixelSize(R.dimen.notification_fling_release_velocity)
    /**
     * A fresh tracker is obtained on every ACTION_DOWN and recycled in resetFactor, which runs
     * only when a swipe ends.
     */
    private var velocityTracker = VelocityTracker.obtain()
    private var swipeStartPoint = PointF(0F, 0F)
    private var swipeEndPoint = PointF(0F, 0F)
    private lateinit var honeyPot: HoneyPot

    /**
     * With 1000 units the velocity is in pixels per second, capped at the system maximum fling
     * speed; xVelocity keeps its sign, so leftward motion is negative.
     */
    private fun getSwipeVelocity(velocityTracker: VelocityTracker): Float {
        velocityTracker.computeCurrentVelocity(VELOCITY_UNITS, maxFlingVelocity)
        return velocityTracker.xVelocity
    }

    /**
     * The sign of the drag picks the side the row leaves on; for example, starting at x=100 and
     * ending at x=40 on a 600 px wide row gives -1 × 600 = -600.
     */
    private fun getEndValue(): Float {
        val direction = if (swipeEndPoint.x - swipeStartPoint.x > 0F) 1F else -1F
        return direction * width
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        notification.let { sbn ->
            val extra = sbn.notification.extras
            title.text = extra.getCharSequence(Notification.EXTRA_TITLE)
            content.text = extra.getCharSequence(Notification.EXTRA_TEXT)
            // With no body text, the text line is hidden and its height is added to the title; for
            // example, a 40 px title and a 30 px text line give a 70 px title.
            if (content.text.isNullOrEmpty()) {
                content.visibility = View.GONE
                title.layoutParams.height = title.layoutParams.height + content.layoutParams.height
            }
            // The elvis operator binds before apply, so only the small-icon fallback is
            // recoloured; a large icon is used exactly as loaded.
            val icon =
                sbn.notification.getLargeIcon()?.loadDrawable(context)
                    ?: sbn.notification.smallIcon?.loadDrawable(context)
                        ?.apply iconApply@{
                            // mutate gives this drawable its own state, so the tint does not
                            // spread to other users of the same loaded drawable.
                            mutate()
                            setTintList(null)
                            val tintColor =
                                IconPalette.resolveContrastColor(
                                    context,
                                    sbn.notification.color,
                                    ColorUtils.setAlphaComponent(
                                        quickOptionColorUtils.foregroundColor,
                                        OPAQUE_BACKGROUND_ALPHA,
                                    ),
                                )
                            setTint(tintColor)
                        }
            iconView.background = icon
            mBackground = GradientDrawable()
            mBackground?.setColor(quickOptionColorUtils.foregroundColor)
            background = mBackground
        }
    }

    /**
     * Uses whichever component honeyPot carries, Hilt first, then a Dagger component that
     * implements UiCommonInjector. honeyPot is kept for the screen id logged in
     * cancelNotification.
     */
    fun inject(honeyPot: HoneyPot) {
        honeyPot.hiltComponent?.let {
            EntryPoints.get(it, UiCommonEntryPoint::class.java).inject(this)
        }
        honeyPot.daggerComponent?.let {
            if (it is UiCommonInjector) {
                it.inject(this)
            }
        }
        this.honeyPot = honeyPot
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker = VelocityTracker.obtain()
                velocityTracker.addMovement(ev)
                swipeStartPoint = PointF(ev.rawX, ev.rawY)
            }

            MotionEvent.ACTION_MOVE -> {
                swipeEndPoint = PointF(ev.rawX, ev.rawY)
                // Movements within 5 px of the start are ignored, so a slightly shaky tap still
                // counts as a click; only moves past that point feed the tracker and move the row.
                if (Math.abs(swipeEndPoint.x - swipeStartPoint.x) > 5f) {
                    isClick = false

                    updateSwipeTranslation(ev)

                    velocityTracker.addMovement(ev)
                }
            }

            // A release with no qualifying move opens the notification; otherwise the swipe is
            // settled first and the touch state is reset after it.
            MotionEvent.ACTION_UP -> {
                if (isClick) {
                    notificationManager.executeNotification(context, notification)
                } else {
                    onSwipeEnd()
                    resetFactor()
                }
            }

            else -> {}
        }
        return true
    }

    private fun updateSwipeTranslation(ev: MotionEvent) {
        translationX = ev.rawX - swipeStartPoint.x
    }

    /**
     * The notification is cleared when the row has moved more than half its width, or when the
     * release speed is above the fling threshold. For example, a 600 px row dragged 320 px
     * qualifies because 320 > 300.
     */
    private fun isClearNotification(): Boolean {
        return abs(translationX) > abs(width / 2) ||
                getSwipeVelocity(velocityTracker) > releaseVelocity
    }

    /**
     * A swipe that does not qualify animates translationX back to 0. A swipe that qualifies slides
     * the row fully off-screen, and the notification is cancelled only after that animation ends.
     */
    private fun onSwipeEnd() {
        val isSwiped = isClearNotification()
        var animTo = 0f
        if (isSwiped) {
            animTo = getEndValue()
        }
        val animator = ObjectAnimator.ofFloat(this, TRANSLATION_X, animTo)
        animator.doOnEnd {
            if (isSwiped) {
                cancelNotification()
            }
        }
        animator.start()
    }

    @VisibleForTesting
    fun cancelNotification() {
        // An event is logged with the screen id for this honeyPot before the cancel request is
        // sent.
        saLogging.insertEventLog(context, QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot), "1023")
        cancel(notification)
    }

    private fun cancel(sbn: StatusBarNotification) {
        notificationManager.cancelNotification(sbn)
    }

    private fun resetFactor() {
        velocityTracker.recycle()
        swipeStartPoint = PointF(0F, 0F)
        swipeEndPoint = PointF(0F, 0F)
        isClick = true
    }

    /**
     * All values are in pixels; text sizes are applied with COMPLEX_UNIT_PX. The cast requires the
     * parent to give this view LinearLayout layout params, and dividerHeight becomes the top
     * margin.
     */
    fun updateViews(iconSize: Int, titleHeight: Int, contentHeight: Int, titleTextSize: Int, contentTextSize: Int, dividerHeight: Int) {
        iconView.layoutParams.width = iconSize
        iconView.layoutParams.height = iconSize
        title.layoutParams.height = titleHeight
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        content.layoutParams.height = contentHeight
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize.toFloat())
        (this.layoutParams as LayoutParams).setMargins(0, dividerHeight, 0, 0)
    }

    companion object {
        /**
         * Full alpha, so the colour the icon tint must contrast with is taken as opaque.
         */
        private const val OPAQUE_BACKGROUND_ALPHA = 255
        private const val VELOCITY_UNITS = 1000
    }
}
