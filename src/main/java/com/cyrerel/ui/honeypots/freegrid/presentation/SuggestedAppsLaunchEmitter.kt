/*
 * Emits the item's component name on the "PredictionSuggestedAppsLaunch" event. The item must hold
 * an AppItem, because any other type makes the cast throw ClassCastException.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.ComponentName
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

internal class SuggestedAppsLaunchEmitter(
    private val adapter: FreeGridFastRecyclerViewAdapter,
    private val app: FreeGridItem ,
) {
    suspend operator fun invoke() {
        adapter.honeySharedData.getEvent<ComponentName>("PredictionSuggestedAppsLaunch")
            ?.emit((app.item as AppItem).component.componentName)
    }
}
