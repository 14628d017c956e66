package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.ExternalMethodActionType
import com.cyrerel.sdk.source.ExternalMethodEventSource
import com.cyrerel.sdk.source.ExternalMethodTarget
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.ui.common.model.AppItemCreator
import com.cyrerel.ui.common.model.IconItemDataCreator
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.common.util.PackageUtils
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch

// Members used here but declared in other parts of the class:
// fun insertNewPage(rank: Int)
// fun addRemainItem(item: FreeGridItem)
// fun isInvalidItem(item: FreeGridItem): Boolean
// fun removePageWithItems(pageId: Int, reason: String)
// fun FreeGridItem.setRemoveAnimation()
// fun hideAppIfNeeded(componentKey: ComponentKey)
class FreeGridViewModel @Inject constructor(
    private val context: Context,
    private val freeGridRepository: FreeGridRepository,
    private val packageEventOperator: PackageEventOperator<FreeGridItem>,
    private val iconItemDataCreator: IconItemDataCreator,
    private val honeyDataSource: HoneyDataSource,
    private val externalMethodEventSource: ExternalMethodEventSource,
    private val appItemCreator: AppItemCreator,
    private val quickOptionController: QuickOptionController,
): ViewModel(), LogTag {

    /**
     * Only this class mutates the list. Outside code gets the read-only items view of the same
     * instance.
     */
    private val _items = ObservableArrayList<FreeGridItem>()
    val items: ObservableList<FreeGridItem> = _items

    private suspend fun handlePackageChanged(packageOperation: PackageOperation.Changed) {
        // For removals, an open quick option is closed first. The row is then deleted from the
        // repository, and the remove animation is set before the item leaves _items, so list
        // observers see the flag.
        packageEventOperator.handlePackageChanged(
            items = items,
            packageOperation = packageOperation,
            needResizeIcon = true,
            onAppAvailable = { info ->
                hideAppIfNeeded(ComponentKey(info.componentName, info.user))
            },
            updateUnarchivedPromiseItem = { appItem ->
                appItem.updatePromiseItem(honeyDataSource = honeyDataSource)
            },
            onHideBadge = {},
            updateCallback = {
                freeGridRepository.update(it)
            },
            removeCallback = {
                info("Package changed [REMOVED] : $it")
                if (quickOptionController.isShowQuickOption) {
                    quickOptionController.close()
                }

                freeGridRepository.delete(it, "package changed")
                it.setRemoveAnimation()
                _items.remove(it)
            }
        )
    }

    private fun handleShortcutChanged(
        list: List<FreeGridItem>,
        packageOperation: PackageOperation.ShortcutChanged
    ) {
        packageEventOperator.handleShortcutChanged(
            items = list,
            packageOperation = packageOperation,
            updateCallback = {
                freeGridRepository.update(it)
            },
            deleteCallback = {
                viewModelScope.launch {
                    // The removal runs as a coroutine on viewModelScope, whose dispatcher is the
                    // main thread, rather than inside the callback itself.
                    _items.remove(it)
                }
            }
        )
    }

    private fun getShortcutIntent(shortcutInfo: ShortcutInfo): Intent {
        // Builds a deep-shortcut launch intent from the package, id and activity in the
        // ShortcutInfo.
        return Intent(Intent.ACTION_MAIN)
            .addCategory("com.android.launcher3.DEEP_SHORTCUT")
            .setPackage(shortcutInfo.`package`)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            .putExtra("shortcut_id", shortcutInfo.id)
            .setComponent(shortcutInfo.activity)
    }

    /**
     * No replay, so a collector that subscribes late never sees past events. One emission can wait
     * in the buffer; a second emit before it is collected suspends the emitter, and tryEmit
     * returns false.
     */
    private fun <T> sharedFlow() = MutableSharedFlow<T>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    private fun initExternalMethodEvent() {
        externalMethodEventSource.event.onEach { event ->
            if (event.target != ExternalMethodTarget.WORKSPACE) return@onEach
            // A missing addedPage list is treated as empty. It is read before dispatch but used
            // only when an item is added.
            val addedPage = event.getIntList("addedPage") ?: intArrayOf()
            val item: FreeGridItem? = with(event) {
                when (actionType) {
                    ExternalMethodActionType.ADD_ITEM -> {
                        // A missing DB row ends handling of the whole event, so the closing log
                        // line is skipped too.
                        val itemData = honeyDataSource.getHoneyData(itemId) ?: run {
                            warn("item is not exist in DB. $event")
                            return@onEach
                        }

                        when (itemData.type) {
                            ItemType.APP -> {
                                val componentName = ComponentKey(itemData.component!!, itemData.profileId).componentName
                                // The DB row of a disabled component is deleted here, so the event
                                // adds nothing and leaves no stale row behind.
                                if (!PackageUtils.isComponentEnabled(context, componentName)) {
                                    honeyDataSource.deleteItem(itemData, "$componentName is not enabled!")
                                    warn("$componentName is not enabled!")
                                    return@with null
                                }

                                val appItem = appItemCreator.create(itemId, itemData, ComponentKey(itemData.component!!, itemData.profileId))
                                FreeGridItem.App(
                                    appItem,
                                    getInt("containerId"),
                                    getInt("positionX"),
                                    getInt("positionY")
                                )
                            }

                            ItemType.FOLDER -> {
                                val children = mutableMapOf<IconItem, Int>()
                                honeyDataSource.getHoneyData(type = ContainerType.FOLDER, id = itemData.id).forEach {
                                    // A child that fails checkItem is deleted from the DB. Only
                                    // children created as BaseItem are kept, keyed by icon with
                                    // their DB rank.
                                    freeGridRepository.createItem(itemData = it, checkItem = { reason ->
                                        honeyDataSource.deleteItem(it, reason)
                                    }).takeIf { folderCallback ->
                                        folderCallback is BaseItem
                                    }?.let { baseItem ->
                                        children[baseItem as IconItem] = it.rank
                                    }
                                }
                                // A folder with no usable children is not added. Its own DB row is
                                // not touched here.
                                if (children.isEmpty()) {
                                    warn("Folder children is empty!")
                                    return@with null
                                }
                                FreeGridItem.Folder(
                                    iconItemDataCreator.createFolderItem(
                                        id = itemData.id,
                                        title = itemData.title.toString(),
                                        children = children,
                                        cyreRelCallback = { _, _ -> }
                                    ),
                                    getInt("containerId"),
                                    getInt("positionX"),
                                    getInt("positionY")
                                )
                            }

                            // A shortcut that cannot be created as a BaseItem yields null, so
                            // nothing is added.
                            ItemType.SHORTCUT -> {
                                (freeGridRepository.createItem(itemData = itemData)
                                    .takeIf { it is BaseItem }?.let {
                                        FreeGridItem.Shortcut(
                                            it as ShortcutItem,
                                            getInt("containerId"),
                                            getInt("positionX"),
                                            getInt("positionY")
                                        )
                                    })
                            }

                            ItemType.WIDGET -> {
                                FreeGridItem.Widget(
                                    id = itemData.id,
                                    appWidgetId = itemData.appWidgetId,
                                    component = itemData.component!!,
                                    spanX = itemData.spanX,
                                    spanY = itemData.spanY,
                                    type = getInt("containerId"),
                                    startX = getInt("positionX"),
                                    startY = getInt("positionY"),
                                    userHandle = UserHandleWrapper.getUserHandle(itemData.profileId),
                                )
                            }

                            else -> null
                        }
                    }
                    ExternalMethodActionType.REMOVE_WIDGET, ExternalMethodActionType.REMOVE_SHORTCUT -> {
                        // A missing or empty IdList removes nothing.
                        val idList = getIntList("IdList")?.toList() ?: emptyList()
                        if (idList.isNotEmpty()) {
                            // Matches are collected first so _items is not changed while it is
                            // being iterated. Ids with no item in the list are ignored.
                            val removeList = items.filter { item -> idList.contains(item.id) }
                            removeList.forEach {
                                _items.remove(it)
                            }
                        }

                        null
                    }

                    ExternalMethodActionType.REMOVE_PAGE -> {
                        val pageId = getInt("containerId")
                        // Returns null so that no item is added after the page is removed.
                        removePageWithItems(pageId, "remove page by external method")
                        null
                    }

                    else -> {
                        warn("not supported ExternalMethodActionType. $event")
                        null
                    }
                }
            }

            item?.let { item ->
                info("add item by external method : $item")
                // Invalid items go to addRemainItem instead, so no pages are inserted for them and
                // _items is left unchanged.
                if (isInvalidItem(item)) {
                    addRemainItem(item)
                    return@let
                }

                // Pages are inserted in the order given by addedPage, always before the item is
                // added, and only for a valid item.
                if (!addedPage.isEmpty()) {
                    addedPage.indices.forEach {
                        insertNewPage(addedPage[it])
                    }
                }

                // When add_by_postposition is set, the item is still built and its pages still
                // inserted, but the item is not put into _items here.
                if (!event.getBoolean("add_by_postposition")) {
                    _items.add(item)
                }
            }

            info("externalMethodEventSource $event")
        }.launchIn(viewModelScope)
    }
}
