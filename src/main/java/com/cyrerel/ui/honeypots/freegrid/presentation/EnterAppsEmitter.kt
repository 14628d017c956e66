/*
 * Emits the BUTTON entry method on the shared "EnterApps" event while suspended. If no such event
 * is found, nothing is emitted.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.EnterAppscreenMethod

internal class EnterAppsEmitter(
    private val adapter: FreeGridFastRecyclerViewAdapter,
) {
    suspend operator fun invoke() {
        adapter.honeySharedData.getEvent<EnterAppscreenMethod>("EnterApps")
            ?.emit(EnterAppscreenMethod.BUTTON)
    }
}
