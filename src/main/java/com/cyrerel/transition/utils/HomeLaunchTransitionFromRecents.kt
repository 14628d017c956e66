/*
 * Builds 250 ms alpha animators that drive the leashes of remote animation targets through one
 * TransactionCompat per change. createLeashAnimator returns an animator that is not started; on
 * each frame it sorts every target by activity type. Home targets fade in, recents targets fade
 * out, and any other target is set to alpha 0. It can also push an AppClose content animation to
 * the RECENTS screen. start cross-fades an overlay out and the launcher in right away.
 */
package com.cyrerel.transition.utils

import android.animation.ValueAnimator
import android.app.WindowConfiguration.ACTIVITY_TYPE_HOME
import android.app.WindowConfiguration.ACTIVITY_TYPE_RECENTS
import android.view.RemoteAnimationTarget
import com.android.systemui.shared.launcher.TransactionCompat
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.TransitionTargets

object HomeLaunchTransitionFromRecents {

    fun createLeashAnimator(
        targets: TransitionTargets,
        screenMgr : HoneyScreenManager,
        needContentsAnimation : Boolean =  true
    ) : ValueAnimator {
        // The animator is returned unstarted, so the caller must start it.
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250L
            val homeScreen = screenMgr.getScreen(HoneyScreen.Name.RECENTS)
            // One update listener is added per target. A null target list adds none, and the
            // animator then changes nothing.
            targets.unfilteredApps?.forEach { target ->
                addUpdateListener {
                    if (needContentsAnimation) {
                        homeScreen?.playContentAnimator(
                            ContentsAnimation.AnimationParams(
                                ContentsAnimation.Type.AppClose,
                                it.animatedFraction,
                                false
                            )
                        )
                    }
                    // At fraction 0.3, for example, a home target gets alpha 0.3 and a recents
                    // target gets alpha 0.7.
                    when (target.windowConfiguration.activityType) {
                        ACTIVITY_TYPE_HOME -> fadeIn(target, it.animatedFraction)
                        ACTIVITY_TYPE_RECENTS -> fadeOut(target, it.animatedFraction)
                        else -> off(target)
                    }
                }
            }
        }
    }

    fun start(
        overlay : RemoteAnimationTarget,
        launcher : RemoteAnimationTarget
    ) : ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250L
            addUpdateListener {
                fadeOut(overlay, it.animatedFraction)
                fadeIn(launcher, it.animatedFraction)
            }
            start()
        }
    }

    private fun fadeOut(target: RemoteAnimationTarget, progress: Float) {
        // A released leash is skipped, since the transaction cannot act on it.
        if (!target.leash.isValid) return
        val transaction = TransactionCompat()

        transaction.show(target.leash)
            .setAlpha(target.leash, 1 - progress)
            .apply()
    }

    private fun fadeIn(target: RemoteAnimationTarget, progress: Float) {
        if (!target.leash.isValid) return
        val transaction = TransactionCompat()

        transaction.show(target.leash)
            .setAlpha(target.leash, progress)
            .apply()
    }

    private fun off(target: RemoteAnimationTarget) {
        if (!target.leash.isValid) return
        val transaction = TransactionCompat()

        // Unlike the fades, this does not call show; it only sets alpha to 0.
        transaction
            .setAlpha(target.leash, 0f)
            .apply()
    }
}
