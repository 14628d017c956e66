/*
 * Logs when a player's animator set starts and clears the player's isSkipLaunchDoOnEnd flag. This
 * keeps a skip requested earlier from suppressing the end callbacks that StartAnimatorEndListener
 * runs for this start. End, cancel and repeat events are ignored.
 */
package com.cyrerel.transition.anim.floating

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import com.cyrerel.common.log.info
import com.cyrerel.transition.anim.floating.FloatingAnimator.Player

internal class StartAnimatorStartListener(
    private val animator: FloatingAnimator,
    private val player: Player,
    private val animatorSet: AnimatorSet
) : AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        animator.run {
            info("[Player:" + player.id + "] value animator:[" + animatorSet.hashCode() + "] started")
            player.isSkipLaunchDoOnEnd = false
        }
    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
