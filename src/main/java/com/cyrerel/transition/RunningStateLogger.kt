/*
 * Collector that logs every boolean it receives as a change of the transition running state.
 */
package com.cyrerel.transition

import com.cyrerel.common.log.info
import kotlinx.coroutines.flow.FlowCollector

private class RunningStateLogger(private val manager: ShellTransitionManager) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        manager.info("transitionRunning state changed: $value")
    }
}
