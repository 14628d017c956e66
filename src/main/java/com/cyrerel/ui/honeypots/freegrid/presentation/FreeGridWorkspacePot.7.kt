package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.Rune
import com.cyrerel.common.Scrollable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AddFolderItemEventData
import com.cyrerel.sdk.source.entity.AddStickerItemEventData
import com.cyrerel.sdk.source.entity.AncestorType
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.HideAppsSharedEventData
import com.cyrerel.sdk.source.entity.ItemTouchEvent
import com.cyrerel.ui.common.ScreenChangeListener
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridWorkspacePot(
    private val honeySharedData: HoneySharedData
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag,
    KeyEventActionReceiver, AppTransitionListener, ConfigurationHandler, SpannableItemContainer {

    companion object

    /**
     * Must be assigned before any sticker event arrives, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView

    // The handlers below listen to shared events and forward them to the view models and the sticker operator.
    private fun setHideAppsEventHandler() {
        // getEvent may return null, and then the ?. chain attaches no collector. Each collector
        // runs in honeyPotScope and stops when that scope is cancelled.
        honeySharedData.getEvent<HideAppsSharedEventData>("HideApps")
            ?.onEach { freeGridViewModel.hideApps(it.hiddenType, it.hideItems) }
            ?.launchIn(honeyPotScope)
    }

    private fun setAddFolderItemEventHandler() {
        honeySharedData.getEvent<AddFolderItemEventData>("AddFolderItem")
            ?.onEach {
                info("setAddFolderItemEventHandler")
                freeGridViewModel.addFolderItem(it)
            }?.launchIn(honeyPotScope)
    }

    private fun setAddStickerItemEventHandler() {
        honeySharedData.getEvent<AddStickerItemEventData>("AddStickerItem")
            ?.onEach {
                info("setAddStickerItemEventHandler")
                // Any current sticker selection is cleared before adding, and the new sticker goes
                // on the page currently shown.
                stickerOperator.deselectAll()
                freeGridViewModel.addStickerItem(it, freeGridFastRecyclerView.currentPage)
            }?.launchIn(honeyPotScope)
    }

    private fun setRemoveFolderEventHandler() {
        honeySharedData.getEvent<BaseItem>("RemoveFolder")
            ?.onEach {
                // The event carries any BaseItem, and items that are not a FolderItem are ignored.
                if (it is FolderItem) {
                    freeGridViewModel.removeFolder(it.id)
                }
            }?.launchIn(honeyPotScope)
    }

    private fun setDeletePageEventHandler() {
        // The Int payload is the page handed to removePageWithItems.
        honeySharedData.getEvent<Int>("DeletePageEvent")
            ?.onEach {
                freeGridViewModel.removePageWithItems(it)
            }?.launchIn(honeyPotScope)
    }

    private fun setUpdatedPageOrderEventHandler() {
        // This flow comes from the view model and is not nullable, so it is always collected.
        freeGridViewModel.updatedPageOrder
            .onEach {
                freeGridPageIndicatorViewModel.refreshDefaultRank()
            }.launchIn(honeyPotScope)
    }

    private fun setRecentsCloseEventHandler() {
        honeySharedData.getEvent<Int>("CloseRecents")
            ?.onEach {
                // The Int payload is unused, and every event cancels the config activity.
                freeGridViewModel.cancelConfigActivity("recents close")
            }
            ?.launchIn(honeyPotScope)
    }

    private fun setRemoveAppWidgetEventHandler() {
        honeySharedData.getEvent<Int>("RemoveAppWidget")
            ?.onEach { appWidgetId ->
                freeGridViewModel.removeAppWidget(appWidgetId)
            }?.launchIn(honeyPotScope)
    }

    private fun setItemTouchEventHandler() {
        // Without ripple support no collector is attached at all.
        if (!Rune.SUPPORT_TOUCH_RIPPLE_ANIMATION) {
            return
        }
        val itemTouchFlow = honeySharedData.getEvent<ItemTouchEvent>("ItemTouch")
        itemTouchFlow?.onEach {
            // Touches from other ancestors are received but not logged.
            if (it.from == AncestorType.HOTSEAT || it.from == AncestorType.HOME) {
                info("item touch down event : $it")
            }
        }?.launchIn(honeyPotScope)
    }
}
