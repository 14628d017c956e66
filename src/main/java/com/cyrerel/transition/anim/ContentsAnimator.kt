/*
 * Builds the shared progress animator that runs from a start value to 1 and drives the app open
 * and close contents animation. create cancels any animator still running and resumes from the
 * mirrored progress. It picks the duration and curve from the gesture settings or fixed defaults,
 * hands the animator to the screen manager, and registers it as running once it starts. The update
 * listener keeps currentValue in step, and cancelAndGetLastValue and end read and overwrite that
 * value.
 */
package com.cyrerel.transition.anim

import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.BaseInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getSettingsInterpolator
import com.cyrerel.common.context.getSettingsLong
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.ItemTouchEvent
import com.cyrerel.sdk.transition.ContentsAnimation.Type
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContentsAnimator @Inject constructor(
    @ApplicationContext private val context: Context
) : LogTag, BaseAppTransition {

    override val TAG = "ContentsAnimator"

    @Inject
    lateinit var cyreRelUtility: CyreRelUtility
    private val preferenceDataSource: PreferenceDataSource
        get() = cyreRelUtility.getPreferenceDataSource()

    private var runningAnim: ValueAnimator? = null
    private var currentValue = 0f

    fun create(screenMgr: HoneyScreenManager, type: Type, duration: Long,
               isSpringClose: Boolean = false, itemTouchEvent: ItemTouchEvent? = null): ValueAnimator {
        var dur = duration
        // Reversing mid-flight: if the running animator had reached 0.3, the new one starts at
        // 0.7.
        var from = cancelAndGetLastValue()
        info("from : $from")
        var interpolator: BaseInterpolator
        val gestureSettingData = (preferenceDataSource.homeUp.gestureSettings.value as HomeUpDataSource.GestureSettingsData)
        val gestureAnimationData = gestureSettingData.gestureTuningData.gestureAnimationData
        // A spring close takes its duration from the gesture tuning data instead of the passed
        // value.
        if (isSpringClose) {
            dur = gestureAnimationData.homeDuration.toLong()
        }
        // On non-ship builds, settings keys may override the duration, with the argument kept as
        // the fallback.
        if (!Rune.IS_SHIP_BUILD) {
            dur = if (type == Type.AppLaunch) {
                context.getSettingsLong("open_contentsDuration", dur)
            } else {
                context.getSettingsLong("close_contentsDuration", dur)
            }
        }
        interpolator = if (type == Type.AppLaunch) {
            LinearInterpolator()
        } else {
            if (isSpringClose) {
                PathInterpolator(gestureAnimationData.homeInterpolatorX1, gestureAnimationData.homeInterpolatorY1,
                    gestureAnimationData.homeInterpolatorX2, gestureAnimationData.homeInterpolatorY2)
            } else {
                PathInterpolator(0.4f, 0.85f, 0.4f, 1.0f)
            }
        }
        if (!Rune.IS_SHIP_BUILD) {
            interpolator = if (type == Type.AppLaunch) {
                context.getSettingsInterpolator("open_contentsInterpolator") ?: interpolator
            } else {
                context.getSettingsInterpolator("close_contentsInterpolator") ?: interpolator
            }
        }
        val valueAnimator = ValueAnimator.ofFloat(from, 1f).apply {
            // Non-local return: with an empty screen stack, create hands back the animator
            // untouched, with no duration, curve or value tracking and no screen manager call.
            if (screenMgr.screenStackIsEmpty) return this
            this.duration = dur
            this.interpolator = interpolator
            addUpdateListener { anim ->
                currentValue = anim.animatedValue as Float
            }
        }

        screenMgr.playAppOpenCloseAnimation(type, valueAnimator, isSpringClose, itemTouchEvent)
        // These listeners are added after the screen manager call. runningAnim is set only once
        // the animator actually starts, and it is cleared when the animator ends, which also
        // happens after a cancel.
        valueAnimator.doOnStart {
            runningAnim = valueAnimator
            info("ContentsAnimator start [${valueAnimator.hashCode()}]")
        }
        valueAnimator.doOnEnd {
            runningAnim = null
            info("ContentsAnimator end [${valueAnimator.hashCode()}]")
        }
        return valueAnimator
    }

    fun end() {
        info("end call")
        // Sets the tracked value to 1 even when nothing is running. Ending a running animator also
        // clears runningAnim through its end listener.
        currentValue = 1f
        runningAnim?.end()
    }

    fun cancelAndGetLastValue(): Float {
        return if (isRunning) {
            runningAnim?.cancel()
            1f - currentValue
        } else {
            0f
        }
    }

    override val isRunning: Boolean
        get() = runningAnim?.isRunning == true
}
