package com.cyrerel.transition.anim.floating

/**
 * Wraps player.apply() as a no-argument function for callers expecting one.
 */
internal class PlayerApplyAction(private val player: FloatingAnimator.Player) : () -> Unit {
    override fun invoke() {
        player.apply()
    }
}
