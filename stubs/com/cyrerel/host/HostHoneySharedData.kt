// Stands in for the launcher's HoneySharedData: the event and state flows honeys share, by name.
package com.cyrerel.host

import com.cyrerel.sdk.HoneySharedData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** One event flow per name in [events] (the last emission replayed), one state flow per entry of [states]. */
class HostHoneySharedData(events: List<String>, states: Map<String, Any?> = emptyMap()) : HoneySharedData {
    override val sharedEvents: MutableMap<String, MutableSharedFlow<*>> =
        events.associateWith { MutableSharedFlow<Any?>(replay = 1) }.toMutableMap()
    override val sharedStates: MutableMap<String, MutableStateFlow<*>> =
        states.mapValues { MutableStateFlow(it.value) }.toMutableMap()
}
