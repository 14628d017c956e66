package com.cyrerel.transition

import kotlinx.coroutines.flow.first

/**
 * Wait for [ShellTransitionManager.transitionRunning] to be false before invoking
 * [startCallback].
 */
private class GetLaunchOptionsWaitAction(
    private val startCallback: () -> Unit,
) {
    suspend operator fun invoke() {
        // Suspends while the flow emits true; startCallback never runs before a false.
        ShellTransitionManager.transitionRunning.first { !it }
        startCallback()
    }
}
