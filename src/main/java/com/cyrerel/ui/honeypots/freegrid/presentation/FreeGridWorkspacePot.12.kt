package com.cyrerel.ui.honeypots.freegrid.presentation

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
import android.content.res.Configuration
import android.os.Bundle
import com.cyrerel.common.Scrollable
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HoneyBuild
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AccessibilityMoveItemData
import com.cyrerel.sdk.source.entity.MoveItemFrom
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridWorkspacePot constructor(
    private val honeySharedData : HoneySharedData,
    private val broadcastDispatcher: BroadcastDispatcher,
    private val appWidgetHostHolder: HoneyAppWidgetHostHolder,
    private val widgetSizeUtil: WidgetSizeUtil,
    private val templateSpanManager: TemplateSpanManager
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag,
    KeyEventActionReceiver, AppTransitionListener, ConfigurationHandler, SpannableItemContainer {

    private lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView
    private var appWidgetHost: HoneyAppWidgetHost? = null
    private val _homeOrientation = MutableStateFlow(0)

    private fun handleFolderIconCacheDirtyPackage() {
        // Only fold models outside preview track dirty folder icon packages. The display device
        // type is read at call time, so each update targets the display active then.
        if (ModelFeature.isFoldModel() && !isPreview) {
            freeGridViewModel.setAddCurrentDirtyPackage { packages ->
                freeGridSharedViewModel.updateCurrentDirtyPackage(
                    context.resources.configuration.semDisplayDeviceType,
                    packages
                )
            }
            freeGridViewModel.setClearAgainstDirtyPackage {
                freeGridSharedViewModel.clearAgainstDirtyPackage(
                    context.resources.configuration.semDisplayDeviceType,
                )
            }
        }
    }

    private fun setUniversalMoveItemEventHandler() {
        // If the event source is absent, no handler is launched. Events from senders other than
        // HOTSEAT are ignored.
        honeySharedData.getEvent<Pair<AccessibilityMoveItemData, Bundle>>("UniversalMoveItem")?.onEach {
            // With no adapter attached yet, the event is dropped rather than queued.
            freeGridFastRecyclerView.adapter?.let { universalAdapter ->
                val action = universalAdapter.universalSwitchAction
                // DONE, CREATE_FOLDER and ADD_TO_FOLDER are skipped when iconView is null, while
                // REMOVE and MOVE_THIS pass it through as is.
                if (it.first.sender ==  MoveItemFrom.HOTSEAT) {
                    // A missing actionMenu reads as "" and falls into the no-op branch. Missing X
                    // or Y read as 0.
                    when (it.second.getString("actionMenu", "")) {
                        "DONE" -> it.first.iconView?.let { view ->
                            action.moveItem(
                                view,
                                it.second.getInt("X"),
                                it.second.getInt("Y"), true
                            )
                        }
                        "CREATE_FOLDER" -> it.first.iconView?.let { view ->
                            action.createFolder(
                                view,
                                it.second.getInt("X"),
                                it.second.getInt("Y"), true
                            )
                        }
                        "ADD_TO_FOLDER" -> it.first.iconView?.let { view ->
                            action.addToFolder(
                                view,
                                it.second.getInt("X"),
                                it.second.getInt("Y"), true
                            )
                        }
                        "REMOVE" -> action.removeItem(it.first.iconView)
                        "MOVE_THIS" -> action.checkPosition(it.first.iconView, it.second)
                        else -> {}
                    }
                }
            }
        }?.launchIn(honeyPotScope)
    }

    private fun setUpdateGripMapEventHandler() {
        if (HoneyBuild.version >= 3) {
            // Copy the grid map once now, then again on every UpdateGridMap event. Older builds
            // (version below 3) never set it.
            widgetSizeUtil.templateGridMap = templateSpanManager.gridMap
            honeySharedData.getEvent<Unit>("UpdateGridMap")?.onEach {
                widgetSizeUtil.templateGridMap = templateSpanManager.gridMap
            }?.launchIn(honeyPotScope)
        }
    }

    override fun announceForShow() {
        freeGridFastRecyclerView.announcePageInfo(true, false)
    }

    override fun onCreate() {
        super.onCreate()
        updateHost()

        // Keep the orientation independent of the sensor in FreeGrid mode
        context.getHomeContext().let { context ->
            if (context is Activity && context.requestedOrientation != SCREEN_ORIENTATION_NOSENSOR){
                context.requestedOrientation = SCREEN_ORIENTATION_NOSENSOR
            }
        }
    }

    override fun onPreConfigurationChange() {
        updateHost()
        // Outside other-screen reference mode, the layout style is left for reapplyUI to update.
        if (honeyScreenManager.isOtherScreenReferenceMode)
        {
            info { "updateLayoutStyle for other screen reference mode" }
            updateLayoutStyle()
        }
    }

    override fun configurationChanged(
        config: Configuration,
        configDiff: Int,
        displayTypeChanged: Boolean
    ) {
        // Only child honeys that handle configuration receive the change; the rest are skipped.
        honeys.filterIsInstance<ConfigurationHandler>()
            .forEach { configurationHandler ->
                configurationHandler.configurationChanged(config, configDiff, displayTypeChanged)
            }
    }

    override fun onOrientationChanged(orientation: Int) {
        info { "onOrientationChanged: $orientation" }
        // The factory is updated before the new orientation is published, so collectors of
        // _homeOrientation see the matching factory.
        freeGridViewModel.itemLayoutStyle.updateFactory(context)
        _homeOrientation.value = orientation
    }

    override fun reapplyUI(configDiff: Int) {
        freeGridViewModel.reapplyUI()
        updateLayoutStyle()
        freeGridFastRecyclerView.applyInsets()
        freeGridFastRecyclerView.forceFinishScroller(true)
        freeGridFastRecyclerView.reapplyUI()
        freeGridFastRecyclerView.updateLayoutStyle()
        freeGridFastRecyclerView.createSyncOnGuide()
        updateIconUI(configDiff = configDiff)
        honeys.forEach {
            it.reapplyUI()
            (it as? Scrollable)?.cancelScroll()
        }
        freeGridViewModel.reloadStickerItem()
    }

    private fun updateIconUI(
        byHomeUp: Boolean = false, configDiff: Int = 0
    ) {
        // When no common item style has been set yet, icon UI is not reapplied at all.
        freeGridViewModel.commonItemStyle.value?.let { itemStyle ->
            honeys.forEach { it.reapplyIconUI(itemStyle, byHomeUp, configDiff) }
        }
    }

    private fun initUserUnlockedEvent() {
        broadcastDispatcher(Intent.ACTION_USER_PRESENT)
            .onEach<Intent> {
                freeGridFastRecyclerView.showAndHideIndicatorWhenLandscape()
            }
            .launchIn(honeyPotScope)
    }

    private fun updateHost() {
        appWidgetHostHolder.refreshHost()
        // Refresh first so currentHost reflects the refreshed holder; reading it before the
        // refresh could keep a stale host.
        appWidgetHost = appWidgetHostHolder.currentHost
    }

    companion object
}
