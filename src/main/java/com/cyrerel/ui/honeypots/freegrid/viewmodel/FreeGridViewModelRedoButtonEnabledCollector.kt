/*
 * Maps each emitted history value to whether its REDO flag bit is set, forwarding a Boolean
 * downstream.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class FreeGridViewModelRedoButtonEnabledCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a Number throws ClassCastException, and the comparison is
        // evaluated as (bits and flag) != 0.
        collector.emit((value as Number).toInt() and HistoryType.REDO.flag != 0)
    }
}
