/*
 * Exposes a Flow of taskbar events for collectors to observe.
 */
package com.cyrerel.sdk.source

import com.cyrerel.sdk.source.entity.TaskbarEvent
import kotlinx.coroutines.flow.Flow

interface TaskbarEventSource {
    val taskbarEvent: Flow<TaskbarEvent>
}
