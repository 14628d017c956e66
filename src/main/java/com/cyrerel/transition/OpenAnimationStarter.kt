/*
 * After a ten-millisecond delay, marks the manager's open animation as ongoing.
 */
package com.cyrerel.transition

import kotlinx.coroutines.delay

private suspend fun startOpenAnimationAfterDelay(manager: ShellTransitionManager) {
    delay(10)
    manager._openAnimationOngoing.emit(true)
}
