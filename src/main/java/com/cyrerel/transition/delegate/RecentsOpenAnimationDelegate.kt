/*
 * Cross-fades the home surface out and the recents surface in when recents opens. onAnimationStart
 * builds the targets, wraps one fade animator in an AnimatorSet and hands the set to the animation
 * result; when that result ends, it runs the callbacks stored earlier by setInfo. The fade writes
 * both surfaces' alpha on every frame through one SurfaceTransaction. playAppLaunchReverse pauses
 * the forward set and fades back from the current value, while both cancel paths stop the latest
 * fade and the set. The shared fields targets, animator and animResultSet are cleared by end
 * listeners, so targets must be set before the fade is built.
 */
package com.cyrerel.transition.delegate

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.RemoteAnimationTarget
import androidx.core.animation.doOnEnd
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.CyreRelManager
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.transition.anim.AnimationResult
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.RunnableList
import com.cyrerel.transition.utils.SurfaceTransaction
import kotlinx.coroutines.runBlocking

class RecentsOpenAnimationDelegate(
    private val screenMgr: HoneyScreenManager,
    private val spaceMgr: CyreRelManager
) : ShellAnimationDelegate, LogTag {

    override val TAG: String
        get() = "RecentsOpenAnimationDelegate"

    private var animResultSet: AnimatorSet? = null
    private var targets: TransitionTargets? = null
    private var endCallback: RunnableList? = null

    private var animator: ValueAnimator? = null

    override fun onAnimationStart(
        transit: Int,
        apps: Array<RemoteAnimationTarget>?,
        wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?,
        callback: AnimationResult?
    ) {
        targets = RemoteAnimationTargets().build(apps, 0, wallpapers, nonApps)
        // On low-end builds the first fade in the process lasts 300 / 3 * 2 = 200 ms instead of
        // 300 ms, because every getFadeInOutAnimator call clears the companion-wide isFirst flag.
        val fadeDuration = if (Rune.LOW_END_OPTIMIZATION && isFirst) {
            HOME_ANIM_TO_OVERVIEW_DURATION_FIRST
        } else {
            HOME_ANIM_TO_OVERVIEW_DURATION
        }
        info("FadeInOut duration: $fadeDuration")

        animResultSet = AnimatorSet().apply {
            play(getFadeInOutAnimator(duration = fadeDuration))
            doOnEnd {
                info("doOnEnd")
                animResultSet = null
                targets = null
            }
        }.also {
            // The end lambda runs the RunnableList given to setInfo; if setInfo was not called
            // first, endCallback is null and nothing runs.
            callback?.setAnimation(it) {
                endCallback?.executeAllAndDestroy()
            }
        }
    }

    override fun playAnotherAppLaunch(
        info: ShellTransition.Info,
        remoteTargets: TransitionTargets?,
        reusingTarget: Boolean,
        finishCallback: () -> Unit
    ) {
        info("playAnotherAppLaunch")
        // Finishes at once without animating anything.
        finishCallback()
    }

    private fun getFadeInOutAnimator(
        start: Float = 0f,
        end: Float = 1f,
        duration: Long = HOME_ANIM_TO_OVERVIEW_DURATION,
    ): ValueAnimator {
        isFirst = false
        return ValueAnimator.ofFloat(start, end).apply {
            setDuration(duration)
            // When targets is null, the returned animator has no update listener and is not stored
            // in animator.
            targets?.let { transitionTarget ->
                this@RecentsOpenAnimationDelegate.animator = this
                val homeTarget = transitionTarget.homeTarget
                val recentTarget = transitionTarget.recentTarget
                val transaction = SurfaceTransaction()
                // Home fades out while recents fades in
                addUpdateListener { anim ->
                    homeTarget?.let {
                        val leash = it.leash
                        transaction.forSurface(leash)
                            .setAlpha(1 - anim.animatedValue as Float)
                    }
                    recentTarget?.let {
                        val leash = it.leash
                        transaction.forSurface(leash)
                            .setAlpha(anim.animatedValue as Float)
                    }
                    // Both alpha changes are applied together in one transaction per frame, so the
                    // two surfaces never drift apart.
                    transaction.transaction.apply()
                }
                doOnEnd { this@RecentsOpenAnimationDelegate.animator = null }
            }
        }
    }

    override fun onAnimationCancelled() {
        info("onAnimationCancelled")
        animator?.cancel()
        animResultSet?.cancel()
    }

    override fun playAppLaunchReverse(isSpring: Boolean) {
        info("playAppLaunchReverse")

        // postAtFrontOfQueue runs this block ahead of other main-thread messages that are already
        // queued.
        Handler(Looper.getMainLooper()).postAtFrontOfQueue {
            animResultSet?.pause()
            // Fades back from the current value to 0 over 250 ms, for example from 0.6, or from 0
            // when no fade is stored; with targets present, this new animator replaces the stored
            // one, so a later cancel stops the reverse fade.
            getFadeInOutAnimator(
                animator?.animatedValue as? Float ?: 0f,
                0f,250
            ).apply {
                doOnEnd {
                    // Cancelling the set runs its end listeners, which clear the stored targets,
                    // without moving the forward fade to its end value.
                    animResultSet?.cancel()
                }
                start()
            }
            screenMgr.getScreen(HoneyScreen.Name.RECENTS)
                ?.playContentAnimator(
                    ContentsAnimation.AnimationParams(
                        ContentsAnimation.Type.RecentCancelClose
                    )
                )
            // runBlocking holds the main thread until the suspend call returns.
            runBlocking { spaceMgr.getCurrentSpace()?.startRecentsExitAnimator() }
        }
    }

    override fun cancelAnimation() {
        info("cancelAnimation")

        // Matches onAnimationCancelled: the latest fade is stopped first, then the set.
        animator?.cancel()
        animResultSet?.cancel()
    }

    override fun setInfo(
        info: ShellTransition.Info,
        taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>?,
        endCallback: RunnableList?
    ) {
        this.endCallback = endCallback
    }

    companion object {
        /**
         * This flag is shared by every instance, so only the first fade in the process can get the
         * shorter duration.
         */
        private var isFirst: Boolean = true
        private val HOME_ANIM_TO_OVERVIEW_DURATION = 300L
        private val HOME_ANIM_TO_OVERVIEW_DURATION_FIRST = HOME_ANIM_TO_OVERVIEW_DURATION / 3 * 2
    }
}
