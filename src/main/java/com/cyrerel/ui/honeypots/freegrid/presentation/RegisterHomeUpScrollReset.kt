/*
 * Suspending callback that ignores the coroutine scope it receives and calls resetScroll on the
 * pot's free grid recycler view.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import kotlinx.coroutines.CoroutineScope

// Reset the scroll when returning home
internal class RegisterHomeUpScrollReset(
    private val pot: FreeGridWorkspacePot
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pot.freeGridFastRecyclerView.resetScroll()
    }
}
