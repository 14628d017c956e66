/*
 * Passes on only the false values of a wrapped boolean flow; each true emission is dropped without
 * reaching the collector.
 */
package com.cyrerel.transition

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FalseOnlyFlow(val source : Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { value ->
            if (!value) {
                collector.emit(value)
            }
        }
    }

}
