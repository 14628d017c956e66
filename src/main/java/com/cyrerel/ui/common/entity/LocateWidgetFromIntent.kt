/*
 * Packs the component key and intent label into LocateWidgetData and emits it on the shared
 * "LocateWidget" event.
 */
package com.cyrerel.ui.common.entity

import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.LocateWidgetData

suspend fun locateWidgetFromIntent(
    component: CyreRelUIComponent,
    cn: ComponentKey,
    intentLabel: String,
) {
    val locateWidgetData = LocateWidgetData(cn, intentLabel)
    // If that event is absent, getEvent gives null and nothing is emitted.
    component.honeySharedData.getEvent<LocateWidgetData>("LocateWidget")?.emit(locateWidgetData)
}
