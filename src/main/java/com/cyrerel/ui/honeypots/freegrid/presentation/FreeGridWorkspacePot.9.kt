package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View
import com.cyrerel.common.Rune
import com.cyrerel.common.Scrollable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.folder.FolderOpenable
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.sdk.ActivityResultInfo
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.FolderMode
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.MultiSelectModelSupplier
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolContainerBinding
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridWorkspacePot(
    private val honeySystemController: HoneySystemController
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag, AppTransitionListener,
    KeyEventActionReceiver, ConfigurationHandler, SpannableItemContainer {

    private var editToolContainerBinding: EditToolContainerBinding? = null
    private lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView
    /**
     * Null until the first state change ends.
     */
    private var currentHoneyState: HoneyState? = null

    override fun doOnStateChangeEnd(honeyState: HoneyState) {
        super.doOnStateChangeEnd(honeyState)
        doOnGoingToNormalViaGesture(honeyState)

        // Gets the new state and the previous one, so it must run before currentHoneyState is
        // overwritten below.
        getFreeGridViewModel().endStateChange(honeyState, currentHoneyState)
        if (currentHoneyState == HomeScreen.Edit && honeyState == HomeScreen.Normal) {
            freeGridFastRecyclerView.showAndHideIndicatorWhenLandscape()
        }
        restoreStickersOnStateChanged(honeyState)
        // Updated only after every use of the previous state; calls from here on see the new
        // state.
        currentHoneyState = honeyState
        removeViewBasedOnState(honeyState)

        if (currentHoneyState == HomeScreen.Select) updateIconCheckBox()

        resetFastRecyclerViewScrollIfNeeded()
    }

    private fun restoreStickersOnStateChanged(honeyState: HoneyState) {
        // Overlapping stickers are not restored while in a folder mode.
        if (honeyState is FolderMode) return
        getStickerOperator().restoreOverlapStickers()
    }

    private fun removeViewBasedOnState(honeyState: HoneyState) {
        // The edit tool container is kept only in FreeGridItemEdit; in any other state it is
        // detached and its binding released.
        if (honeyState != HomeScreen.FreeGridItemEdit) {
            editToolContainerBinding?.let {
                it.root.removeFromParent()
                editToolContainerBinding = null
            }
        }
    }

    private fun doOnGoingToNormalViaGesture(honeyState: HoneyState) {
        if (honeySystemController.isRunning(HoneySystemController.RunningTransition.GESTURE)
            && honeyState == HomeScreen.Normal
        ) {
            showStackedWidgetPageIndicator()
            // A pending config activity is cancelled only on a gesture return to Normal.
            if (getFreeGridViewModel().configWaitingItem != null) {
                getFreeGridViewModel().cancelConfigActivity("going to normal state via gesture")
            }
        }
    }

    private fun updateIconCheckBox() {
        (parent as? MultiSelectModelSupplier)?.multiSelectModel?.apply {
            getHoneys()
                .filter { it.view is IconView }
                .filter {
                    selectedItems.any { item ->
                        item.id == (it.data?.id ?: 0)
                    }
                }
                .map { it.view as IconView }
                .filter { it.isChecked.not() }
                .forEach {
                    addItemView(it.view)
                    it.toggleCheckBox()
                }
        }
    }


    override fun handleActivityResult(activityResultInfo: ActivityResultInfo) {
        // Folder-lock codes and request code 2 go only to folder honeys and return early, so the
        // view model never sees them.
        if ((Rune.SUPPORT_FOLDER_LOCK && (ActivityResultInfo.isFolderLockCode(activityResultInfo.requestCode)))
            || activityResultInfo.requestCode == 2
        ) {
            getHoneys()
                .filter { it.type == HoneyType.FOLDER.type }
                .forEach { (it as? HoneyPot)?.handleActivityResult(activityResultInfo) }
            return
        } else if (activityResultInfo.requestCode == 5) {
            getHoneys()
                .filter { it.type == HoneyType.STACKEDWIDGET.type }
                .forEach { (it as? HoneyPot)?.handleActivityResult(activityResultInfo) }
        }
        // The indicator's default rank, converted to Int, is passed as the target page rank.
        val targetRank =
            getFreeGridPageIndicatorViewModel().defaultRank.value.toInt()
        getFreeGridViewModel().onActivityResult(activityResultInfo, targetRank)
    }

    private fun alignPagedViewScrollIfNeeded(honeyState: HoneyState, isReapplyState: Boolean) {
        if (honeyState == HomeScreen.Normal) {
            freeGridFastRecyclerView.cancelScroll()
        }
        // Snaps to the current page only when Edit is being reapplied.
        if (honeyState == HomeScreen.Edit && isReapplyState) {
            freeGridFastRecyclerView.snapToPage(getFreeGridSharedViewModel().currentPage)
        }
    }

    private fun updatePageIndicator(honeyState: HoneyState) {
        when (honeyState) {
            HomeScreen.Drag -> getFreeGridPageIndicatorViewModel().setState(12)

            HomeScreen.Edit -> getFreeGridPageIndicatorViewModel().setState(1)

            HomeScreen.Normal -> getFreeGridPageIndicatorViewModel().setState(0)

            else -> Unit
        }
    }

    private fun updateStackedWidgetPageIndicator(honeyState: HoneyState) {
        // Only Drag shows the scrollable indicators; every other state hides them.
        if (honeyState == HomeScreen.Drag) {
            getHoneys()
                .filterIsInstance<Scrollable>()
                .forEach { it.showIndicator() }
        } else {
            getHoneys()
                .filterIsInstance<Scrollable>()
                .forEach { it.hideIndicator() }
        }
    }

    private fun updateSyncOnGuideVisibility(honeyState: HoneyState) {
        if (honeyState == HomeScreen.Normal) {
            freeGridFastRecyclerView.changeSyncOnGuideVisibility(View.VISIBLE)
        } else {
            freeGridFastRecyclerView.changeSyncOnGuideVisibility(View.GONE)
        }
    }

    private fun setOpenFolderFlow() = getFreeGridViewModel().openFolderFlow
        .onEach { freeGridItem ->
            val targetView = getHoneys()
                .firstOrNull { it is HoneyPot && it.honeyData?.id == freeGridItem.item.id }
                ?.view ?: return@onEach
            this@FreeGridWorkspacePot.info("open created folder id: ${freeGridItem.item.id}")
            // Suspends this collector for 450 ms, so later folder emissions wait until this one is
            // handled.
            delay(450)
            freeGridFastRecyclerView.snapToPage(
                getFreeGridViewModel().getPageRankById(freeGridItem.pageId),
                0
            )
            // Posted so the open runs on a later message, after the snap call; views that are not
            // FolderOpenable get a click instead.
            targetView.post {
                (targetView as? FolderOpenable)?.let { folderOpenable ->
                    folderOpenable.openFolder(append = true)
                } ?: targetView.performClick()
            }
        }.launchIn(getHoneyPotScope())

    private fun setLocatedAppFlow() =
        getFreeGridViewModel().locateAppFlow
            .onEach {
                freeGridFastRecyclerView.snapToPage(
                    getFreeGridViewModel().getPageRankById(it.pageId),
                    0
                )
            }.launchIn(getHoneyPotScope())

}
