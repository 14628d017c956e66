/*
 * Cancels the gesture close's animations, then returns a job that calls startCallback after
 * transitionRunning first emits false.
 */
package com.cyrerel.transition

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class FastFinishLaunchAction(
    private val info: ShellTransitionManager.GestureClosingInfo,
    private val manager: ShellTransitionManager,
    private val startCallback: () -> Unit
): () -> Job {

    override fun invoke(): Job {
        info.delegate?.cancelAnimation()
        info.animator?.cancel()
        // Launched without join, so invoke returns at once, and cancelling the job skips
        // startCallback.
        return manager.scope.launch {
            ShellTransitionManager.transitionRunning.first { !it }
            startCallback()
        }
    }
}
