/*
 * Turns a player's apply call into a no-argument function value that can be passed as a callback.
 */
package com.cyrerel.transition.anim.floating

import com.cyrerel.transition.anim.floating.FloatingAnimator.Player

internal class PlayerApplyAction(private val player: Player) :
    () -> Unit {
    override fun invoke() {
        player.apply()
    }
}
