/*
 * Emits UpdateStackedWidgetEventData for the item id on the shared "UpdateStackedWidget" event
 * flow; when no such flow is registered, nothing is sent.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.UpdateStackedWidgetEventData

internal suspend fun FreeGridViewModel.emitUpdateStackedWidget(itemId: Int) {
    val flow = honeySharedData.getEvent<UpdateStackedWidgetEventData>("UpdateStackedWidget")
    if (flow != null) {
        val eventData = UpdateStackedWidgetEventData(itemId)
        flow.emit(eventData)
    }
}
