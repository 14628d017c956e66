/*
 * Cancels a gesture close's delegate animation and animator, then suspends until transitionRunning
 * first emits false, collected on transitionDispatcher.
 */
package com.cyrerel.transition

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun ShellTransitionManager.cancelAndAwaitTransition(
    info: ShellTransitionManager.GestureClosingInfo,
) {
    info.delegate?.cancelAnimation()
    info.animator?.cancel()
    scope.launch(transitionDispatcher) {
        ShellTransitionManager.transitionRunning.first { !it }
    }.join()
}
