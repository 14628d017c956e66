// Stands in for the launcher's HoneyScreenManager: the current home state, and moving the host's honeys to another.
package com.cyrerel.host

import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneyState

/** Moves [honeys] (the ones the host attached) from state to state at once; the example has no animation. */
class HostHoneyScreenManager(val honeys: MutableList<Honey> = mutableListOf()) : HoneyScreenManager by notSupplied() {
    private val screens = mutableListOf<HoneyScreen>()
    var state: HoneyState = HomeScreen.Normal
        private set

    override var previousState: HoneyState = HomeScreen.Normal
    override var isOnStateTransition = false
    override val currentHoneyScreen get() = state.screenName

    override fun registerScreen(screen: HoneyScreen) { screens.add(screen) }
    override fun unRegisterScreen(screen: HoneyScreen) { screens.remove(screen) }
    override fun getScreen(name: HoneyScreen.Name) = screens.firstOrNull { it.name == name }
    override fun isState(honeyState: HoneyState) = state == honeyState

    override fun gotoScreen(honeyState: HoneyState) {
        previousState = state
        state = honeyState
        honeys.forEach { it.doOnStateChangeStart(honeyState, 0L) }
        honeys.forEach { it.changeState(honeyState, 1f) }
        honeys.forEach { it.doOnStateChangeEnd(honeyState) }
    }

    override fun gotoScreenWithAnimation(
        honeyState: HoneyState, progress: Float, ongoing: Boolean, forward: Boolean, cancelOpen: Boolean,
        cancelOngoing: Boolean, isPositiveDirection: Boolean, duration: Long, velocity: Float
    ) = gotoScreen(honeyState)
}
