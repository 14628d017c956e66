package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.Scrollable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AddToHomeSharedEventData
import com.cyrerel.sdk.source.entity.AddWidgetAndShortcutData
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.GestureEvent
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ToggleHomeToRecents
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.common.util.FileUtils
import com.cyrerel.ui.common.widget.WidgetPreferenceHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridWorkspacePot(
    private val honeySharedData: HoneySharedData,
    private val quickOptionController: QuickOptionController
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag,
    KeyEventActionReceiver, AppTransitionListener, ConfigurationHandler, SpannableItemContainer {

    /**
     * Read by the event handlers; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView

    private var currentHoneyState: HoneyState? = null

    private fun setActionToStopDragWhenRecentClick() {
        // If getEvent returns null, nothing is subscribed. Otherwise collection lasts as long as
        // honeyPotScope.
        honeySharedData.getEvent<GestureEvent>("GestureMoveEvent")?.onEach { event ->
            if (event is ToggleHomeToRecents) {
                // Drag cancels the drag, Edit notifies the page reorder, and any other state,
                // including null, ignores the toggle.
                if (currentHoneyState == HomeScreen.Drag) {
                    freeGridFastRecyclerView.cancelDragAndDrop()
                } else if (currentHoneyState == HomeScreen.Edit) {
                    pageReorder.notifyStateChange(currentHoneyState, true)
                }
            }
        }?.launchIn(honeyPotScope)
    }

    private fun setMoveHomePageEventHandler() {
        honeySharedData.getEvent<Unit>("MoveHomePage")?.onEach {
            info("moveHomePage")
            // An open quick option absorbs this event: it is closed and the page does not move.
            if (quickOptionController.isShowQuickOption()) {
                quickOptionController.close("3")
            } else {
                // post runs goToDefaultPage on the view's message queue rather than inside this
                // collector.
                freeGridFastRecyclerView.post {
                    freeGridFastRecyclerView.goToDefaultPage()
                }
            }
        }?.launchIn(honeyPotScope)
    }

    private fun setEnterMinusOneEditPageEventHandler() {
        honeySharedData.getEvent<Unit>("EnterMinusOneEditPage")
            ?.onEach {
                delay(500L)
                freeGridPageIndicatorViewModel.moveToPage(0)
            }?.launchIn(honeyPotScope)
    }

    private fun setAddToHomeEventHandler() {
        honeySharedData.getEvent<AddToHomeSharedEventData>("AddToHome")?.onEach { data ->
            rootView?.let {
                // While edit lock is on, the popup is shown and the event is dropped without
                // adding anything. This check runs only when rootView is set.
                if (EditLockPopup.isEditLock(context)) {
                    EditLockPopup.createAndShow(context, it.rootView)
                    return@onEach
                }
            }
            // The rank is read when the event arrives, before waiting for loading, so a rank
            // change during the wait is not picked up.
            val rank = freeGridPageIndicatorViewModel.defaultRank.value
            // avoid add item before init grid loading
            freeGridViewModel.loading.first { !it }
            freeGridViewModel.addToHome(
                data.items, rank, data.snapToPage, displayType = data.displayType
            )
        }?.launchIn(honeyPotScope)
    }

    internal fun performPreShutdownTasks() {
        // Nothing below runs if the widget directory can't be resolved. Old files are deleted
        // before cacheWidgetImage runs.
        FileUtils.getTargetDir(context, "widget")
            ?.let { cacheDir ->
                FileUtils.deleteFileInDir(cacheDir)
                WidgetPreferenceHelper.saveCurrentOrientation(context)
                WidgetPreferenceHelper.saveCurrentNightMode(context)
                freeGridFastRecyclerView.cacheWidgetImage()
            }
    }

    private fun setAddWidgetAndShortcutEventHandler() {
        honeySharedData.getEvent<AddWidgetAndShortcutData>("AddWidgetAndShortcut")
            ?.onEach { data ->
                if (data.stackedWidgetId == -1 && data.widgetItem is PendingItem) {
                    val rank = freeGridPageIndicatorViewModel.defaultRank.value
                    freeGridViewModel.handleAddWidgetAndShortcut(data.widgetItem as PendingItem, rank)
                }
            }?.launchIn(honeyPotScope)
    }

    private fun setRemoveFromHomeEventHandler() {
        honeySharedData.getEvent<List<BaseItem>>("RemoveFromHome")?.onEach {
            freeGridViewModel.removeFromHome(it, "RemoveFromHome Event")
        }?.launchIn(honeyPotScope)
    }

    private fun setCreateStackedWidgetEventHandler() {
        honeySharedData.getEvent<Pair<BaseItem, BaseItem>>("CreateStackedWidget")?.onEach {
            freeGridViewModel.createStackedWidgetWithButton(it.first, it.second)
        }?.launchIn(honeyPotScope)
    }
}
