/*
 * Runs a player's end callbacks when its animator set ends, unless the player has
 * isSkipLaunchDoOnEnd set, in which case it only logs. StartAnimatorStartListener resets that flag
 * to false when a set starts.
 */
package com.cyrerel.transition.anim.floating

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import com.cyrerel.common.log.info
import com.cyrerel.transition.anim.floating.FloatingAnimator.Player

internal class StartAnimatorEndListener(
    private val animator: FloatingAnimator,
    private val player: Player,
    private val animatorSet: AnimatorSet
) : AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        animator.run {
            info("[Player:" + player.id + "] value animator:[" + animatorSet.hashCode() + "] end")
            if (player.isSkipLaunchDoOnEnd) {
                info("[Player:" + player.id + "] value animator:[" + animatorSet.hashCode() + "] BUT isSkipLaunchDoOnEnd")
            } else {
                // The input end runnable runs before the player end runnable, and a null one is
                // skipped. Android also calls onAnimationEnd after a cancel, so cancelled sets
                // reach this branch too.
                player.inputData.endRunnable?.run()
                player.playerEndRunnable?.run()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
