/*
 * Waits the given milliseconds, then cancels the receiving coroutine scope.
 */
package com.cyrerel.transition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.cancelAfterDelay(timeMs: Long) {
    delay(timeMs)
    cancel()
}
