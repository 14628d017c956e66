package com.cyrerel.transition

import kotlinx.coroutines.flow.FlowCollector

/**
 * Lets a Unit-typed collector subscribe to a Boolean flow.
 */
class TransformCollector(
    private val collector: FlowCollector<Unit>
): FlowCollector<Boolean> {

    // Every value is forwarded as Unit, whatever its state.
    override suspend fun emit(value: Boolean) {
        collector.emit(Unit)
    }
}
