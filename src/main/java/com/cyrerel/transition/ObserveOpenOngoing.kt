/*
 * Reacts to each open-animation state change while an app is opened from recents. A true value
 * cancels the pending timeout job. The first false starts a timeout that ends the open callback if
 * no animation begins in time. A later false ends it normally, resetting the recents-opening flag
 * and cancelling the animation job.
 */
package com.cyrerel.transition

import com.cyrerel.common.log.info
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun ShellTransitionManager.observeOpenOngoing(
    openingInfo: ShellTransitionManager.RemoteOpeningInfo
) {
    _openAnimationOngoing.collect {
        if (it) {
            info("open animation start")
            //open-app transition started
            openingInfo.openCallbackWaitingJob?.cancel()
        } else if (openingInfo.openCallbackWaitingJob == null) {
            info("open start")
            openingInfo.openCallbackWaitingJob = scope.launch(mainImmediateDispatcher) {
                delay(ShellTransitionManager.MAX_OPEN_TRANSITION_STARTED_WAIT_TIME_MS)
                info("open timeout end")
                //If open-app transition is not started in a timely manner, end open-app callback
                openingInfo.openOngoing = false
                openingInfo.endCallback.invoke()
                _isRunningRecentsOpeningFromHome.value = false
                openingInfo.runner?.setCallbacks(null, null)
                cancel()
                openingInfo.animationOngoingJob?.cancel()
            }
        } else {
            info("open normal end")
            //Animation is no longer ongoing, call end callback.
            openingInfo.openOngoing = false
            openingInfo.endCallback.invoke()
            _isRunningRecentsOpeningFromHome.value = false
            openingInfo.animationOngoingJob?.cancel()
        }
    }
}
