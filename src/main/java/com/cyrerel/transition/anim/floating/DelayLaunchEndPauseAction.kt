/*
 * A pause callback for a delayed-launch-end set: when invoked, it logs the new set's hash code and
 * pauses an older animator set so that one stops advancing.
 */
package com.cyrerel.transition.anim.floating

import android.animation.Animator
import android.animation.AnimatorSet
import com.cyrerel.common.log.info
import com.cyrerel.transition.anim.floating.FloatingAnimator.Player

internal class DelayLaunchEndPauseAction(
    private val animator: FloatingAnimator,
    private val player: Player,
    private val animatorSet: AnimatorSet,
    private val oldAnimatorSet: AnimatorSet
) :
    (Animator) -> Unit {
    override fun invoke(animation: Animator) {
        animator.run {
            info("[Player:" + player.id + "] pause, set:[" + animatorSet.hashCode() + "] delayLaunchEnd")
            oldAnimatorSet.pause()
        }
    }

}
