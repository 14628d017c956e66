/*
 * Suspending callback that ignores its coroutine scope and asks the pot's free grid view model to
 * run its pending tasks.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import kotlinx.coroutines.CoroutineScope

internal class OnTransitionAnimEndRunner(
    private val pot: FreeGridWorkspacePot
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pot.freeGridViewModel.runPendingTasks()
    }
}
