package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.UserHandle
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.Rune
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.OtherType
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.source.GamePackageSource
import com.cyrerel.sdk.source.entity.AddFolderItemEventData
import com.cyrerel.sdk.source.entity.AddStickerItemEventData
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FreeGridViewModel(
    private val context: Context,
    private val uiContext: Context,
    private val freeGridRepository: FreeGridRepository,
    val mainDispatcher: CoroutineDispatcher,
    val honeySharedData: HoneySharedData,
    val honeyDataSource: HoneyDataSource,
    private val coverSyncHelper: CoverSyncHelper,
    private val defaultDispatcher: CoroutineDispatcher,
    private val gamePackageSource: GamePackageSource,
    private val appWidgetHost: HoneyAppWidgetHost,
) : ViewModel(), LogTag {
    /**
     * Live list of items on the grid; the UI observes it, so it is changed on the main dispatcher.
     */
    private val _items = ObservableArrayList<FreeGridItem>()
    private val loadedItems = ArrayList<FreeGridItem>()
    private lateinit var dataObserver: FreeGridDataObserver


    fun allocateAndBindWidget(
        componentName: ComponentName,
        user: UserHandle
    ): Int {
        // A failed bind returns -1 rather than an id, and bindAppWidget has already released the
        // allocated id.
        val appWidgetId = appWidgetHost.allocateAppWidgetId()
        val bound = bindAppWidget(appWidgetHost, appWidgetId, componentName, user)
        return if (bound) {
            appWidgetId
        } else {
            info("Unable to bind app widget id : $appWidgetId, component : $componentName")
            -1
        }
    }

    private fun bindAppWidget(
        host: HoneyAppWidgetHost,
        appWidgetId: Int,
        cn: ComponentName,
        user: UserHandle,
        options: Bundle = Bundle(),
    ): Boolean {
        // Binding needs the user's permission for this provider; without it the call returns
        // false.
        val isAllowed = AppWidgetManager.getInstance(context)
            .bindAppWidgetIdIfAllowed(appWidgetId, user, cn, options)
        if (!isAllowed) {
            // Release the id on refusal so a never-bound widget id is not left allocated on the
            // host.
            host.deleteAppWidgetId(appWidgetId, "bindAppWidget")
        }
        return isAllowed
    }

    fun insertDropItemFolderFrom(dragType: DragType?): Boolean {
        // A null drag type counts as not being from any of these sources.
        return dragType?.let {
            it.from(OtherType.QUICK_OPTION) ||
                    it.from(OtherType.ADD_ITEM) ||
                    it.from(HoneyType.APPLIST) ||
                    it.from(HoneyType.WIDGETLIST) ||
                    it.from(AppScreen.OpenFolder) ||
                    it.from(HoneyType.RUNNINGTASKS) ||
                    it.from(HoneyType.HISTORY)
        } ?: false
    }

    fun removeStackedWidget(stackedWidgetId: Int, remainedAppWidget: WidgetItem?) {
        // An unknown id does nothing, and remainedAppWidget is then ignored as well.
        val stackedWidget = _items.find { it.id == stackedWidgetId }
        stackedWidget?.let { it ->
            freeGridRepository.delete(it, "stacked widget broken")
            _items.remove(it)
            // The remaining widget takes over the stacked widget's page, cell, span, scale, angle
            // and elevation, so it appears where the stack was.
            remainedAppWidget?.let { widgetItem ->
                val newWidgetItem = FreeGridItem.Widget(
                    id = widgetItem.id,
                    appWidgetId = widgetItem.appWidgetId,
                    componentName = widgetItem.component,
                    spanX = it.spanX,
                    spanY = it.spanY,
                    pageId = it.pageId,
                    x = it.x,
                    y = it.y,
                    user = widgetItem.user,
                    restored = widgetItem.restored,
                ).apply {
                    this.scale = it.scale
                    this.angle = it.angle
                    this.elevation = it.elevation
                }
                freeGridRepository.update(newWidgetItem)
                _items.add(newWidgetItem)
            }
        }
    }

    fun startMinusOnePage(isSwipe: Boolean = false) {
        // emit suspends, so it runs in the view model scope; if no such event is registered,
        // nothing is sent.
        viewModelScope.launch {
            getEvent<Boolean>(honeySharedData, "StartMinusOnePage")?.emit(isSwipe)
        }
    }

    fun onHotseatChange() = viewModelScope.launch {
        getEvent<Unit>(
            honeySharedData,
            "HotseatChanged"
        )?.emit(Unit)
    }

    private fun addOutsideItemToAnotherPageIfNecessary() {
        // A page id of -1 marks a loaded item that fits on no page, so it is placed elsewhere.
        loadedItems.filter { it.pageId == -1 }
            .forEach {
                // add item to another page
                addRemainItem(it)
                info("add item to another page: $it")
            }
    }
    fun showDragTargetBar() {
        getState<Boolean>(honeySharedData, "IsShowDropTargetBar")?.value = true
    }

    private fun hideDragTargetBar() {
        getState<Boolean>(honeySharedData, "IsShowDropTargetBar")?.value = false
    }

    private fun hideAppIfNeeded(componentKey: ComponentKey) {
        viewModelScope.launch(defaultDispatcher) {
            // Hiding applies only when the game hidden setting equals 1 and the package is in the
            // game list.
            val isHiddenMode = globalSettingsDataSource.get(GlobalSettingKeys.GAME_HIDDEN_ENABLED).value == 1
            if (isHiddenMode && gamePackageSource.getGameAppList().contains(
                    PackageKey(componentKey.packageName, componentKey.user)
                )
            ) {
                // The setting and game list are read off the main thread, but hideApps changes the
                // observed list, so it runs on main.
                withContext(mainDispatcher) {
                    hideApps(HiddenType.GAME, listOf(componentKey))
                }
            }
        }
    }

    fun hideApps(hiddenType: HiddenType, hideList: List<ComponentKey>) {
        val oldItems = ArrayList<FreeGridItem>()
        hideList.forEach { componentKey ->
            _items.filter { it.item is AppItem && (it.item as AppItem).component == componentKey }.forEach {
                _items.remove(it)
                if (it is FreeGridItem.App) {
                    oldItems.add(it)
                    freeGridRepository.updateHidden(it, hiddenType)
                } else return
            }
        }

        // The other display is updated before observers hear of the removals from this one.
        hideForAcrossApps(hiddenType, hideList)
        dataObserver.notifyItemsRemoved(oldItems)
    }

    // Applies the hidden state to the workspace of the other display when cover and main are not synced.
    private fun hideForAcrossApps(hiddenType: HiddenType, hideList: List<ComponentKey>) {
        // Only game hiding on a foldable with an unsynced cover needs the other display updated.
        if (hiddenType == HiddenType.GAME && Rune.SUPPORT_FOLDABLE_COVER_HOME && !coverSyncHelper.isCoverMainSyncEnabled()) {
            // The target is always the display that is not current.
            val displayType = if (coverSyncHelper.getCurrentDisplay() == DisplayType.COVER) {
                DisplayType.MAIN
            } else {
                DisplayType.COVER
            }

            // With no workspace group on the other display there is nothing to update.
            val honeyWorkSpace = honeyDataSource.getHoneyGroupData(
                HoneyType.WORKSPACE.type,
                displayType = displayType,
                packageName = "com.samsung.android.app.fentavex"
            ).firstOrNull() ?: return

            // Ids of the pages under that workspace, used to limit the hidden update to them.
            val acrossScreenPageIds = honeyDataSource.getHoneyGroupData(
                groupId = honeyWorkSpace.id,
                displayType = displayType
            ).map { it.id }

            hideList.forEach { componentKey ->
                freeGridRepository.updateHiddenByContainer(
                    packageName = componentKey.componentName.flattenToShortString(),
                    ids = acrossScreenPageIds,
                    hiddenType = hiddenType
                )
            }
        }
    }

    suspend fun addFolderItem(data: AddFolderItemEventData) {
        addFolderItemForHomeApps(data)
    }

    fun addStickerItem(data: AddStickerItemEventData, pageRank: Int) {
        // Stickers of a type the operator rejects are dropped silently.
        val isAcceptance = stickerOperator.isAcceptable(
            uiContext, data.stickerType
        )
        if (!isAcceptance) return
        val page = getPageIdByRank(pageRank)
        // A rank with no matching page yields -1, and the sticker is not added.
        if (page == -1) return

        val orientation = StickerOperator.getOrientation(context)
        if (data.stickerType == StickerType.TEXT) {
            // A text sticker whose payload is not a String gets empty text.
            val item = StickerItem(
                id = -1,
                stickerType = StickerType.TEXT,
                orientation = orientation,
                textString = data.stickerItem as? String ?: "",
                select = data.select,
                fontName = data.fontName,
            )
            updateOrInsertItem(item, page, data.position.x, data.position.y)
            return
        } else if (data.stickerType == StickerType.CONTAINER) {
            val item = StickerItem(
                id = -1,
                stickerType = data.stickerType,
                orientation = orientation
            )
            updateOrInsertItem(item, page, data.position.x, data.position.y)
            return
        } else {
            // Other sticker types build from the payload: a Bitmap or a resource name; any other
            // payload is not added.
            val it = data.stickerItem
            info("addStickerItem data=$it")
            if (it is Bitmap) {
                StickerItem(
                    id = -1,
                    stickerType = StickerType.BITMAP,
                    orientation = orientation,
                    bitmap = it,
                    contentUri = data.contentUri,
                    isFreeContent = data.isFreeContent,
                )
            } else if (it is String) {
                StickerItem(
                    id = -1,
                    stickerType = StickerType.RESOURCE,
                    orientation = orientation,
                    resourceName = it,
                ).apply {
                    when {
                        // The default maxSize stays on each axis unless the request gives a
                        // positive value.
                        data.maxSize.x > 0 -> maxSize.x = data.maxSize.x
                    }
                    when {
                        data.maxSize.y > 0 -> maxSize.y = data.maxSize.y
                    }
                }
            } else return
        }.also { updateOrInsertItem(it.apply { select = data.select }, page, data.position.x, data.position.y) }
    }
}
