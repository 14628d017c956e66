/*
 * Moves a free-grid workspace icon through accessibility actions. Each grid cell acts as a virtual
 * view whose id is a row-major cell index. That index is turned into a cell point for hit-testing,
 * bounds, spoken descriptions and the final move. startMoveItem turns the shared move mode on,
 * installs the touch helper on the recycler view and shows the edit guide, and endMoveItem
 * reverses these steps. When a cell is chosen, moveItem either relocates the icon, drops it into
 * the folder there, or combines both items into a new folder, and announces the result.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.A11yMovableItem
import com.cyrerel.sdk.source.entity.AccessibilityMoveItemData
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.MoveItemFrom
import com.cyrerel.ui.common.AnnounceResources
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.accessibility.AccessibilityMoveOperator
import com.cyrerel.ui.common.accessibility.CustomAction
import com.cyrerel.ui.common.accessibility.HoneyExploreByTouchHelper
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FreeGridAccessibilityMoveOperator(
    override val iconView: IconView,
    override val accessibilityUtils: AccessibilityUtils,
    private val freeGridCellLayout: FreeGridCellLayout,
    private val fastRecyclerView: FastRecyclerView,
    private val freeGridViewModel: FreeGridViewModel,
    val honeySharedData: HoneySharedData?,
) : AccessibilityMoveOperator(iconView, accessibilityUtils, freeGridCellLayout) {
    /**
     * Supplies the spoken strings for cell descriptions and move results.
     */
    private val announceResources = AnnounceResources(context)

    override fun getScope(): CoroutineScope = fastRecyclerView.viewScope

    override fun startMoveItem() {
        accessibilityUtils.setMoveMode(true, MoveItemFrom.WORKSPACE)
        // The start event is sent only when the shared move source reads WORKSPACE after the mode
        // change.
        if (accessibilityUtils.moveFrom == MoveItemFrom.WORKSPACE) {
            sendMoveEvent(true)
        }
        // These are assigned before the base start runs, so the recycler view and a fresh helper
        // for this operator are in place by then.
        host = fastRecyclerView
        honeyExploreByTouchHelper = HoneyExploreByTouchHelper(this)
        // endMoveItem passes 0 to the same call to undo this.
        fastRecyclerView.adapter?.updateItemAccessibility(4)
        freeGridCellLayout.setEditGuideVisible(View.VISIBLE)
        super.startMoveItem()
    }

    override fun endMoveItem(reason: CustomAction.EndReason) {
        // SELF sends the end event. PAIR drops the icon from this layout. Any other reason does
        // neither, but all reasons still reset the mode, item accessibility and guide below.
        when (reason) {
            CustomAction.EndReason.SELF -> sendMoveEvent(false)
            CustomAction.EndReason.PAIR -> removeItemIfNeeded()
            else -> {}
        }
        accessibilityUtils.setMoveMode(false, MoveItemFrom.WORKSPACE)
        fastRecyclerView.adapter?.updateItemAccessibility(0)
        freeGridCellLayout.setEditGuideVisible(View.INVISIBLE)
        super.endMoveItem(reason)
    }

    /**
     * Only the first view-model entry with a matching id is removed. If nothing matches, only the
     * view removal happens.
     */
    private fun removeItemIfNeeded() {
        if (accessibilityUtils.moveFrom == MoveItemFrom.WORKSPACE) {
            freeGridCellLayout.removeHoney(iconView.view)
            freeGridViewModel.items.find { item ->
                item.item.id == iconView.itemId
            }?.let {
                freeGridViewModel.items.remove(it)
            }
        }
    }

    /**
     * Example: with cellX 5, id 13 resolves to point (3, 2). The item found at that point decides
     * the branch.
     */
    override suspend fun moveItem(id: Int) {
        var selectedItem = freeGridViewModel.getWorkspaceItem(iconView.itemId)

        // Items dragged in from the hotseat are not yet on the workspace
        if (selectedItem == null && accessibilityUtils.moveFrom == MoveItemFrom.HOTSEAT) {
            selectedItem = freeGridViewModel.createBaseItemForMove(iconView.itemId)
        }

        val movePoint = idToPoint(id)
        val pointedItem = freeGridCellLayout.getItemByPoint(movePoint)
        val moveType = moveType(selectedItem, pointedItem)
        when (moveType) {
            CustomAction.MoveType.MOVE_TO_POINT -> {
                if (selectedItem != null) {
                    // The target page comes from this layout's page index, so the move stays on
                    // the page being shown.
                    freeGridViewModel.updateOrInsertItem(
                        selectedItem.item,
                        freeGridViewModel.getPageIdByRank(freeGridCellLayout.pageIndex),
                        movePoint.x,
                        movePoint.y,
                        true,
                        false,
                    )
                    freeGridCellLayout.announceForAccessibility(announceResources.getItemMoved())
                }
            }

            CustomAction.MoveType.MOVE_TO_FOLDER -> {
                if (pointedItem != null) {
                    freeGridViewModel.addItemToFolder(iconView.itemId, pointedItem.id)
                    // Once the view model has the item in the folder, its icon view no longer
                    // belongs on the grid.
                    freeGridCellLayout.removeHoney(iconView.view)
                    freeGridCellLayout.announceForAccessibility(
                        announceResources.getMovedIntoFolder()
                    )
                }
            }

            CustomAction.MoveType.MAKE_FOLDER -> {
                if (selectedItem != null && pointedItem != null) {
                    val items = listOf(selectedItem.item, pointedItem.item)
                    freeGridViewModel.createFolder(items)
                    freeGridCellLayout.announceForAccessibility(
                        announceResources.getFolderCreated()
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * An empty target cell, or the icon's own cell, means a plain move. Another item there means
     * joining it, either into its existing folder or into a new one.
     */
    private fun moveType(selectedItem: FreeGridItem?, pointedItem: FreeGridItem?): CustomAction.MoveType {
        if (selectedItem == null || pointedItem == null) {
            return CustomAction.MoveType.MOVE_TO_POINT
        }

        if (selectedItem.item.id == pointedItem.item.id) {
            return CustomAction.MoveType.MOVE_TO_POINT
        }

        return if (pointedItem.item is FolderItem) {
            CustomAction.MoveType.MOVE_TO_FOLDER
        } else {
            CustomAction.MoveType.MAKE_FOLDER
        }
    }

    /**
     * Example: a 5 x 6 grid gives 30 virtual views, ids 0 to 29.
     */
    override fun getCellSize(): Int {
        return freeGridCellLayout.cellX * freeGridCellLayout.cellY
    }

    /**
     * No cell is offered if the moving item can't be resolved. An occupied cell is refused when
     * the mover is a folder or the occupant is not A11yMovableItem. The icon's own cell stays
     * available unless the icon is a folder.
     */
    override suspend fun shouldMakeVirtualView(id: Int): Boolean {
        val selectedItem = freeGridViewModel.getWorkspaceItem(iconView.itemId)
            ?: if (accessibilityUtils.moveFrom == MoveItemFrom.HOTSEAT) {
                freeGridViewModel.createBaseItemForMove(iconView.itemId)
            } else null
        if (selectedItem != null) {
            val pointedItem = freeGridCellLayout.getItemByPoint(idToPoint(id))
            return if (pointedItem != null
                && (selectedItem.isFolderItem || pointedItem.item !is A11yMovableItem)) {
                false
            } else {
                true
            }
        }

        return false
    }

    override fun getCellRect(id: Int): Rect {
        val point = idToPoint(id)
        val cellWidth = freeGridCellLayout.cellWidth
        val cellHeight = freeGridCellLayout.cellHeight
        // Example: padding 16, cellWidth 100 and x = 3 give left = 16 + 300 = 316.
        val left = fastRecyclerView.paddingLeft + point.x * cellWidth
        val top = fastRecyclerView.getTopMarginForSyncOnGuide() + point.y * cellHeight
        return Rect(left, top, left + cellWidth, top + cellHeight)
    }

    override fun getContentDescription(id: Int): String {
        val point = idToPoint(id)
        val pointedItem = freeGridCellLayout.getItemByPoint(point)?.item
        // The icon's own cell and cells with non-movable occupants are described as empty cells.
        // The occupant's label fills both arguments of the create-folder phrase.
        return if (pointedItem != null && pointedItem.id != iconView.itemId && pointedItem is A11yMovableItem) {
            val label = pointedItem.a11yLabel
            if (pointedItem is FolderItem) {
                announceResources.getAddToFolder(label)
            } else {
                announceResources.getCreateFolder(label, label)
            }
        } else {
            announceResources.getMoveToEmptyCell(point)
        }
    }

    /**
     * Row-major: x is the column (id mod cellX) and y is the row (id div cellX).
     */
    private fun idToPoint(id: Int): Point =
        Point(id % freeGridCellLayout.cellX, id / freeGridCellLayout.cellX)

    override fun sendMoveEvent(isStart: Boolean) {
        // Emission is launched in the view model's scope. Nothing is emitted when the shared data
        // is null or returns no event.
        freeGridViewModel.viewModelScope.launch {
            val event = honeySharedData?.getEvent<AccessibilityMoveItemData>("AccessibilityMoveItem")
            event?.emit(
                AccessibilityMoveItemData(
                    isStart,
                    MoveItemFrom.WORKSPACE,
                    iconView.view,
                )
            )
        }
    }
}
