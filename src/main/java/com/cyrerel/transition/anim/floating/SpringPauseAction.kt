/*
 * Function object called with the spring Animator on pause. It marks the SpringAnimPlayer as
 * paused and clears the RectFSpringAnim and TopTasksDrawManager, the same cleanup
 * SpringCancelListener does, but it leaves the window alpha unchanged.
 */
package com.cyrerel.transition.anim.floating

import android.animation.Animator

import com.cyrerel.common.log.info
import com.cyrerel.transition.anim.RectFSpringAnim
import com.cyrerel.transition.delegate.TopTasksDrawManager

internal class SpringPauseAction(
    private val floatingAnimator: FloatingAnimator,
    private val player: FloatingAnimator.Player,
    private val springPlayer: SpringAnimPlayer,
    private val rectFSpringAnim: RectFSpringAnim
) : (Animator) -> Unit {

    override fun invoke(animator: Animator) {
        floatingAnimator.info("[Player:${player.id}] spring set pause called")
        springPlayer.isPaused = true
        rectFSpringAnim.clear()
        TopTasksDrawManager.clear()
    }
}
