package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.context.getDisplayDeviceType
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.FreeEditMode
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.PopupFolderMode
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AddToStackedWidgetEventData
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.UpdateWorkspaceItemStyleData
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FreeGridViewModel constructor(
    private val context: Context,
    private val freeGridRepository: FreeGridRepository,
    private val honeySharedData: HoneySharedData
) :
    ViewModel(),
    LogTag {

    private val _items = ObservableArrayList<FreeGridItem>()

    private var configTargetItem : FreeGridItem? = null
    private var configWaitingItem : PendingItem? = null


    private lateinit var goToHomeScreen: () -> Unit
    private lateinit var dataObserver: FreeGridDataObserver

    private lateinit var widgetConfigurationRunnable: (Int, Boolean, Point?) -> Boolean


    // stacked widget
    private fun createStackedWidget(targetItem: FreeGridItem) : Job {
        return viewModelScope.launch {
            info("createStackedWidget targetItem=$targetItem")
            val stackedWidgetId = freeGridRepository.getNewItemId()
            val stackedWidget = insertNewStackedWidget(stackedWidgetId, targetItem)
            // The target leaves the grid and becomes the first child of the new stack, at order 0
            // under its id.
            freeGridRepository.update(targetItem, stackedWidgetId, 0, ContainerType.STACK_WIDGET)
            // The stack takes the target's place in the visible list; the target is not shown on
            // its own anymore.
            _items.remove(targetItem)
            _items.add(stackedWidget)
        }
    }

    private fun insertNewStackedWidget(stackedWidgetId: Int, targetItem: FreeGridItem): FreeGridItem {
        // The stack copies the target's page, position, span, scale, angle and elevation, so it
        // appears exactly where the target was.
        val stackedWidget = FreeGridItem.StackedWidget(
            id = stackedWidgetId,
            width = targetItem.spanX,
            height = targetItem.spanY,
            pageId = targetItem.pageId,
            x = targetItem.x,
            y = targetItem.y
        ).apply {
            scale = targetItem.scale
            angle = targetItem.angle
            elevation = targetItem.elevation
        }
        info("insertStackedWidget stackedWidget=$stackedWidget")
        freeGridRepository.insert(stackedWidget)
        return stackedWidget
    }

    private fun dragAddToStackedWidget(
        pageId: Int,
        x: Int,
        y: Int,
        widgetView: View,
        item: BaseItem,
        shouldOpenEdit: Boolean,
        dragType: DragType? = null
    ) {
        viewModelScope.launch {
            val findItem = _items.firstOrNull {
                it.isStackedWidgetItem() && it.pageId == pageId && it.x == x && it.y == y
            }
            if (findItem != null) {
                info("dropToStackedWidget stackedWidget=$findItem")

                val widgetItem = when(item) {
                    is FreeGridItem -> {
                        // When the edit view is to open, the dragged item stays in the list.
                        if (!shouldOpenEdit) {
                            _items.remove(item)
                        }
                        item
                    }
                    is PendingItem -> {
                        // A pending widget has no grid row yet, so it gets a new id and is stored
                        // at the drop position first.
                        val newWidgetId = freeGridRepository.getNewItemId()
                        val widget = FreeGridItem.Widget(
                            id = newWidgetId,
                            widgetId = item.widgetId,
                            componentName = item.componentName.flattenToShortString(),
                            width = item.spanX,
                            height = item.spanY,
                            pageId = pageId,
                            x = x,
                            y = y,
                            user = item.user
                        )
                        freeGridRepository.insert(widget)
                        widget
                    }
                    is WidgetItem -> {
                        item
                    }
                    else -> {
                        null
                    }
                }

                // Only a resolved WidgetItem is forwarded; any other item adds nothing to the
                // stack.
                if (widgetItem is WidgetItem) {
                    honeySharedData.getEvent("AddToStackedWidget")?.emit(
                        AddToStackedWidgetEventData(
                            findItem.id,
                            if (item is PendingItem) null else widgetView,
                            widgetItem,
                            shouldOpenEdit,
                            dragType?.fromState,
                            dragType?.fromId ?: 1
                        )
                    )
                }
            }
            // This runs even when no stack was found at the drop position.
            refreshItemsElevation(pageId)
        }
    }

    fun createStackedWidgetWithButton(targetItem: BaseItem, addItem: BaseItem) {
        info("create StackedWidget with button")
        // Throws ClassCastException unless addItem is a PendingItem, and smart-casts it for the
        // rest of the method.
        addItem as PendingItem

        // A widgetId of -1 means no widget is bound yet, so one is allocated and bound before the
        // configuration step needs a real id.
        if (addItem.widgetId == -1) {
            addItem.widgetId = allocateAndBindWidget(addItem.componentName, addItem.user)
        }
        if (!addItem.widgetFromAddItemActivity) {
            // When this returns true, the stack is not built now. The pending widget and its
            // target are kept in configWaitingItem and configTargetItem, and the method returns
            // early.
            if (widgetConfigurationRunnable(
                    addItem.widgetId,
                    true,
                    Point(addItem.spanX, addItem.spanY)
                )
            ) {
                configWaitingItem = addItem
                configTargetItem = targetItem as FreeGridItem
                return
            }
        }
        targetItem as FreeGridItem
        createStackedWidget(targetItem)
        // This looks up the stack by the target's page, x and y. It depends on the stack that
        // createStackedWidget inserts at that same position.
        addStackWidgetToRepository(addItem, targetItem)
    }

    private fun addStackWidgetToRepository(pending: PendingItem, targetItem: FreeGridItem) : Job {
        return viewModelScope.launch {
            val stacked = freeGridRepository.getStackedWidget(targetItem.pageId, targetItem.x, targetItem.y)
            val maxOrder = freeGridRepository.getMaxOrderFromStackedWidgetGroup(stacked.id)

            val newWidgetId = freeGridRepository.getNewItemId()
            val widget = FreeGridItem.Widget(
                id = newWidgetId,
                widgetId = pending.widgetId,
                componentName = pending.componentName.flattenToShortString(),
                width = pending.spanX,
                height = pending.spanY,
                user = pending.user,
                containerType = ContainerType.STACK_WIDGET,
                containerId = stacked.id,
                order = maxOrder + 1
            )
            freeGridRepository.insert(widget)
        }
    }

    fun handleDispatchTouchEvent(ev: MotionEvent?): Boolean? {
        // A null result leaves the event to default handling, and false is also returned when a
        // sticker does not take it. In PopupFolderMode every event is consumed and the folder
        // closes on ACTION_UP.
        return when (changedHoneyState) {
            is PopupFolderMode -> {
                if (ev?.action == MotionEvent.ACTION_UP) {
                    goToHomeScreen()
                }
                true
            }

            is FreeEditMode -> {
                // A null event yields null.
                ev?.let { event ->
                    val point = Point(event.rawX.toInt(), event.rawY.toInt())
                    val info = stickerOperator.canHandleTouchEvent(
                        dataObserver.getCurrentPageId(), point.x, point.y
                    )
                    // a sticker under the touch point takes the event
                    if (info == null) null else false
                }
            }

            else -> {
                null
            }
        }
    }

    internal fun addToStackedWidget(pageId: Int, x: Int, y: Int, item: WidgetItem) {
        viewModelScope.launch {
            // Nothing happens when no stack sits at this page and position. This path passes no
            // view and never opens the edit view.
            val findItem = _items.firstOrNull {
                it.isStackedWidgetItem() && it.pageId == pageId && it.x == x && it.y == y
            }
            if (findItem != null) {
                info("addToStackedWidget stackedWidget=$findItem")
                honeySharedData.getEvent("AddToStackedWidget")?.emit(
                    AddToStackedWidgetEventData(
                        findItem.id,
                        null,
                        item,
                        false
                    )
                )
            }
        }
    }

    private fun notifyChangedAppItemStyle(
        notifyStyle: ItemStyle? = commonItemStyle.value,
        displayDeviceType: Int? = context.getHomeContext().getDisplayDeviceType()
    ) {
        // Either missing value skips the event; both defaults are evaluated at each call.
        if (notifyStyle == null) return
        if (displayDeviceType == null) return
        viewModelScope.launch {
            info("notifyChangedIconSize $notifyStyle")
            honeySharedData.getEvent("UpdateWorkspaceItemStyle")?.emit(
                UpdateWorkspaceItemStyleData(
                    displayDeviceType,
                    notifyStyle.copyDeep()
                )
            )
        }
    }

    fun addToExistFolder(targetId: Int, dragItemList: List<DragItem>, updateIcon: Boolean, byDrop: Boolean = true) {
        val targetItem = getWorkspaceItem(targetId) ?: return
        for (dragItem in dragItemList) {
            info("addToExistFolder source:${dragItem.item}  target:$targetItem")
            // Items that are not IconItem are skipped.
            val draggedItem = dragItem.item as? IconItem ?: continue
            viewModelScope.launch {
                addItemToFolder(targetItem, draggedItem, updateIcon, this, dragItem, byDrop)
            }
            // The item leaves the list right away, while the launched coroutine may still be
            // adding it to the folder.
            removeItemWithoutDBUpdate(draggedItem.id, "addToExistFolder")
        }
    }

    fun notifyFolderItemsChanged(itemId: Int, doOnEnd: (() -> Unit)? = null) {
        getWorkspaceItem(itemId)?.let {
            dataObserver.notifyFolderItemsChanged(it, doOnEnd)
        }
    }

    fun removeItemWithoutDBUpdate(id: Int, reason: String = "") {
        info("removeItemWithoutDBUpdate, id=$id, reason{$reason}")
        // An unknown id is a no-op; otherwise elevations on the removed item's page are
        // recomputed.
        getWorkspaceItem(id)?.let {
            _items.remove(it)
            refreshItemsElevation(it.pageId)
        }
    }
}
