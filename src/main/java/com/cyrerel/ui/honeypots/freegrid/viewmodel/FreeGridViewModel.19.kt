package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.Context
import android.graphics.Point
import androidx.appcompat.app.AppCompatDialog
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getDisplayDeviceType
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.ChangeDialerEventData
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.ui.common.model.ChangeDialerOperator
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class FreeGridViewModel constructor(
    private val context: Context,
    private val freeGridRepository: FreeGridRepository,
    private val packageEventOperator: PackageEventOperator<FreeGridItem>,
    private val honeySharedData: HoneySharedData,
    private val preferenceDataSource: PreferenceDataSource,
    private val honeyDataSource: HoneyDataSource,
    private val honeyScreenManager: HoneyScreenManager,
    private val systemController: HoneySystemController,
    private val changeDialerOperator: ChangeDialerOperator,
) : ViewModel(), LogTag {

    companion object {
        /**
         * The getter builds a new Point on every access, so a caller that mutates the result
         * cannot change the value others see.
         */
        val INVALID_POINT: Point
            get() = Point(-1, -1)
    }

    override val TAG: String = "FreeGridViewModel"

    private val _items = ObservableArrayList<FreeGridItem>()
    val items: ObservableList<FreeGridItem> = _items

    lateinit var dataObserver: FreeGridDataObserver
        private set

    private val _stickerEnabled = MutableStateFlow(false)
    private val _stickerReloading = MutableStateFlow(false)

    private fun initChangeDialerEvent() {
        if (changeDialerOperator.isSupportChangeTDialer()) {
            honeySharedData.getEvent<ChangeDialerEventData>("ChangeDialer")
                ?.onEach { event ->
                    changeDialer(event.folderId, event.itemId)
                }
                ?.launchIn(viewModelScope)
        }
    }

    private fun initRequestUpdateWorkspaceItemStyleEvent() {
        honeySharedData.getEvent<Context>("RequestUpdateWorkspaceIconSize")
            ?.onEach { eventContext ->
                commonItemStyle.value?.let { notifyStyle ->
                    info("requested update freegrid icon size ${notifyStyle.itemSize}")
                    notifyChangedAppItemStyle(notifyStyle, eventContext.getDisplayDeviceType())
                }
            }
            ?.launchIn(viewModelScope)
    }

    private fun initHomeUpEvent() {
        if (!Rune.SUPPORT_HOME_UP) return

        // Only the first AppsButtonItem is removed: from the repository, then from the list, then
        // from observers.
        fun deleteAppsButton() {
            _items.firstOrNull { item ->
                item.item is AppsButtonItem
            }?.let { appsButtonItem ->
                freeGridRepository.delete(appsButtonItem, "remove apps button item")
                _items.remove(appsButtonItem)
                dataObserver.notifyItemsRemoved(listOf(appsButtonItem))
            }
        }

        // The apps button is removed when it is turned off, or, below, when home up no longer
        // allows it to move.
        preferenceDataSource.getAppsButton().onEach {
            if (!it) {
                deleteAppsButton()
            }
        }.launchIn(viewModelScope)

        preferenceDataSource.getHomeUp().appsButton.onEach {
            if (!it.allowToMove) {
                deleteAppsButton()
            }
        }.launchIn(viewModelScope)

        // drop(1) skips the value the flow already holds at subscription, so only later toggles
        // navigate the screen or add and remove stickers.
        preferenceDataSource.getHomeUp().sticker
            .drop(1)
            .onEach {
                _stickerEnabled.value = it.enabled
                // A new sticker list request (positive timestamp) while enabled returns to the
                // normal home screen first, then opens the free grid item edit screen.
                if (it.enabled && it.showListTimeStamp > 0L) {
                    honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal)
                    withContext(Dispatchers.IO) {
                    }
                    honeyScreenManager.gotoScreenWithAnimation(HomeScreen.FreeGridItemEdit)
                }

                if (it.enabled) loadStickerItems()
                else {
                    val needRemoveList = mutableListOf<FreeGridItem>()
                    // filter builds a separate list, so removing from _items inside forEach does
                    // not modify the collection being iterated.
                    _items.filter { item -> item.item is StickerItem }
                        .forEach { sticker ->
                            _items.remove(sticker)
                            needRemoveList.add(sticker)
                        }

                    // Observers are notified once with every removed sticker, and not at all when
                    // none were present.
                    if (needRemoveList.isNotEmpty())
                        dataObserver.notifyItemsRemoved(needRemoveList)
                }
            }
            .launchIn(viewModelScope)
    }

    private fun loadStickerItems() {
        val itemList = mutableListOf<FreeGridItem.Sticker>()
        val orientation = StickerOperator.getOrientation(context)
        // Only stickers whose restored value equals the current orientation are loaded.
        honeyDataSource.getHoneyData(ItemType.STICKER)
            .filter { param -> param.restored == orientation }
            .forEach {
                val item = FreeGridItem.Sticker.create(it)
                itemList.add(item)
                _items.add(item)
            }
    }

    fun reloadStickerItem() {
        if (preferenceDataSource.getHomeUp().sticker.value.enabled) {
            // The reloading flag stays true while stickers are cleared and loaded again.
            _stickerReloading.value = true
            stickerOperator.clearStickers()
            _items.removeIf { item -> item.item is StickerItem }
            loadStickerItems()
            _stickerReloading.value = false
        }
    }

    fun getFragmentManager(): FragmentManager? {
        return systemController.fragmentManager
    }

    fun createColorPicker(
        currentColor: Int,
        recentlyUsedColors: IntArray,
        action: (Int) -> Unit,
    ): AppCompatDialog? {
        return systemController.createColorPicker(currentColor, recentlyUsedColors, action)
    }

    private suspend fun changeDialer(folderId: Int, itemId: Int) {
        val item = changeDialerOperator.changeComponent(
            items, folderId, itemId
        )
        // A null result means no component was changed, so no badge or folder refresh follows.
        item ?: return

        packageEventOperator.updateBadgeDirectly(item)
        // A folderId of -1 skips the folder refresh.
        if (folderId != -1) {
            notifyFolderItemsChanged(folderId)
        }
    }
}
