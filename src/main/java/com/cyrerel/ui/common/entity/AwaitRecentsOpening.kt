/*
 * Suspends the caller until the recentsOpening flow holds false, then runs reset. Logging goes
 * through the component.
 */
package com.cyrerel.ui.common.entity

import com.cyrerel.common.log.info
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

// Waits up to 300 ms for recents opening to finish; reset runs in every case.
suspend fun awaitRecentsOpening(
    component: CyreRelUIComponent,
    recentsOpening: StateFlow<Boolean>,
    reset: () -> Unit
) {
    component.run {
        try {
            withTimeout(300) {
                // first returns at once if the current value is already false; otherwise it
                // suspends until a false value arrives.
                recentsOpening.first {
                    !it
                }
                info("recents opening finished")
            }
        } catch (e: TimeoutCancellationException) {
            info("timed out")
        } finally {
            reset()
        }
    }
}
