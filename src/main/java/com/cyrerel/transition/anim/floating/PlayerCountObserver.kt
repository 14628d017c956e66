/*
 * Observable delegate for an Int player count on a FloatingAnimator. Every change is logged, and a
 * change to zero resets the animator's id counter and current player, then calls its finish
 * helper.
 */
package com.cyrerel.transition.anim.floating

import com.cyrerel.common.log.info

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PlayerCountObserver(
    initialPlayerCount: Int,
    private val floatingAnimator: FloatingAnimator,
) : ObservableProperty<Int>(initialPlayerCount) {

    /**
     * ObservableProperty calls this after every assignment, even when the value is unchanged, so
     * assigning 0 twice calls finish twice.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        floatingAnimator.info("playerCount : $newValue")
        // Once the last player is gone, reset the animator state and finish.
        if (newValue == 0) {
            floatingAnimator.idCount = 0
            floatingAnimator.currentPlayer = null
            floatingAnimator.finishHelper.finish()
        }
    }
}
