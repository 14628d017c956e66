/*
 * Turns each Unit it collects into a cancellation: it logs through the manager's LogTag and calls
 * onAnimationCanceled on the recents runner with null task ids and snapshots.
 */
package com.cyrerel.transition

import android.view.IRecentsAnimationRunner

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

import kotlinx.coroutines.flow.FlowCollector

class GestureTransitionFailureCollector(
    private val manager: ShellTransitionManager,
    private val runner: IRecentsAnimationRunner
): FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        (manager as LogTag).info("transition start failed, cancel animation")
        runner.onAnimationCanceled(null, null)
    }
}
