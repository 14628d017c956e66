package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import android.os.Bundle
import android.os.Trace
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.cyrerel.common.Scrollable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridWorkspacePot(
    private val honeySharedData: HoneySharedData,
    private val whiteBgColorUpdater: WhiteBgColorUpdater,
    private val coverSyncHelper: CoverSyncHelper,
    private val preferenceDataSource: PreferenceDataSource,
    private val deviceStatusSource: DeviceStatusSource
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag, KeyEventActionReceiver,
    AppTransitionListener, ConfigurationHandler, SpannableItemContainer {

    internal lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView

    private var currentHoneyState: HoneyState? = null

    private fun updateSelectedItems() {
        freeGridViewModel.loading.onEach { loading ->
            info("loading ? $loading")
            if (!loading) {
                info("current state $currentHoneyState")
                // Checkboxes are refreshed only after loading ends and only while in the Select
                // state.
                if (currentHoneyState == HomeScreen.Select) {
                    updateIconCheckBox()
                }
            }
        }.launchIn(honeyPotScope)
    }

    internal fun onWhiteBgChanged(type: Int) {
        when (type) {
            1 -> {
                freeGridViewModel.updateDarkFont { labelStyle ->
                    whiteBgColorUpdater.changeWhiteBgTextColor(labelStyle, 1)
                }
            }
            2, 3 -> {
                // System UI colours are changed only while HOME is the current screen. Type 1
                // changes label colours regardless of the screen.
                if (honeyScreenManager.currentHoneyScreen != HoneyScreen.Name.HOME) return
                whiteBgColorUpdater.changeWhiteBgSystemUIColor(
                    honeyWindowController.getWindowInfo(context)?.decorView,
                    type,
                    honeyType = HoneyType.WORKSPACE.type
                )
            }
        }
    }

    private fun bindViews(binding: FreeGridWorkspacePotViewBinding) {
        freeGridViewModel.setInsertPage(::insertPage)
        // distinctUntilChanged stops a repeated count from inserting the same pages 0 until
        // pageLoadCount again.
        freeGridViewModel.pageLoadRequestCount.distinctUntilChanged().observe(this, Observer { pageLoadCount ->
            info("WorkspacePotViewBinding.bindViews() : pageLoadCount = $pageLoadCount")
            // With cover data in use, the cover's default home page is used, and 0 when that
            // preference is null.
            var currentPage = if (coverSyncHelper.useCoverData()) {
                preferenceDataSource.defaultCoverHomePage?.value ?: 0
            } else {
                preferenceDataSource.defaultHomePage.value
            }
            (0 until pageLoadCount). forEach { pageId ->
                binding.freeGridFastRecyclerView.adapter?.notifyPageInserted(pageId)
            }
            val freeGridCurrentPage = freeGridSharedViewModel.currentPage
            // A shared current page of -1 means none was stored, so the default home page is kept.
            // Otherwise the stored page wins over the default.
            if (freeGridCurrentPage != -1) {
                currentPage = freeGridCurrentPage
            }
            val workspaceScreenParam = honeySharedData.getState("GetWorkspaceLayoutParameter")?.value as Bundle?
            val isDiscoverPageTotallyShown = workspaceScreenParam?.getBoolean("IsDiscoverPageTotallyShown") == true
            // This check runs after the shared-page override, so a fully shown discover page
            // always lands the workspace on page 0.
            if (isDiscoverPageTotallyShown) {
                currentPage = 0
            }
            binding.freeGridFastRecyclerView.setUpPage(currentPage)
        })
    }

    private fun insertPage(loadingPage: Int) {
        info("WorkspacePotViewBinding.bindViews() : loadingPage = $loadingPage")
        // -1 means there is no page to insert.
        if (loadingPage == -1) return
        // Pages below validChildCount already exist, so nothing is inserted. At most a holder
        // whose pageId is still -1 is rebound at this position.
        if (loadingPage < freeGridFastRecyclerView.validChildCount) {
            info("insert skip : pageCount = ${freeGridFastRecyclerView.validChildCount}")

            // 만약 onBindViewHolder를 할 때 pageId 가 설정되지 않았다면 강제로 pageId 를 설정해야함
            val viewHolder = freeGridFastRecyclerView.getViewHolder(loadingPage)
            if (viewHolder != null && viewHolder is FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder) {
                val freeGridCellLayoutHolder = viewHolder
                val pageId = freeGridCellLayoutHolder.binding.pageId
                if (pageId != null) {
                    if (pageId == -1) {
                        freeGridFastRecyclerView.adapter?.bindViewHolder(viewHolder, loadingPage)
                        info("update invalid pageId = ${freeGridCellLayoutHolder.binding.pageId}")
                    }
                }
            }
        } else {
            freeGridFastRecyclerView.adapter?.notifyPageInserted(loadingPage)
        }
    }

    private fun bindRemainedViews(binding: FreeGridWorkspacePotViewBinding) {
        freeGridViewModel.loading.onEach { loading ->
            info("loading ? $loading")
            // Preview instances never publish HomeDataLoading, so only the real workspace reports
            // load state.
            if (!isPreview) {
                val honeyData = honeySharedData.getState("HomeDataLoading")
                honeyData?.value = loading
            }
            if (!loading) {
                // loadComplete and the indicator's data listener run each time loading turns
                // false, not just the first time.
                binding.freeGridFastRecyclerView.loadComplete()
                freeGridPageIndicatorViewModel.setDataUpdateListener()
            }
        }.launchIn(honeyPotScope)
    }

    private fun saveCurrentPageToSharedState(currentPage: Int) {
        if (currentPage == 0) {
            getWorkspaceSharedState()?.let { state ->
                state.putBoolean("IsMinusOnePage", true)
                info("Is minusone page true")
            }
        } else if (currentPage == freeGridPageIndicatorViewModel.cellLayoutCount.value ||
            currentPage == freeGridPageIndicatorViewModel.cellLayoutCount.value + 1
        ) {
            getWorkspaceSharedState()?.let { state ->
                state.putBoolean("IsMinusOnePage", false)
                state.putBoolean("IsPlusPage", true)
                info("Is plus page true")
            }
        } else {
            getWorkspaceSharedState()?.let { state ->
                state.putBoolean("IsMinusOnePage", false)
                state.putBoolean("IsPlusPage", false)
                info("Is minusone page & Is plus page false")
            }
        }
        // The current page is stored whatever branch ran above. If the shared Bundle is null,
        // nothing is saved.
        getWorkspaceSharedState()?.let { state ->
            state.putInt("workspaceCurrentPage", currentPage)
            info("Save workspace current page : $currentPage")
        }
    }

    private fun saveTargetPageToSharedState(targetPage: Int) {
        getWorkspaceSharedState()?.let { state ->
            state.putInt("workspacePageScrolling", targetPage)
            info("Save workspace target page : $targetPage")
        }
    }

    private fun getWorkspaceSharedState(): Bundle? =
        honeySharedData.getState("GetWorkspaceLayoutParameter")?.value as Bundle?

    override fun onUpdateWindowBounds() {
        val displayType = deviceStatusSource.currentDisplay
        val applicationDisplayType = deviceStatusSource.currentApplicationDisplay
        val insets = windowBounds?.insets
        info("onUpdateWindowBounds, launcher display state : $displayType, " +
                "app display state : $applicationDisplayType, insets : $insets")

        // The size is read before updateLayoutStyle(), so the comparison below sees the size from
        // before the relayout.
        val oldWorkspaceScreenSize = freeGridViewModel.cellLayoutSize
        updateLayoutStyle()
        freeGridFastRecyclerView.applyInsets()
        updateWidgetSizeOnWindowBoundChange(oldWorkspaceScreenSize)
    }

    private fun updateWidgetSizeOnWindowBoundChange(oldWorkspaceScreenSize: Point?) {
        // Point compares by x and y, so widgets are resized only when the cell layout size really
        // changed.
        if (oldWorkspaceScreenSize != freeGridViewModel.cellLayoutSize) {
            if (freeGridViewModel.loading.value) {
                // While loading, the widget update is queued to run after loading completes
                freeGridViewModel.setPendingWidgetUpdateOperation{ updateAllWidgetViews(true) }
            } else {
                updateAllWidgetViews(isPendedOperation = false)
            }
        }
    }

    private fun updateAllWidgetViews(isPendedOperation: Boolean) {
        info("updateWidgetSizeOnWindowBoundChange, isPended: $isPendedOperation")
        // The try/finally keeps the trace section closed even if the widget update throws.
        try {
            Trace.beginSection("updateCurrentPageWidgets")
            freeGridFastRecyclerView.updateAllWidgetViews(forceUpdate = true)
        } finally {
            Trace.endSection()
        }
    }

}
