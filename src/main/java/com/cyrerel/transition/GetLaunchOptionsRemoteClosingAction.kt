package com.cyrerel.transition

import kotlinx.coroutines.withContext

/**
 * Use [remoteClosingInfo] to finish the remote animation, then run
 * [startCallback] on the main dispatcher.
 */
private class GetLaunchOptionsRemoteClosingAction(
    private val remoteClosingInfo: ShellTransitionManager.RemoteClosingInfo,
    private val manager: ShellTransitionManager,
    private val startCallback: () -> Unit,
) {
    suspend operator fun invoke() {
        // A null delegate skips finishing, but startCallback still runs, always after this line
        // returns.
        remoteClosingInfo.delegate?.finishRemoteAnimation()
        withContext(manager.mainDispatcher) {
            startCallback()
        }
    }
}
