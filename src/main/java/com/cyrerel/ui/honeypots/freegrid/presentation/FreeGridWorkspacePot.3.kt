package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.res.Configuration
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.Rune
import com.cyrerel.common.Scrollable
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.data.performance.DeJankRunnable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyActionController
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FreeGridWorkspacePot @Inject constructor(
    private val honeySharedData: HoneySharedData,
    private val honeyActionController: HoneyActionController,
    private val honeySystemSource: HoneySystemSource,
    private val widgetSizeUtil: WidgetSizeUtil,
    private val resizableFrameHolder: ResizableFrameHolder,
    private val widgetFocusOutlineHolder: WidgetFocusOutlineHolder,
    private val quickOptionController: QuickOptionController,
    private val whiteBgColorUpdater: WhiteBgColorUpdater,
    private val shortcutDataSource: ShortcutDataSource,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val coverSyncHelper: CoverSyncHelper,
    @Named("honeyMain") private val mainDispatcher: CoroutineDispatcher,
    @Named("honeyDefault") private val defaultDispatcher: CoroutineDispatcher,
    @Named("honeyMainImmediate") private val mainImmediateDispatcher: CoroutineDispatcher,
    private val vibratorUtil: VibratorUtil,
    private val preferenceDataSource: PreferenceDataSource,
) : HoneyPot(), Scrollable, ScreenChangeListener,
    LogTag, KeyEventActionReceiver, AppTransitionListener, ConfigurationHandler,
    SpannableItemContainer {

    companion object

    lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView

    private var appWidgetHost: HoneyAppWidgetHost? = null
    private var currentHoneyState: HoneyState? = null

    private fun load(
        freeGridViewModel: FreeGridViewModel,
        oldDisplayType: DisplayType
    ) {
        if (freeGridViewModel.isPreview) {
            freeGridViewModel.load(
                freeGridSharedViewModel.currentRank,
                freeGridSharedViewModel.currentHoneyState,
                oldDisplayType != freeGridSharedViewModel.displayType,
                checkIsOrientationChanged(freeGridSharedViewModel)
            )
        } else {
            // The shared view model fields are read when the runnable runs, not when it is posted;
            // only oldDisplayType is fixed at call time.
            val origin = object : Runnable {
                override fun run() {
                    freeGridViewModel.load(
                        freeGridSharedViewModel.currentRank,
                        freeGridSharedViewModel.currentHoneyState,
                        oldDisplayType != freeGridSharedViewModel.displayType,
                        checkIsOrientationChanged(freeGridSharedViewModel)
                    )
                }
            }
            // Outside preview the load is deferred until after the next view traversal, while a
            // preview loads synchronously.
            val dejankRunnable = DeJankRunnable(origin, false, "load free grid workspace")
            deJankUtils.postAfterTraversal(dejankRunnable)
        }
    }

    private fun setWindowBounds() {
        // Insets are applied only in preview. With a vertical hotseat, the left and right insets
        // are forced to 0.
        if (isPreview) {
            windowBounds?.let { bounds ->
                freeGridFastRecyclerView.setInset(
                    when (context.verticalHotseat) {
                        true -> 0
                        else -> bounds.insets.left
                    },
                    bounds.insets.top,
                    when (context.verticalHotseat) {
                        true -> 0
                        else -> bounds.insets.right
                    },
                    bounds.insets.bottom,
                )
            }
        }
    }

    private fun setSnapToPage() {
        freeGridViewModel.setSnapToPage {
                page, smooth, callback ->
            callback?.let {
                // The callback is registered before snapToPage so it runs when that snap's
                // transition ends.
                freeGridFastRecyclerView.addCallbackOnEndTransitionCancellable(it)
            }
            // The current-page callback is set only for smooth snaps and before the snap starts.
            if (smooth) {
                freeGridFastRecyclerView.setCurrentPageCallback()
            }
            freeGridFastRecyclerView.snapToPage(page)
        }
    }

    private fun getWorkspaceFastRecyclerViewAdapter()
            : FastRecyclerView.FastRecyclerViewAdapter<RecyclerView.ViewHolder> {
        return FreeGridFastRecyclerViewAdapter(
            freeGridViewModel,
            freeGridPageIndicatorViewModel,
            appWidgetHost,
            this,
            honeyActionController,
            honeySystemSource,
            widgetSizeUtil,
            resizableFrameHolder,
            widgetFocusOutlineHolder,
            this,
            quickOptionController,
            pageReorder,
            shortcutDataSource,
            locatedAppBouncing,
            vibratorUtil,
            honeySharedData,
            freeGridSharedViewModel,
            coverSyncHelper,
            whiteBgColorUpdater,
            mainDispatcher,
            defaultDispatcher,
            mainImmediateDispatcher
        )
    }

    /**
     * Every collector is launched in honeyPotScope, so all of them stop when that scope is
     * cancelled.
     */
    private fun setUpWorkspacePIVModel(): FreeGridPageIndicatorViewModel {
        return freeGridPageIndicatorViewModel.apply {
            setPreview(this@FreeGridWorkspacePot.isPreview)
            defaultRank
                .onEach(defaultRankCollector(this))
                .launchIn(honeyPotScope)

            currentPage
                .onEach {
                    // A preview never writes its page into the shared state, so it cannot move the
                    // real workspace's current page.
                    if (this@FreeGridWorkspacePot.isPreview) {
                        info("isPreview, so not update current page. (page=${it})")
                    } else {
                        saveCurrentPageToSharedState(it)
                    }
                }.launchIn(honeyPotScope)

            currentRank
                .onEach(currentRankCollector(this))
                .launchIn(honeyPotScope)

            targetPage
                .onEach {
                    saveTargetPageToSharedState(it)
                }.launchIn(honeyPotScope)

            nextRank
                .onEach {
                    // Next-rank changes are forwarded to pageReorder as they arrive, with no
                    // preview check.
                    pageReorder.notifyNextRankChange(it)
                }.launchIn(honeyPotScope)
            pageCount
                .onEach(pageCountCollector(this))
                .launchIn(honeyPotScope)
        }
    }

    private fun checkIsOrientationChanged(
        freeGridSharedViewModel: FreeGridSharedViewModel
    ): Boolean {
        // Only a defined stored orientation that differs from the current configuration counts as
        // a change; ORIENTATION_UNDEFINED means none was recorded yet, so the result is false.
        return freeGridSharedViewModel.orientation != Configuration.ORIENTATION_UNDEFINED &&
                freeGridSharedViewModel.orientation != context.resources.configuration.orientation
    }

    private fun registerHomeUp() {
        // This is registered only when home-up is supported and this pot is not a preview.
        if (Rune.SUPPORT_HOME_UP && !isPreview) {
            // drop(1) skips the first emitted value, so the layout is updated only for hotseat
            // changes after registration.
            preferenceDataSource.homeUp.hotseat.drop(1).onEach {
                info("show hotseat : $it")
                updateLayoutStyle()
            }.launchIn(honeyPotScope)
            // Either source re-evaluates looping. Looping is on only when the page-looping setting
            // is enabled and the media page is disabled.
            preferenceDataSource.homeUp.homePageLooping.combine(
                commonSettingsDataSource.mediaPage
            ) { data, mediaPageEnabled ->
                freeGridFastRecyclerView.apply {
                    // Page looping stays off while the media page is enabled
                    enableLoopPage = data.enabled && !mediaPageEnabled
                    info("resetFRVScroll for looping? ${data.enabled}, ${!mediaPageEnabled}")
                    // With looping turned off in the Normal state, a workspace snapped to page 0
                    // is moved to the last page, pageCount - 1 (for example, page 4 of 5). This
                    // happens without animation and only when no animator is running.
                    if (currentHoneyState == HomeScreen.Normal && !enableLoopPage) {
                        // The combine block runs on defaultDispatcher because of flowOn below, so
                        // the page check and jump are launched on mainDispatcher.
                        honeyPotScope.launch(mainDispatcher) {
                            if (animator == null) {
                                if (!isPreview && getSnappedPageNumber(true) == 0) {
                                    goToPage(pageCount - 1, false, 0L, null, false)
                                }
                            }
                        }
                    }
                }
            }.flowOn(defaultDispatcher).launchIn(honeyPotScope)
        }
    }
}
