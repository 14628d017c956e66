/*
 * Emits a "UniversalMoveItem" event for the source view with a bundle marked actionMenu "REMOVE".
 * Unlike SendMoveToOtherCoroutine, it does not first check that the view's item exists in the view
 * model.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AccessibilityMoveItemData
import com.cyrerel.sdk.source.entity.MoveItemFrom

internal class SendRemoveEventCoroutine(
    private val adapter: FreeGridFastRecyclerViewAdapter,
    private val sourceView: View
) {
    suspend operator fun invoke() {
        adapter.honeySharedData.getEvent<Pair<AccessibilityMoveItemData, Bundle?>>("UniversalMoveItem")
            ?.emit(Pair(
                AccessibilityMoveItemData(false, MoveItemFrom.WORKSPACE, sourceView),
                bundleOf("actionMenu" to "REMOVE")
            ))
    }
}
