package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Point
import android.graphics.Rect
import android.os.RemoteException
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModel
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.OtherType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.honeypots.freegrid.domain.model.DragViewInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import kotlinx.coroutines.flow.StateFlow

// This file shows part of the FreeGridViewModel class. This part handles drag end and
// drop placement, pending widget id cleanup, item update and insertion, and the elevation
// ordering of free grid items.
// Members used here but declared in other parts:
//   val cellLayoutSize: Point
//   val defaultPageRank: Int
//   fun addToHome(list: List<BaseItemWithInsertInfo>, pageRank: Int, animate: Boolean = false, replace: Boolean = false, type: DisplayType? = null): FreeGridItem
//   internal fun findDropPosition(index: Int, vacant: IntArray, droppedRect: Rect): Boolean
//   private fun createNewItem(baseItem: BaseItem, pageId: Int, x: Int, y: Int, update: Boolean, animate: Boolean): FreeGridItem?
//   fun getPageIdByRank(pageRank: Int): Int
//   class GuideLineOption
class FreeGridViewModel(
    internal val freeGridRepository: FreeGridRepository,
    internal val honeyDataSource: HoneyDataSource,
    private val appWidgetHost: HoneyAppWidgetHost,
    private val horizontalGuideLine: StateFlow<GuideLineOption>,
    private val verticalGuideLine: StateFlow<GuideLineOption>,
) : ViewModel(), LogTag {

    private var isItemDragged: Boolean = false
    private var dropPointBasedOnCellLayout: Point? = null

    private val _items = ObservableArrayList<FreeGridItem>()
    private val _droppedItems = ObservableArrayList<FreeGridItem>()

    /**
     * Drops the dragged items onto the grid and returns true only if at least one of them was
     * placed. The first drag item's span is applied to every item that is moved.
     */
    fun endReorder(droppedPage: Int, dragInfo: DragInfo, dragViewInfo: DragViewInfo, dropped: Boolean): Boolean {
        val span = dragInfo.dragItems[0].span
        _droppedItems.clear()
        isItemDragged = false

        val dropPoint = IntArray(2)
        val dropPageId = getPageIdByRank(droppedPage)
        // Items are handled from highest id to lowest, and the index in this order is what
        // findDropPosition uses to place each one.
        val items = dragInfo.dragItems.sortedWith(compareByDescending<DragItem> { it.item.id })

        val reservedItems = mutableListOf<BaseItemWithInsertInfo>()
        var hasAnyItemPlaced = false

        // When dropped, the rect is pulled back inside the layout or snapped to a guide line.
        // Otherwise the drag view rect is used as it is.
        val droppedRect = if (dropped) getDroppedRect(dragViewInfo) else dragViewInfo.dragViewRect
        val dropViewRect = dragViewInfo.dragViewRect
        dropPointBasedOnCellLayout = Point(dropViewRect.left, dropViewRect.top)
        info("endReorder, dropViewRect: ${dragViewInfo.dragViewRect} -> $droppedRect")

        // Once one item has been placed, every later item that cannot be placed, or is not on this
        // grid yet, is reserved and sent home in a single addToHome call.
        items.forEachIndexed { index, draggedItem ->
            existOrNotExistOperation(_items, predicate = {
                it.id == draggedItem.item.id
            }, doOnExist = {
                if (findDropPosition(index, dropPoint, droppedRect)) {
                    hasAnyItemPlaced = true
                    updateToDropPoint(it, Point(dropPoint[0], dropPoint[1]), dropPageId, span)
                } else if (hasAnyItemPlaced) {
                    reservedItems.add(BaseItemWithInsertInfo(draggedItem.item, false))
                }
            }, doOnNotExist = {
                if (hasAnyItemPlaced) {
                    reservedItems.add(BaseItemWithInsertInfo(draggedItem.item, false))
                } else if (!shouldCancel(draggedItem.item, dragInfo, hasAnyItemPlaced) &&
                    findDropPosition(index, dropPoint, droppedRect)
                ) {
                    hasAnyItemPlaced = true
                    updateOrInsertItem(draggedItem.item, dropPageId, dropPoint[0], dropPoint[1])
                }
            })

        }
        if (hasAnyItemPlaced && reservedItems.isNotEmpty()) addToHome(reservedItems, defaultPageRank)
        info("endReorder $hasAnyItemPlaced")
        return hasAnyItemPlaced
    }

    // Shifts the drag view rect back inside the cell layout, or onto a visible center guide line.
    private fun getDroppedRect(dragViewInfo: DragViewInfo): Rect {
        // The real view rect decides how far to shift, but the shift is applied to the drag view
        // rect. For example, left = -20 moves the rect 20 to the right, and right = 1030 in a
        // layout 1000 wide moves it 30 to the left.
        val droppedRect = dragViewInfo.realViewRect
        val dropViewRect = dragViewInfo.dragViewRect

        val droppedLeftX = when {
            // Staying inside the layout comes before the guide line: the guide line snap only
            // applies when neither edge is out of bounds.
            droppedRect.left < 0 -> Math.abs(droppedRect.left)
            droppedRect.right > cellLayoutSize.x -> cellLayoutSize.x - droppedRect.right
            // Moves the drag view center onto the middle of the layout.
            verticalGuideLine.value.visibility == View.VISIBLE -> cellLayoutSize.x /2 - dragViewInfo.dragViewCenter.x
            else -> 0
        }
        val droppedTopY = when {
            droppedRect.top < 0 -> Math.abs(droppedRect.top)
            droppedRect.bottom > cellLayoutSize.y -> cellLayoutSize.y - droppedRect.bottom
            horizontalGuideLine.value.visibility == View.VISIBLE -> cellLayoutSize.y /2 - dragViewInfo.dragViewCenter.y
            else -> 0
        }
        return Rect(dropViewRect.left + droppedLeftX, dropViewRect.top + droppedTopY,
            dropViewRect.right + droppedLeftX, dropViewRect.bottom + droppedTopY)
    }

    /**
     * Always returns false once any item has been placed.
     */
    internal fun shouldCancel(draggedItem: BaseItem, dragInfo: DragInfo, hasAnyItemPlaced: Boolean): Boolean {
        return (draggedItem is PendingItem || dragInfo.from(HomeScreen.OpenFolder) ||
                dragInfo.from(HoneyType.HOTSEAT) || dragInfo.from(AppScreen.OpenFolder) ||
                dragInfo.from(AppScreen.Normal) || dragInfo.from(OtherType.QUICK_OPTION)
                ) && !hasAnyItemPlaced
    }

    fun deletePendingWidgetId(draggedItem: BaseItem, reason: String) {
        (draggedItem as? PendingItem)?.run {
            // A widget id of -1 means no widget id was allocated.
            if (!isShortcut && widgetId != -1) {
                try {
                    // This return leaves the whole function, because run is inline. If reading the
                    // ids throws, the id is deleted anyway.
                    if (!appWidgetHost.appWidgetIds.contains(widgetId)) return
                } catch (e: RemoteException) { }

                appWidgetHost.deleteAppWidgetId(widgetId, reason, draggedItem.id)
            }
        }
    }

    /**
     * Returns null when no item on the grid has targetId.
     */
    fun updateChangedSpannableItem(targetPage: Int, targetCell: Point, widgetSpan: Point, targetId: Int): Unit? = _items.find {
        it.id == targetId
    }?.let {
        updateResizedItem(it, targetCell, targetPage, widgetSpan)
    }

    private fun <T> existOrNotExistOperation(
        items: ObservableArrayList<T>,
        predicate: (T) -> Boolean,
        doOnExist: (T) -> Unit = doOnExist@{},
        doOnNotExist: () -> Unit = doOnNotExist@{}
    ) {
        items.find(predicate)?.let { doOnExist(it) } ?: run { doOnNotExist() }
    }

    /**
     * A position of -1 leaves the item where it is, but it is still recorded as dropped and saved.
     */
    private fun updateToDropPoint(droppedItem: FreeGridItem, droppedPosition: Point, droppedPageId: Int, itemSpan: Point) {
        if (droppedPosition.x != -1 && droppedPosition.y != -1) {
            droppedItem.setPos(droppedPosition.x, droppedPosition.y)
            if (droppedItem is SpannableItem) {
                droppedItem.spanX = itemSpan.x
                droppedItem.spanY = itemSpan.y
            }
            // Closes the elevation gap on the old page first, then puts the item above everything
            // on the new page.
            if (droppedItem.pageId != droppedPageId) {
                refreshItemsElevation(droppedItem.pageId, droppedItem.id)
                droppedItem.pageId = droppedPageId

                bringToTopOnPage(droppedItem)
            }
            info("add drop item to items to ${droppedItem.x}, ${droppedItem.y}, pageId: ${droppedItem.pageId}")
        }
        _droppedItems.add(droppedItem)
        freeGridRepository.update(droppedItem)
    }

    private fun updateResizedItem(resizedItem: FreeGridItem, droppedCell: Point, droppedPage: Int, itemSpan: Point) {
        if (droppedCell.x != -1 && droppedCell.y != -1) {
            resizedItem.setPos(droppedCell.x, droppedCell.y)
            resizedItem.item.let {
                if (it is SpannableItem) resizedItem.initSpan(itemSpan.x, itemSpan.y)
            }
            resizedItem.pageId = getPageIdByRank(droppedPage)
            info("update item resized ${resizedItem.x}, ${resizedItem.y} ${resizedItem.spanX} ${resizedItem.spanY}")
        }
        freeGridRepository.update(resizedItem)
    }

    fun updateOrInsertItem(baseItem: BaseItem, pageId: Int, x: Int, y: Int, update: Boolean = false, animate: Boolean = true): FreeGridItem? {
        info("updateOrInsertItem, update? $update, baseItem: $baseItem")
        val item = _items.find {
            it.id == baseItem.id
        }
        if (item != null) {
            // An item that is already on the grid is returned unchanged unless update is
            // requested.
            if (!update) return item
            _items.remove(item)
        }
        // A non-update call always inserts. An update also inserts when the item has no id (-1).
        val isNew = !update || baseItem.id == -1
        val freeGridItem = createNewItem(baseItem, pageId, x, y, update, animate)
        freeGridItem?.run {
            bringToTopOnPage(this, false)
            _items.add(this)
            if (isNew) {
                freeGridRepository.insert(this)
            } else {
                freeGridRepository.update(this)
            }
            info("updateOrInsertItem, $isNew $this")
        }
        return freeGridItem
    }

    /**
     * Gives the item an elevation equal to the count of other items on its page, one above the
     * highest after renumbering. For example, with 3 others at 0..2, the item gets 3.
     */
    private fun bringToTopOnPage(item: FreeGridItem, fromDB: Boolean = false) {
        if (!fromDB) refreshItemsElevation(item.pageId, item.id)

        val elevation = if (fromDB) honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, item.pageId).size
        else _items.filter { it.pageId == item.pageId && it.id != item.id }.size
        item.elevation = elevation

        info("bringToTopOnPage, id: ${item.id}, elevation = ${item.elevation}, fromDB = $fromDB")
    }

    private fun refreshItemsElevation(pageId: Int, exceptItemId: Int? = null) {
        info("refreshItemsElevation, pageId = $pageId, exceptItem: $exceptItemId\n" +
                "from {${Throwable().stackTrace[2]}}")
        val itemsInPage = _items.filter {
            if (exceptItemId != null) it.pageId == pageId && it.id != exceptItemId else it.pageId == pageId
        }.sortedBy { it.elevation }

        // Renumbers elevations on the page to 0..n-1 in their current order, saving only the items
        // that changed.
        itemsInPage.forEachIndexed { index, refreshedFGItem ->
            val item = _items.find { it.id == refreshedFGItem.id }
            item?.let {
                val position = _items.indexOf(item)
                if (item.elevation != index) {
                    // Setting the same object back at its index makes the observable list notify
                    // its listeners of the change.
                    _items[position] = item.apply { item.elevation = index }
                    freeGridRepository.update(item)
                }
            }
        }
    }

    fun printElevationLog(pageId: Int) {
        info("printElevation, pageId: $pageId")
        _items.filter { it.pageId == pageId }
            .sortedBy { it.elevation }
            .forEach {
                info("\televation = ${it.elevation}, item = $it")
            }
    }
}
