/*
 * Collector that, on any emitted value, releases every unhandled remote target held by the manager
 * and then empties that collection.
 */
package com.cyrerel.transition

import com.cyrerel.transition.remote.RemoteAnimationTargets
import kotlinx.coroutines.flow.FlowCollector

class UnhandledTargetReleaser(private val manager: ShellTransitionManager) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        manager.unhandledRemoteTargets.forEach {
            it.release()
        }
        manager.unhandledRemoteTargets.clear()
    }
}
