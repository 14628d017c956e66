package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Point
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.source.CyreRelPackageSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.model.IconItemDataCreator
import com.cyrerel.ui.common.widget.WidgetDropAcceptable
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class FreeGridViewModel @Inject constructor(
    private val freeGridRepository: FreeGridRepository,
    private val iconItemDataCreator: IconItemDataCreator,
    private val honeyDataSource: HoneyDataSource,
    private val cyreRelPackageSource: CyreRelPackageSource,
) : ViewModel(), LogTag {

    private val _items: ObservableArrayList<FreeGridItem> = ObservableArrayList()

    private val items: ObservableList<FreeGridItem> = _items

    val openFolderFlow: MutableSharedFlow<FreeGridItem> = MutableSharedFlow()

    /**
     * Must be assigned before any PendingItem drop reaches isConfigActivityItem, or reading this
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var widgetConfigurationRunnable: (Int?, Boolean, Point) -> Boolean


    /**
     * These fields hold a widget drop that is waiting on a configuration activity, with the widget
     * it should be stacked onto.
     */
    private var configTargetItem: FreeGridItem? = null
    private var configWaitingItem: PendingItem? = null
    private var pendingWidgetDropped = false


    fun createFolder(items: List<BaseItem>): Job {
        return viewModelScope.launch {
            // The first item found on the workspace becomes the folder's target. If none is found,
            // nothing is created.
            val targetItem = items.firstNotNullOfOrNull { getWorkspaceItem(it.id) } ?: return@launch
            val folderId = freeGridRepository.getNewItemId()
            val folder = insertFolderItem(folderId, targetItem)
            // Every item is moved into the folder with its list position as rank (0, 1, 2…),
            // including items that were not on the workspace.
            items.forEachIndexed { index, item ->
                getWorkspaceItem(item.id)?.let { _items.remove(it) }
                freeGridRepository.update(item.id, folderId, index, ContainerType.FOLDER)
            }
            _items.add(folder)
            refreshItemsElevation(folder.pageId)
        }
    }

    fun createFolderByDrop(targetId: Int, dragItemList: List<DragItem>, scale: Float = 1f, angle: Float = 0f): Job {
        return viewModelScope.launch {
            val targetItem = getWorkspaceItem(targetId) ?: return@launch
            info ( "createFolderByDrop targetItem=$targetItem")
            val id = freeGridRepository.getNewItemId()
            val folders = insertFolderItem(id, targetItem).apply {
                this.scale = scale
                this.angle = angle
            }
            // The drop target becomes rank 0 in the new folder.
            freeGridRepository.update(targetItem, id, 0, ContainerType.FOLDER)
            _items.remove(targetItem)
            // Source page ids are read before the loop below removes the dragged items from
            // _items. distinct() ensures each page's elevation is refreshed once.
            val elevatedPageIds = dragItemList.mapNotNull { dragItem ->
                val fromPageId = getWorkspaceItem(dragItem.item.id)?.pageId
                fromPageId?.let {
                    fromPageId
                }
            }.distinct()
            // Remove the dragged items from the workspace
            dragItemList.forEach { dragItem ->
                val targetItem = getWorkspaceItem(dragItem.item.id)
                targetItem?.let {
                    info ( "createFolderByDrop dragItem=$targetItem")
                    _items.remove(targetItem)
                }
            }
            _items.add(folders)
            elevatedPageIds.forEach {
                refreshItemsElevation(it)
            }
        }
    }

    fun createFolderInOpenFolder(items: List<BaseItem>, openFolderId: Int, defaultPageRank: Int): Job {
        return viewModelScope.launch {
            // The folder is created with id -1. Its real id comes from addToHome.
            val newFolderItem = iconItemDataCreator.createFolderItem(
                -1,
                itemFunction = { folderId: Int, _: IconItem -> notifyFolderItemsChanged(folderId) }
            )
            val insertedFolder = addToHome(listOf(BaseItemWithInsertInfo(newFolderItem)), defaultPageRank).also {
                // The open folder's contents are refreshed only if that folder is on this grid.
                _items.firstOrNull { item -> item.item.id == openFolderId }?.also { folderItem->
                    notifyFolderItemsChanged(openFolderId)
                }
            }
            var index = 0
            // If addToHome returns null, no items are moved and no folder is opened.
            insertedFolder?.let {
                items.forEach { item->
                    freeGridRepository.update(item.id, insertedFolder.id, index++, ContainerType.FOLDER)
                }
                openFolderFlow.emit(insertedFolder)
            }
        }
    }


    // Drop target type 0 is a single widget, 1 an existing stacked widget
    fun onWidgetDropOntoWidgetDropTarget(destView: WidgetDropAcceptable, dragWidget: View, widgetItem: BaseItem) {
        info( "onWidgetDropOntoWidgetDropTarget")
        val dropTargetType = destView.dropTargetType
        if (dropTargetType == 0 && destView is WidgetHostViewContainer) {
            val item = _items.firstOrNull { it is WidgetItem && it.appWidgetId == destView.appWidgetId }
            item?.let { targetItem ->
                info( "create StackedWidget with Drag & Drop")
                if (widgetItem is PendingItem) {
                    // An id of -1 means no widget id has been bound yet. Allocation happens once,
                    // so a retried drop reuses the bound id.
                    if (widgetItem.widgetId == -1) {
                        widgetItem.widgetId = allocateAndBindWidget(widgetItem.componentName, widgetItem.user)
                    }

                    // This is set before the configuration check, so it stays true even when
                    // stacking is deferred.
                    pendingWidgetDropped = true
                    if (isConfigActivityItem(widgetItem, widgetItem.widgetId)) {
                        configWaitingItem = widgetItem
                        configTargetItem = targetItem
                        // The stack is not built yet; configWaitingItem and configTargetItem keep
                        // the drop so it can be finished later.
                        return
                    }
                }
                // A single widget must become a stacked widget before the dragged widget can join
                // it at the same page and x/y.
                createStackedWidget(targetItem)
                dragAddToStackedWidget(targetItem.pageId, targetItem.x, targetItem.y, dragWidget, widgetItem, false)
            }
        } else if(destView.dropTargetType == 1){
            val item = _items.firstOrNull { it.id == destView.containerId }
            item?.let { targetItem ->
                if (widgetItem is PendingItem) {
                    if (widgetItem.widgetId == -1) {
                        widgetItem.widgetId = allocateAndBindWidget(widgetItem.componentName, widgetItem.user)
                    }

                    pendingWidgetDropped = true
                    if (isConfigActivityItem(widgetItem, widgetItem.widgetId)) {
                        configWaitingItem = widgetItem
                        configTargetItem = targetItem
                        return
                    }
                }
                dragAddToStackedWidget(targetItem.pageId, targetItem.x, targetItem.y, dragWidget, widgetItem, false)
            }
        }
    }

    private fun isConfigActivityItem(widgetItem: PendingItem, allocatedWidgetId: Int): Boolean {
        // Widgets from the add-item activity never go through the configuration activity. Other
        // widgets ask widgetConfigurationRunnable, passing the span as Point(spanX, spanY).
        return if (widgetItem.widgetFromAddItemActivity) {
            false
        } else {
            widgetConfigurationRunnable.invoke(allocatedWidgetId, true, Point(widgetItem.spanX, widgetItem.spanY))
        }
    }


    /**
     * Folders and stacked widgets go through their own removal paths. Other items are removed from
     * the list and deleted from the repository.
     */
    fun removeWorkspaceItem(id: Int) {
        val item = getWorkspaceItem(id) ?: return
        if (item is FreeGridItem.Folder) {
            removeFolder(id)
        } else if (item is FreeGridItem.StackedWidget) {
            removeStackedWidget(id, null)
        } else {
            _items.remove(item)
            freeGridRepository.delete(item,"remove freegrid item")
        }
    }

    fun removeFolder(folderId: Int, remainItem: IconItem? = null) {
        val folder = _items.firstOrNull { it.item.id == folderId }
        if (folder == null) {
            warn("removeFolder target folder is not exist - $folderId")
            return
        }
        _items.remove(folder)
        freeGridRepository.delete(folder, "removeFolder")
        if (remainItem != null) {
            // The remaining icon takes the folder's place on the page
            val remainFreeGridItem = when (remainItem) {
                is AppItem -> FreeGridItem.App(remainItem, folder.pageId, folder.x, folder.y)
                is ShortcutItem -> if (remainItem.isDeepShortcut) {
                    FreeGridItem.DeepShortcut(remainItem, folder.pageId, folder.x, folder.y)
                } else {
                    FreeGridItem.Shortcut(remainItem, folder.pageId, folder.x, folder.y)
                }
                is PairAppsItem -> FreeGridItem.PairApps(remainItem, folder.pageId, folder.x, folder.y)
                is AppsButtonItem -> FreeGridItem.AppsButton(remainItem, folder.pageId, folder.x, folder.y)
                else -> {
                    warn("removeFolder why this is not app? $remainItem")
                    null
                }
            }?.apply {
                scale = folder.scale
                angle = folder.angle
                elevation = folder.elevation
            }
            // A hidden app is not put back on the grid, even though the folder has already been
            // deleted.
            val isHiddenApp = remainFreeGridItem is FreeGridItem.App &&
                cyreRelPackageSource.hiddenItems.contains(remainFreeGridItem.item.component)
            if (!isHiddenApp && remainFreeGridItem != null) {
                // If the item's record is gone from the data source, it is only logged and not
                // re-added.
                if (honeyDataSource.getHoneyData(remainFreeGridItem.id) == null) {
                    info("removeFolder replace request but not exist - ${remainFreeGridItem.id}")
                } else {
                    _items.add(remainFreeGridItem)
                    freeGridRepository.update(remainFreeGridItem)
                    info("removeFolder updated into apps - ${remainItem.id}")
                }
            }
        } else {
            // Elevation is refreshed only when nothing takes the folder's place. A remaining icon
            // inherits the folder's elevation instead.
            refreshItemsElevation(folder.pageId)
        }
        info("request remove folder - $folderId")
    }

    fun onWidgetOverlappedOnToTarget(destView: WidgetDropAcceptable, dragWidget: View, widgetItem: BaseItem, dragType: DragType) {
        info( "onWidgetOverlappedOnToTarget")
        val dropTargetType = destView.dropTargetType
        if (dropTargetType == 0 && destView is WidgetHostViewContainer) {
            val item = _items.firstOrNull { it is WidgetItem && it.appWidgetId == destView.appWidgetId }
            item?.let { targetItem ->
                createStackedWidget(targetItem)
                // Overlap skips widget id allocation and the configuration check. It passes true
                // where the drop path passes false.
                dragAddToStackedWidget(targetItem.pageId, targetItem.x, targetItem.y, dragWidget, widgetItem, true, dragType)
            }
        } else if(destView.dropTargetType == 1){
            val item = _items.firstOrNull { it.id == destView.containerId }
            item?.let { targetItem ->
                dragAddToStackedWidget(targetItem.pageId, targetItem.x, targetItem.y, dragWidget, widgetItem, true, dragType)
            }
        }
    }

}
