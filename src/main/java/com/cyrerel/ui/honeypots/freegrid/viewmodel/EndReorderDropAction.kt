/*
 * Handles one dragged item at the end of a reorder drop: decides whether the drag is external,
 * asks the view model for a free cell, then places a pending item there, updates or inserts the
 * item, or adds it to outsideItems. hasAnyItemPlaced is a shared Ref, so a placement made here is
 * seen by the caller and by later items.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Point
import android.graphics.Rect

import com.cyrerel.common.utils.then
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.sdk.source.entity.PendingItem

import kotlin.jvm.internal.Ref

private class EndReorderDropAction(
    private val dragInfo: DragInfo,
    private val draggedItem: DragItem,
    private val viewModel: FreeGridViewModel,
    private val index: Int,
    private val vacantPosition: IntArray,
    private val dropViewRect: Rect,
    private val hasAnyItemPlaced: Ref.BooleanRef,
    private val droppedPageId: Int,
    private val outsideItems: ArrayList<BaseItemWithInsertInfo>
) : Function0<Unit> {
    override fun invoke() {
        var isExternalDrag = false
        // Drags from an open folder, the hotseat or stacked-widget editing count as external; a
        // null answer counts as no.
        if (dragInfo.from(HomeScreen.OpenFolder) == true || 
            dragInfo.from(HoneyType.HOTSEAT) == true || 
            dragInfo.from(HomeScreen.StackedWidgetEdit) == true) {
            isExternalDrag = true
        }
        // The item's own origin is checked after the drag source, and the history check runs last,
        // so it overrides a hotseat result.
        draggedItem.from(HoneyType.HOTSEAT)?.then { isExternalDrag = true }
        draggedItem.from(HoneyType.HISTORY)?.then { isExternalDrag = false }
        
        val found = viewModel.findDropPosition(index, vacantPosition, dropViewRect)
        if (found) {
            hasAnyItemPlaced.element = true
            // A pending item takes the pending-widget path at the found cell and returns before
            // updateOrInsertItem runs.
            if (draggedItem.item is PendingItem) {
                viewModel.handlePendingWidgetAndShortcutDrop(
                    draggedItem.item as PendingItem,
                    droppedPageId,
                    Point(vacantPosition.get(0), vacantPosition.get(1))
                )
                viewModel.pendingWidgetDropped = true
                return
            }
            viewModel.updateOrInsertItem(
                draggedItem.item,
                droppedPageId,
                vacantPosition.get(0),
                vacantPosition.get(1),
                isExternalDrag
            )
        } else if (!viewModel.shouldCancel(draggedItem.item, dragInfo, hasAnyItemPlaced.element) && hasAnyItemPlaced.element) {
            outsideItems.add(BaseItemWithInsertInfo(draggedItem.item, !isExternalDrag))
        }
    }
}
