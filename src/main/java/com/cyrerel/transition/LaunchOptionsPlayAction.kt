package com.cyrerel.transition

import com.cyrerel.sdk.transition.ShellTransition
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Play a transition using [remoteOpeningInfo] and, when it calls back, invoke [startCallback]
 * on the main dispatcher 50ms later.
 */
private class LaunchOptionsPlayAction(
    private val remoteOpeningInfo: ShellTransitionManager.RemoteOpeningInfo,
    private val launchInfo: ShellTransition.Info,
    private val manager: ShellTransitionManager,
    private val startCallback: () -> Unit,
) {
    suspend operator fun invoke() {
        remoteOpeningInfo.delegate.playAnotherAppLaunch(
            launchInfo,
        ) {
            // Launched in manager.scope, so invoke does not wait for it; cancelling that scope
            // within the 50 ms drops startCallback.
            manager.scope.launch(manager.mainDispatcher) {
                delay(50L)
                startCallback()
            }
        }
    }
}
