/*
 * Animator listener that acts only when a player's spring animation is cancelled. It hides the
 * player's window by zeroing its output alpha and applying it, marks the SpringAnimPlayer as
 * cancelled, then clears the RectFSpringAnim and the shared TopTasksDrawManager.
 */
package com.cyrerel.transition.anim.floating

import android.animation.Animator

import com.cyrerel.common.log.info
import com.cyrerel.transition.anim.RectFSpringAnim
import com.cyrerel.transition.delegate.TopTasksDrawManager

class SpringCancelListener(
    private val floatingAnimator: FloatingAnimator,
    private val player: FloatingAnimator.Player,
    private val springPlayer: SpringAnimPlayer,
    private val rectFSpringAnim: RectFSpringAnim,
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
        floatingAnimator.info("[Player:${player.id}] spring set cancel called")
        player.outputData.windowAlpha = 0f
        // The alpha is written before apply() so that the applied output already holds 0.
        player.apply()
        springPlayer.isCanceled = true
        rectFSpringAnim.clear()
        TopTasksDrawManager.clear()
    }

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
