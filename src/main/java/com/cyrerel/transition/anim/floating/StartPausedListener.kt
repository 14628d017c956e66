/*
 * A pause callback that only logs the player id and the set's hash code, so pauses can be matched
 * with the start and end log lines of the same set.
 */
package com.cyrerel.transition.anim.floating

import android.animation.Animator
import android.animation.AnimatorSet
import com.cyrerel.common.log.info
import com.cyrerel.transition.anim.floating.FloatingAnimator.Player

internal class StartPausedListener(
    private val animator: FloatingAnimator,
    private val player: Player,
    private val animatorSet: AnimatorSet
) : (Animator) -> Unit {
    override fun invoke(animation: Animator) {
        animator.run {
            info("[Player:" + player.id + "] value animator:[" + animatorSet.hashCode() + "] paused")
        }
    }
}
