/*
 * Lets a HoneyPot toggle the overlay apps panel in a dex space by emitting a toggle request on the
 * shared "UpdatePanelWindow" event.
 */
package com.cyrerel.ui.common.dex

import com.cyrerel.common.data.PanelState
import com.cyrerel.common.data.PanelStateInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.getEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun HoneyPot.toggleAppsForDex(scope: CoroutineScope, honeySharedData: HoneySharedData) {
    if (cyreRelInfo.isDexSpace()) {
        scope.launch {
            // If the event is not registered, nothing is emitted.
            honeySharedData.getEvent<PanelStateInfo>("UpdatePanelWindow")?.emit(
                PanelStateInfo(HoneyType.OVERLAY_APPS, null, PanelState.TOGGLE))
        }
    }
}
