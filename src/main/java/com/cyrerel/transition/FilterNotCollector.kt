/*
 * Collector wrapper that forwards only false values downstream and drops every true.
 */
package com.cyrerel.transition

import kotlinx.coroutines.flow.FlowCollector

class FilterNotCollector(
    private val collector: FlowCollector<Boolean>
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) collector.emit(value)
    }
}
