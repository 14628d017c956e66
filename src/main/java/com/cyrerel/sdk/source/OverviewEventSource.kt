/*
 * Pairs a Flow of overview events with a suspend function that sends one.
 */
package com.cyrerel.sdk.source

import com.cyrerel.sdk.source.entity.OverviewEvent
import kotlinx.coroutines.flow.Flow

interface OverviewEventSource {
    val overviewEvent: Flow<OverviewEvent>
    suspend fun invokeEvent(event: OverviewEvent)
}
