package com.cyrerel.ui.honeypots.freegrid.presentation

import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.view.View
import com.cyrerel.common.Rune
import com.cyrerel.common.Scrollable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.ui.dialog.DeletePageDialog
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AccessibilityMoveItemData
import com.cyrerel.sdk.source.entity.MoveItemFrom
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.common.accessibility.CustomAction
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridWorkspacePot(
    private val honeySharedData: HoneySharedData,
    private val appWidgetHostHolder: HoneyAppWidgetHostHolder,
    private val resizableFrameHolder: ResizableFrameHolder,
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag, KeyEventActionReceiver,
    AppTransitionListener, ConfigurationHandler, SpannableItemContainer {

    lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView
    private var currentHoneyState: HoneyState? = null

    /**
     * Trace.endSection sits in finally so the section closes even if a teardown step throws.
     */
    override fun onDestroy() {
        try {
            Trace.beginSection("workspace onDestroy")
            if (Rune.WIDGET_IMAGE_CACHE) {
                freeGridViewModel.unRegisterBroadcast()
            }
            freeGridFastRecyclerView.adapter?.release()
            resizableFrameHolder.clearResizeFrameIfExists()
            // Page, rank, config items and honey state are copied into the shared view model so
            // they can be read back once this pot is gone.
            saveViewModelData()
            DeletePageDialog.closeDialog()
            StickerOperator.getInstance(isPreview).clearStickers()
            (parent as? HoneyPot)?.touchListener = null
            if (isPreview.not()) {
                stickerOperator.clearStateChangeListener()
            }
            appWidgetHostHolder.refreshHost(true)
            pageReorder.clear()
            // The base teardown runs last, after the state above has been saved.
            super.onDestroy()
        } finally {
            Trace.endSection()
        }
    }

    private fun saveViewModelData() {
        freeGridSharedViewModel.setCurrentRank(freeGridPageIndicatorViewModel.currentRank.value)
        freeGridSharedViewModel.setCurrentPage(freeGridPageIndicatorViewModel.currentPage.value)
        freeGridSharedViewModel.setConfigWaitingItem(freeGridViewModel.configWaitingItem)
        freeGridSharedViewModel.setConfigTargetItem(freeGridViewModel.configTargetItem)
        freeGridSharedViewModel.setCurrentHoneyState(currentHoneyState)
        freeGridSharedViewModel.printLog("saveViewModelData - ")
    }

    override fun cancelScroll() {
        freeGridFastRecyclerView.cancelScroll()
    }

    override fun skipScroll() {
        freeGridFastRecyclerView.skipScroll()
    }

    override fun onHomeKeyClick() {
        // A pending config activity is cancelled only when a waiting item exists; children get the
        // home key either way.
        freeGridViewModel.configWaitingItem?.run {
            freeGridViewModel.cancelConfigActivity("onHomeKeyClick")
        }
        honeys.filterIsInstance<KeyEventActionReceiver>().forEach {
            it.onHomeKeyClick()
        }
    }

    override fun onTransitionAnimStart(type: ContentsAnimation.Type) {
        freeGridFastRecyclerView.showAndHideIndicatorWhenLandscape()
    }

    override fun onTransitionAnimEnd(type: ContentsAnimation.Type) {
        if (freeGridViewModel.existPendingTask) {
            // Posting defers the pending task until this callback returns, so the child listeners
            // and the sticker restore below run before it.
            Handler(Looper.getMainLooper()).post {
                honeyPotScope.launch {
                    freeGridViewModel.runPendingTask()
                }
            }
        }
        honeys.filterIsInstance<AppTransitionListener>().forEach {
            it.onTransitionAnimEnd(type)
        }
        // Overlapping stickers are restored only when an app closes, not for other transition
        // types.
        if (type == ContentsAnimation.Type.AppClose)
            stickerOperator.restoreOverlapStickers()
    }

    override fun onUiModeUpdated() {
        try {
            Trace.beginSection("Workspace onUiModeUpdated")
            freeGridFastRecyclerView.reinflateWidgets()
            honeys.forEach {
                it.onUiModeUpdated()
            }
        } finally {
            Trace.endSection()
        }
    }

    private fun setQuickOptionEventHandler() {
        // getEvent may return null, and then nothing is collected; collection is bound to
        // honeyPotScope.
        honeySharedData.getEvent<Unit>("OpenQuickOption")?.onEach {
            updateChildFocus(true)
        }?.launchIn(honeyPotScope)
        honeySharedData.getEvent<Unit>("CloseQuickOption")?.onEach {
            updateChildFocus(false)
        }?.launchIn(honeyPotScope)
    }

    private fun updateChildFocus(isOpenQuickOption: Boolean) {
        // While the quick option is open, page items and the indicator hide their descendants from
        // accessibility; on close they go back to auto.
        val accessibilityState = if (isOpenQuickOption)
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        // The keyboard state is 0 while the quick option is open and 1 once it closes.
        val keyboardState = if (isOpenQuickOption) 0 else 1

        freeGridFastRecyclerView.adapter?.updateItemAccessibility(accessibilityState)
        freeGridPageIndicatorViewModel.updateIndicatorAccessibility(accessibilityState)
        freeGridFastRecyclerView.adapter?.updateItemForKeyboard(keyboardState)
    }

    private fun setAccessibilityMoveItemEventHandler() {
        honeySharedData.getEvent<AccessibilityMoveItemData>("AccessibilityMoveItem")
            ?.onEach { data ->
                if (data.sender != MoveItemFrom.WORKSPACE) {
                    val workspaceStatus = freeGridFastRecyclerView
                        .getCurrentCellLayout(freeGridFastRecyclerView.currentPage)
                    // Only the current page's cell layout is used; if there is none, the event is
                    // dropped.
                    workspaceStatus?.apply {
                        if (data.isStart) {
                            (data.iconView as? IconView)?.let {
                                workspaceStatus.initAccessibilityMoveOperator(it)
                            }
                            accessibilityMoveOperator?.startMoveItem()
                        } else {
                            when (data.sender) {
                                // A move from the hotseat ends with PAIR; any other sender ends
                                // with ETC.
                                MoveItemFrom.HOTSEAT -> {
                                    accessibilityMoveOperator?.endMoveItem(
                                        CustomAction.EndReason.PAIR
                                    )
                                }
                                else -> {
                                    accessibilityMoveOperator?.endMoveItem(
                                        CustomAction.EndReason.ETC
                                    )
                                }
                            }
                        }
                    }
                }
            }?.launchIn(honeyPotScope)
    }

    private fun setHotseatChangedEventHandler() {
        honeySharedData.getEvent<Unit>("HotseatChanged")?.onEach {
            freeGridFastRecyclerView.updateAllWidgetViews(updateSpanY = true)
        }?.launchIn(honeyPotScope)
    }

}
