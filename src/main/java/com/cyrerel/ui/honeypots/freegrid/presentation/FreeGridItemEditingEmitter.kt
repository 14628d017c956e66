/*
 * Emits a FreeGridItemEvent wrapping the held view on the shared "StartFreeGridItemEditing" event
 * while suspended. If the event lookup returns null, nothing is emitted.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.FreeGridItemEvent

internal class FreeGridItemEditingEmitter(
    private val adapter: FreeGridFastRecyclerViewAdapter,
    private val view: View,
)
{
    suspend operator fun invoke() {
        adapter.honeySharedData.getEvent<FreeGridItemEvent>("StartFreeGridItemEditing")
            ?.emit(FreeGridItemEvent(view))
    }
}
