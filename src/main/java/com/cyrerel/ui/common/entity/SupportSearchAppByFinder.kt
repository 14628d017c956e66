/*
 * Emits the app's component name and user as LocateAppEventData on the shared "LocateApp" event.
 */
package com.cyrerel.ui.common.entity

import android.content.ComponentName
import android.os.UserHandle
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.LocateAppEventData

suspend fun supportSearchAppByFinder(component: CyreRelUIComponent, user: UserHandle?, cn: ComponentName) {
    // A null user skips the event entirely.
    user?.let {
        val locateAppEventData = LocateAppEventData(cn, user)
        // Emits nothing if that event is absent, since getEvent then returns null.
        component.honeySharedData.getEvent<LocateAppEventData>("LocateApp")?.emit(locateAppEventData)
    }
}
