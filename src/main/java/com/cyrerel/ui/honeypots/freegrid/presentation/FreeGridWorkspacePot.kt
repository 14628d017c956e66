package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import com.cyrerel.common.Scrollable
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.getOrientation
import com.cyrerel.common.context.getWindowBounds
import com.cyrerel.common.data.performance.DeJankRunnable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.entity.screenRetainedViewModels
import com.cyrerel.common.entity.spaceRetainedViewModels
import com.cyrerel.common.entity.viewModels
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.performance.DeJankUtils
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyActionController
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyWindowController
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.ui.common.LocatedAppBouncing
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.common.model.ContainerDataRetriever
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.util.GridController
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolContainerBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSpaceSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Workspace pot of the free grid: it holds the injected dependencies,
// the lazily created view models and sticker operator, and the accessors
// that expose the workspace's scroll state and orientation flow.
class FreeGridWorkspacePot @Inject constructor(
        context: Context,
        private val honeySharedData: HoneySharedData,
        private val appWidgetHostHolder: HoneyAppWidgetHostHolder,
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
        private val mainDispatcher: CoroutineDispatcher,
        private val defaultDispatcher: CoroutineDispatcher,
        private val mainImmediateDispatcher: CoroutineDispatcher,
        private val vibratorUtil: VibratorUtil,
        private val combinedDexInfo: CombinedDexInfo,
        private val honeySystemController: HoneySystemController,
        private val preferenceDataSource: PreferenceDataSource,
        private val navigationModeSource: NavigationModeSource,
        private val deviceStatusSource: DeviceStatusSource,
        private val taskbarUtil: TaskbarUtil,
        private val gridController: GridController,
        private val broadcastDispatcher: BroadcastDispatcher,
        val templateSpanManager: TemplateSpanManager,
    ) : HoneyPot(context), Scrollable, ScreenChangeListener, LogTag, KeyEventActionReceiver,
        AppTransitionListener, ConfigurationHandler, SpannableItemContainer {
    override val TAG: String = "FreeGridWorkspacePot"

    companion object {
        private const val ENTER_MINUS_ONE_EDIT_PAGE_DELAY_MS = 500L
        private const val CREATED_FOLDER_OPEN_DELAY_MS = 450L
        private const val CREATED_DOC_TASKBAR_FOLDER_OPEN_DELAY_MS = 10L
    }

    @Inject
    lateinit var containerDataRetriever: ContainerDataRetriever

    @Inject
    lateinit var honeyWindowController: HoneyWindowController

    @Inject
    lateinit var deJankUtils: DeJankUtils

    @Inject
    lateinit var locatedAppBouncing: LocatedAppBouncing

    @Inject
    lateinit var pageReorder: PageReorder

    private var freeGridWorkspaceBinding: FreeGridWorkspacePotViewBinding? = null

    private var editToolContainerBinding: EditToolContainerBinding? = null

    // Must be assigned before any Scrollable query below runs, since every one of them reads it
    // with no null check.
    internal lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView

    private val freeGridViewModel by viewModels<FreeGridViewModel>()

    private val freeGridPageIndicatorViewModel by viewModels<FreeGridPageIndicatorViewModel>()

    private val freeGridSharedViewModel by screenRetainedViewModels<FreeGridSharedViewModel>()

    private val freeGridSpaceSharedViewModel by spaceRetainedViewModels<FreeGridSpaceSharedViewModel>()

    // Starts as HomeScreen.Normal until another state is recorded.
    private var currentHoneyState: HoneyState = HomeScreen.Normal

    // Taken from the holder once at construction. Later host changes in the holder are seen only
    // if this var is reassigned.
    private var appWidgetHost: HoneyAppWidgetHost = appWidgetHostHolder.getCurrentHost()

    // Built on first use, so a pot that never touches stickers never creates one.
    private val stickerOperator: StickerOperator by lazy { StickerOperator() }

    private var widgetListeningRunnable: DeJankRunnable? = null

    // The first value comes from the home context at construction, not from a later configuration.
    // Collectors get the read-only view below, and StateFlow skips emitting a value equal to the
    // current one.
    private val _homeOrientation = MutableStateFlow(getHomeContext(context).getOrientation())
    val homeOrientation: StateFlow<Int> = _homeOrientation

    // Computed once on first access and then cached, so later window size changes do not show up
    // here.
    private val windowBounds by lazy { context.getWindowBounds() }

    // Loop paging is scrolling-checked through isScrollingForLooping, because plain isScrolling is
    // used only when loop paging is off. Both branches read the lateinit view, so this throws
    // UninitializedPropertyAccessException if called before freeGridFastRecyclerView is assigned.
    override fun isScrolling(): Boolean {
        return if (freeGridFastRecyclerView.supportLoopPage) {
            freeGridFastRecyclerView.isScrollingForLooping()
        } else {
            freeGridFastRecyclerView.isScrolling()
        }
    }

    override fun isScrollAlmostEnd(): Boolean {
        return freeGridFastRecyclerView.isScrollAlmostEnd()
    }

    override fun isChildItemScrolling(): Boolean {
        // Only child honeys that implement Scrollable are asked, and any() stops at the first one
        // that is scrolling. No children, or no scrollable ones, gives false.
        return getHoneys().any { it is Scrollable && it.isScrolling() }
    }

}
