/*
 * Turns a flow of history values into redo enabled Booleans by collecting it through the redo flag
 * collector.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreeGridViewModelRedoButtonEnabledTransform<T>(
    private val flow: Flow<T>
) {
    /**
     * Suspends until the source flow completes, and each upstream value produces exactly one
     * Boolean emission.
     */
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        flow.collect(
            FreeGridViewModelRedoButtonEnabledCollector(collector)
        )
    }
}
