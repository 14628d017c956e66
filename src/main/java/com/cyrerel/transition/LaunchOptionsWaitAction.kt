package com.cyrerel.transition

import kotlinx.coroutines.flow.first

/**
 * Wait for [ShellTransitionManager.transitionRunning] to be false and then invoke
 * [startCallback].
 */
private class LaunchOptionsWaitAction(
    private val startCallback: () -> Unit,
) {
    suspend operator fun invoke() {
        // Keeps suspending while the flow emits true; startCallback runs only after false.
        ShellTransitionManager.transitionRunning.first { !it }
        startCallback()
    }
}
