/*
 * Emits a move-start or move-end event on the shared "UniversalMoveItem" event, marked as coming
 * from the workspace. It does so only when the source view's id matches an item in the view model,
 * and the caller's bundle is passed on unchanged.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.os.Bundle
import android.view.View

import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AccessibilityMoveItemData
import com.cyrerel.sdk.source.entity.MoveItemFrom
import com.cyrerel.sdk.transition.SearchableView

internal class SendMoveToOtherCoroutine(
    private val adapter: FreeGridFastRecyclerViewAdapter,
    private val sourceView: View,
    private val isStart: Boolean,
    private val bundle: Bundle?
) {
    suspend operator fun invoke() {
        // Nothing is emitted if no item matches or if getEvent returns null.
        adapter.viewModel.items.firstOrNull { it.item.id == (sourceView as SearchableView).itemId }
            ?.let {
                adapter.honeySharedData.getEvent<Pair<AccessibilityMoveItemData, Bundle?>>("UniversalMoveItem")
                    ?.emit(Pair(
                        AccessibilityMoveItemData(isStart, MoveItemFrom.WORKSPACE, sourceView), bundle
                    ))
            }
    }
}
