/*
 * Listener that logs the player id when the spring animation ends and runs the player's end
 * runnable if one is set. It ignores start, repeat and cancel.
 */
package com.cyrerel.transition.anim.floating

import android.animation.Animator

import com.cyrerel.common.log.info

class SpringEndListener(
    private val floatingAnimator: FloatingAnimator,
    private val player: FloatingAnimator.Player
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        floatingAnimator.info("[Player:${player.id}] spring set end called")
        // Android also calls onAnimationEnd after a cancel, so this runnable runs for cancelled
        // springs as well.
        player.playerEndRunnable?.run()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
