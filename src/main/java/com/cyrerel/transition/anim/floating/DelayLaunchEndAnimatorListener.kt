/*
 * Runs a player's end callbacks when the animator set used for a delayed launch end finishes:
 * first the input end runnable, then the player end runnable, each skipped if null. Start, cancel
 * and repeat events are ignored.
 */
package com.cyrerel.transition.anim.floating

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import com.cyrerel.common.log.info
import com.cyrerel.transition.anim.floating.FloatingAnimator.Player

internal class DelayLaunchEndAnimatorListener(
    private val animator: FloatingAnimator,
    private val player: Player,
    private val animatorSet: AnimatorSet
) :
    AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    /**
     * There is no isSkipLaunchDoOnEnd check here, and Android also calls onAnimationEnd after a
     * cancel, so a cancelled set still runs both runnables.
     */
    override fun onAnimationEnd(animation: Animator) {
        animator.run {
            info("[Player:" + player.id + "] finish, set:[" + animatorSet.hashCode() + "] delayLaunchEnd")
            player.inputData.endRunnable?.run()
            player.playerEndRunnable?.run()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
