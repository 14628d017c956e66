package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.cyrerel.common.Scrollable
import com.cyrerel.common.data.CyreRelType
import com.cyrerel.common.data.performance.DeJankRunnable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.entity.UiLifecycleObserver
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.then
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutStyle
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridWorkspacePot(
    private val honeySharedData: HoneySharedData,
    private val preferenceDataSource: PreferenceDataSource,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val taskbarUtil: TaskbarUtil,
    private val honeySystemController: HoneySystemController,
    private val coverSyncHelper: CoverSyncHelper,
    private val vibratorUtil: VibratorUtil,
    private val appWidgetHostHolder: HoneyAppWidgetHostHolder,
    private val resizableFrameHolder: ResizableFrameHolder,
    private val combinedDexInfo: CombinedDexInfo,
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag,
    KeyEventActionReceiver, AppTransitionListener, ConfigurationHandler, SpannableItemContainer {

    private var widgetListeningRunnable: DeJankRunnable? = null
    private lateinit var appWidgetHost: HoneyAppWidgetHost
    private var currentHoneyState: HoneyState? = null

    internal lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView

    internal fun updateLayoutStyle() {
        freeGridViewModel.layoutStyle = LayoutStyle(
            context,
            CyreRelType.getType(cyreRelInfo),
            coverSyncHelper,
            freeGridViewModel.isNewDex(),
            taskbarUtil,
            !preferenceDataSource.homeUp.hotseat.value.show
        )
    }

    private fun observeUiLifecycle() {
        observeUiLifecycle(object : UiLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // The layout style is rebuilt on resume only when one already exists and is the
                // landscape style. Otherwise the current style is kept.
                freeGridViewModel.layoutStyle?.let { layoutStyle ->
                    layoutStyle.isLandLayoutStyle().then {
                        updateLayoutStyle()
                    }
                }
                clearPreviewHostIfExists()
                startWidgetListening()

                if (freeGridSpaceSharedViewModel.hasPreviewBoundsReflected == true) {
                    info("Update layout as preview parameters remain")
                    freeGridViewModel.initWorkspaceLayoutParameter()
                    freeGridFastRecyclerView.updateAllWidgetViews(
                        shouldForceRemeasure = true
                    )
                }
                // Reset on every resume, whichever branch ran, so preview bounds trigger the
                // layout re-init and forced widget remeasure only once.
                freeGridSpaceSharedViewModel.hasPreviewBoundsReflected = false

                if (currentHoneyState == HomeScreen.Normal) {
                    showStackedWidgetPageIndicator()
                }
            }
            private fun clearPreviewHostIfExists() {
                appWidgetHostHolder.clearPreviewHost()
            }
            override fun onPause(owner: LifecycleOwner) {
                resizableFrameHolder.clearResizeFrameIfExists("3")
            }
            override fun onStop(owner: LifecycleOwner) {
                stopWidgetListening()
            }

            private fun startWidgetListening() {
                clearWidgetListeningRunnable()
                // During a gesture transition, startListening is posted to run after the next
                // traversal instead of immediately, and the posted runnable is kept so a later
                // stop or restart can cancel it.
                if (honeySystemController.isRunning(HoneySystemController.RunningTransition.GESTURE)) {
                    val deJankRunnable = DeJankRunnable({ appWidgetHost.startListening() }, true, "startWidgetListening")
                    deJankUtils.postAfterTraversal(deJankRunnable)
                    widgetListeningRunnable = deJankRunnable
                } else {
                    appWidgetHost.startListening()
                }
            }
            private fun stopWidgetListening() {
                clearWidgetListeningRunnable()
                // Pending deferred starts are cancelled before stopping, so listening cannot
                // resume after this.
                appWidgetHost.stopListening()
            }
            private fun clearWidgetListeningRunnable() {
                // Nulling the inner runnable detaches the callback from a run already posted.
                // Without it, a deferred startListening could still fire after onStop has stopped
                // the host.
                widgetListeningRunnable?.runnable = null
                widgetListeningRunnable = null
            }
        })
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // Preview pots never observe the UI lifecycle or shared events, so they never start or
        // stop widget listening.
        if (!isPreview) {
            observeUiLifecycle()
            setSharedEventHandler()
        }

        (this.parent as? HoneyPot)?.let { parentReferencePot ->
            parentReferencePot.setTouchListener { event ->
                stickerOperator.selectedView?.handleTouchEvent(event)
            }
            if (!isPreview) {
                stickerOperator.clearStateChangeListener()
            }
        }
    }
    private fun showStackedWidgetPageIndicator() {
        // Only stacked widgets on the currently shown page get their indicator flashed. Items on
        // other pages are skipped.
        val stackedWidgetItems = freeGridViewModel.items.filter {
            it.pageId == freeGridPageIndicatorViewModel.getPageIdByRank(freeGridPageIndicatorViewModel.currentRank.value)
                && it is FreeGridItem.StackedWidget
        }
        stackedWidgetItems.forEach { stackedWidgetItem ->
            val widgetHoney = honeys.firstOrNull { honey ->
                (honey as? HoneyPot)?.honeyData?.id == stackedWidgetItem.id &&
                    honey is Scrollable
            } as? Scrollable
            widgetHoney?.showAndHideIndicator()
        }
    }
    private fun setSharedEventHandler() {
        setMoveHomePageEventHandler()
        setEnterMinusOneEditPageEventHandler()
        setAddToHomeEventHandler()
        setAddWidgetAndShortcutEventHandler()
        setRemoveFromHomeEventHandler()
        setCreateStackedWidgetEventHandler()
        setHideAppsEventHandler()
        setAddFolderItemEventHandler()
        setAddStickerItemEventHandler()
        setRemoveFolderEventHandler()
        setDeletePageEventHandler()
        setUpdatedPageOrderEventHandler()
        setRecentsCloseEventHandler()
        // Checked once, when handlers are registered. If the docked taskbar setting changes later,
        // this handler is not added or removed.
        if (combinedDexInfo.isDockedTaskbar.value) {
            setOpenDockedFolderEventHandler()
        }
        setQuickOptionEventHandler()
        setAccessibilityMoveItemEventHandler()
        setHotseatChangedEventHandler()
        setUniversalMoveItemEventHandler()
        setActionToStopDragWhenRecentClick()
        setWorkspaceLongPressEventHandler()
        setRemoveAppWidgetEventHandler()
        setItemTouchEventHandler()
        setStartFreeGridItemEditingHandler()
        setUpdateGripMapEventHandler()
    }

    private fun setWorkspaceLongPressEventHandler() {
        honeySharedData.getEvent<Point>("WorkspaceLongPress")?.onEach { point ->
            if (cyreRelInfo.isDexSpace) return@onEach

            info("handleCellLayoutLongPress, state = $currentHoneyState")
            if (currentHoneyState == HomeScreen.Normal) {
                // Sticker hit-testing uses the page id of the page currently shown.
                val pageId = freeGridViewModel.getPageIdByRank(freeGridFastRecyclerView.currentPage)
                stickerOperator.canHandleTouchEvent(pageId, point.x, point.y)?.let { sticker ->
                    if (commonSettingsDataSource.workspaceLock.value) {
                        val msg =
                            context.resources.getString(R.string.home_screen_layout_is_locked)
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    } else {
                        honeyScreenManager.gotoScreenWithAnimation(HomeScreen.FreeGridItemEdit)
                        stickerOperator.setEditMode(context, true, sticker)
                        sticker.resetTouchListenerInfo(point.x, point.y)
                        vibratorUtil.performHapticFeedback(freeGridFastRecyclerView)
                    }
                    // A sticker hit consumes the long press even when the layout is locked.
                    // Neither Edit mode nor haptics follow in that case.
                    return@onEach
                }
            }

            when (currentHoneyState) {
                HomeScreen.Normal -> {
                    honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Edit)
                }
                HomeScreen.Select -> {
                    (freeGridFastRecyclerView.adapter as FreeGridFastRecyclerViewAdapter).startDragWithSelectedItems()
                }
                else -> return@onEach
            }
            vibratorUtil.performHapticFeedback(freeGridFastRecyclerView)
        }?.launchIn(honeyPotScope)
    }
}
