/*
 * Runs the free-grid home workspace. It builds the paged recycler view and its adapter, then links
 * the workspace, page-indicator and shared view models through flows collected in honeyPotScope.
 * It also reacts to home-state changes, shared events, lifecycle, configuration and
 * activity-result callbacks. createView must run before the rest, because it assigns
 * freeGridWorkspaceBinding and freeGridFastRecyclerView, which most other methods read. Data moves
 * from view-model flows into the recycler view as page inserts, removals and snaps, and from the
 * indicator's page flows into the shared workspace Bundle. doOnStateChangeStart and
 * doOnStateChangeEnd bracket each state change, and currentHoneyState is updated only at the end,
 * so every check in between still sees the previous state.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.Rune
import com.cyrerel.common.Scrollable
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.getOrientation
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.data.CyreRelType
import com.cyrerel.common.data.performance.DeJankRunnable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.entity.UiLifecycleObserver
import com.cyrerel.common.entity.screenRetainedViewModels
import com.cyrerel.common.entity.spaceRetainedViewModels
import com.cyrerel.common.entity.viewModels
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.folder.FolderOpenable
import com.cyrerel.common.interfaces.performance.DeJankUtils
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.dialog.DeletePageDialog
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.then
import com.cyrerel.sdk.ActivityResultInfo
import com.cyrerel.sdk.AddWidgetMode
import com.cyrerel.sdk.semDisplayDeviceType
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.FolderMode
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyActionController
import com.cyrerel.sdk.HoneyBuild
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.HoneyWindowController
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.MultiSelectModelSupplier
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.StickerEditMode
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.action.FolderPreClickListener
import com.cyrerel.sdk.source.entity.AccessibilityMoveItemData
import com.cyrerel.sdk.source.entity.MultiSelectMode
import com.cyrerel.sdk.source.entity.AddFolderItemEventData
import com.cyrerel.sdk.source.entity.AddStickerItemEventData
import com.cyrerel.sdk.source.entity.AddToHomeSharedEventData
import com.cyrerel.sdk.source.entity.AddWidgetAndShortcutData
import com.cyrerel.sdk.source.entity.AncestorType
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.CreateFolderData
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.FolderOption
import com.cyrerel.sdk.source.entity.FreeGridItemEvent
import com.cyrerel.sdk.source.entity.GestureEvent
import com.cyrerel.sdk.source.entity.HideAppsSharedEventData
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.ItemTouchEvent
import com.cyrerel.sdk.source.entity.MoveItemFrom
import com.cyrerel.sdk.source.entity.OpenDexDockedFolderData
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ToggleHomeToRecents
import com.cyrerel.sdk.transition.CloseTarget
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.LocatedAppBouncing
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.common.accessibility.CustomAction
import com.cyrerel.ui.common.model.ContainerDataRetriever
import com.cyrerel.ui.common.pageindicator.PageIndicatorView
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.common.util.FileUtils
import com.cyrerel.ui.common.util.GridController
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder
import com.cyrerel.ui.common.widget.WidgetPreferenceHelper
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolContainerBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding
import com.cyrerel.ui.honeypots.freegrid.di.FreeGridWorkSpacePotInjector
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutStyle
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSpaceSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import dagger.hilt.EntryPoints
import java.io.PrintWriter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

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
    // Log tag read by every info call in this class.
    override val TAG: String = "FreeGridWorkspacePot"

    companion object {
        /**
         * Delays in milliseconds. The handlers below pass the same values (500, 450 and 10) to
         * delay and postDelayed as literals.
         */
        private const val ENTER_MINUS_ONE_EDIT_PAGE_DELAY_MS = 500L
        private const val CREATED_FOLDER_OPEN_DELAY_MS = 450L
        private const val CREATED_DOC_TASKBAR_FOLDER_OPEN_DELAY_MS = 10L

        /** Request codes FreeGridViewModel.onActivityResult handles. */
        private const val REQUEST_CREATE_SHORTCUT = 1
        /**
         * startWidgetConfiguration picks between 5 and 15. handleActivityResult also forwards code
         * 5 to the stacked-widget child pots before the view model receives it.
         */
        private const val REQUEST_CONFIGURE_WIDGET = 5
        private const val REQUEST_CONFIGURE_WIDGET_FOR_STACK = 15
    }

    // Field-injected. findCloseTarget uses it to collect the hotseat's app ids, and a key whose
    // cookie belongs to the hotseat yields no workspace close target.
    @Inject
    lateinit var containerDataRetriever: ContainerDataRetriever

    @Inject
    lateinit var honeyWindowController: HoneyWindowController

    // Posts DeJankRunnables after the next traversal. Both the non-preview load and the deferred
    // widget listening go through it.
    @Inject
    lateinit var deJankUtils: DeJankUtils

    @Inject
    lateinit var locatedAppBouncing: LocatedAppBouncing

    // Receives state changes, cell-layout scale and next-rank updates. Only a non-preview binding
    // gets it, and onDestroy clears it.
    @Inject
    lateinit var pageReorder: PageReorder

    // Assigned once in createView. The docked-folder handler adds its temporary folder icon to
    // this binding's workspace view.
    private lateinit var freeGridWorkspaceBinding: FreeGridWorkspacePotViewBinding

    // Non-null only while the FreeGridItemEdit state has added the edit tool container.
    // inflateAndAddViewBasedOnState creates it once, and removeViewBasedOnState detaches it and
    // resets it to null when the state becomes anything else.
    private var editToolContainerBinding: EditToolContainerBinding? = null

    // lateinit, assigned in createView after its adapter is set. Any read before createView
    // finishes throws UninitializedPropertyAccessException.
    internal lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView

    internal val freeGridViewModel by viewModels<FreeGridViewModel>()

    private val freeGridPageIndicatorViewModel by viewModels<FreeGridPageIndicatorViewModel>()

    // Carries the current rank, page, honey state, display type and config items across pot
    // recreation. saveViewModelData writes them in onDestroy, and createView and load read them
    // back.
    private val freeGridSharedViewModel by screenRetainedViewModels<FreeGridSharedViewModel>()

    // Holds hasPreviewBoundsReflected. A preview createView sets it, and the next onResume of a
    // non-preview pot consumes it and resets it to false.
    private val freeGridSpaceSharedViewModel by spaceRetainedViewModels<FreeGridSpaceSharedViewModel>()

    // Starts at HomeScreen.Normal and changes only in doOnStateChangeEnd. The start-phase helpers
    // compare it against the incoming state to detect transitions such as leaving Select.
    private var currentHoneyState: HoneyState = HomeScreen.Normal

    // The preview host replaces it in createView, and updateHost replaces it in onCreate and
    // onPreConfigurationChange. The adapter and the providerChangeFlow collector keep the host
    // they got when created.
    private var appWidgetHost: HoneyAppWidgetHost = appWidgetHostHolder.currentHost

    // Looked up on first use, so a pot that never touches stickers never fetches one.
    private val stickerOperator: StickerOperator by lazy { StickerOperator.getInstance(isPreview) }

    // The deferred startListening job, when one is pending. clearWidgetListeningRunnable detaches
    // it before every new start or stop.
    private var widgetListeningRunnable: DeJankRunnable? = null

    // Seeded from the home context's orientation and updated by onOrientationChanged. createView
    // suspends on it until the value is not ORIENTATION_UNDEFINED.
    private val _homeOrientation = MutableStateFlow(context.getHomeContext().getOrientation())
    val homeOrientation: StateFlow<Int> = _homeOrientation

    // Resolved on first access through the singleton entry point and then reused. Callers treat it
    // as nullable.
    private val windowBounds by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility.getWindowBound(context.getHomeContext())
    }

    // Looping pages need their own scroll check, so the loop flag picks which recycler-view method
    // answers.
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

    // True as soon as one child honey that is Scrollable reports it is scrolling.
    override fun isChildItemScrolling(): Boolean {
        return honeys.any { it is Scrollable && it.isScrolling() }
    }

    override fun getMonitoringView(): View = freeGridFastRecyclerView

    // Reads the "preview" flag from the root pot's bundle and falls back to false when the bundle
    // or key is absent. The cast assumes root is a HoneyPot.
    private val isPreview: Boolean
        get() = (root as HoneyPot).honeyData.bundleData?.getBoolean("preview") ?: false

    // Refreshes the status bar (type 2) and navigation bar (type 3) colours when the pot is shown.
    // The refresh is skipped while the view model's changed state is the widget list.
    override fun notifyOnShown() {
        freeGridPageIndicatorViewModel.updatePayHandler()
        if (freeGridViewModel.changedHoneyState != HomeScreen.WidgetList) {
            onWhiteBgChanged(2)
            onWhiteBgChanged(3)
        }
    }

    // Inflates the workspace binding, then configures the view model and starts its flow
    // collectors. After that it wires the page indicator, recycler view, adapter and page reorder.
    // Preview mode swaps in the preview widget host and skips every callback and collector that
    // edits or navigates the home screen.
    override fun createView(): View {
        info("createView itemId=${honeyData.id}")
        if (isPreview) {
            info("createView preview")
            // A preview pot uses the preview host instead of the current one. onResume of a real
            // pot clears that host again.
            appWidgetHost = appWidgetHostHolder.getPreviewHost()
            // Marks that preview bounds were applied, so a later non-preview resume reinitialises
            // the layout parameters.
            freeGridSpaceSharedViewModel.hasPreviewBoundsReflected = true
        }
        // Inflated with no parent. The root is handed back to the caller, which attaches it.
        val binding =
            DataBindingUtil.inflate<FreeGridWorkspacePotViewBinding>(
                layoutInflater,
                R.layout.free_grid_workspace_pot_view,
                null,
                false
            )!!
        freeGridWorkspaceBinding = binding
        // Inside this block, this is the view model. Pot members are reached through
        // this@FreeGridWorkspacePot.
        with(freeGridViewModel) {
            this.gridController = this@FreeGridWorkspacePot.gridController
            info("VMCHECK - Workspace(${hashCode()})")
            // This only ever sets the view model's preview flag to true. A non-preview pot leaves
            // whatever value the view model already holds.
            if (this@FreeGridWorkspacePot.isPreview) this.isPreview = true

            // The layout style must exist before the event listeners and the load use it.
            updateLayoutStyle()
            initEventListener()
            containerId = honeyData.id
            // The old display type is captured before updateDisplayType overwrites it, so load can
            // pass whether the display type changed.
            val oldDisplayType = freeGridSharedViewModel.displayType
            freeGridSharedViewModel.updateDisplayType(this.defaultPageRank)
            // The load is launched rather than called, so it runs once a defined orientation has
            // arrived.
            honeyPotScope.launch(mainDispatcher) {
                // Suspends until the home orientation is defined, so the load runs once an
                // orientation is known.
                this@FreeGridWorkspacePot.homeOrientation.first { it != Configuration.ORIENTATION_UNDEFINED }
                load(this@with, oldDisplayType)
            }
            freeGridSharedViewModel.updateOrientation(context.resources.configuration.orientation)
            // Only a real workspace installs the navigation, configuration and shutdown callbacks
            // and the edit-page, page-removal and cell-size collectors.
            if (!isPreview) {
                // The go-home action snaps the recycler view to the view model's default page
                // rank.
                setGoToHomeScreen { freeGridFastRecyclerView.snapToPage(defaultPageRank) }
                setSnapToPage()
                setUpWidgetConfigurationRunnable(this@FreeGridWorkspacePot::startWidgetConfiguration)
                setUpShortcutConfigurationRunnable(this@FreeGridWorkspacePot::startShortcutConfiguration)
                setUpStackedWidgetUpdateRunnable(this@FreeGridWorkspacePot::updateStackedWidgetHoney)
                setUpStackedWidgetChildPackageRetriever(
                    this@FreeGridWorkspacePot::getStackedWidgetChildPackages
                )
                setUpWhiteBgColorUpdater(this@FreeGridWorkspacePot::onWhiteBgChanged)
                setUpShutdownTasksRunnable(this@FreeGridWorkspacePot::performPreShutdownTasks)
                // The broadcast is registered only under the widget image cache rune. onDestroy
                // unregisters it under the same check.
                if (Rune.WIDGET_IMAGE_CACHE) {
                    registerBroadcast()
                }
                // drop(1) skips the value the flow already holds, so only later changes toggle the
                // edit page's visibility.
                pageEditVisibility
                    .drop(1)
                    .onEach { this@FreeGridWorkspacePot.updateEditPageVisibility(binding, it) }
                    .launchIn(honeyPotScope)

                // Each new cell-layout scale is pushed to the page reorder UI so it can match the
                // page size.
                cellLayoutScale
                    .onEach { scale ->
                        pageReorder.updateCellLayoutScale(scale)
                    }
                    .launchIn(honeyPotScope)

                // Each emitted rank removes that page's view from the recycler view through
                // removePageView.
                removePageWithRank.onEach { rank ->
                    removePageView(rank, binding.freeGridFastRecyclerView)
                }.launchIn(honeyPotScope)
                // Each cell-layout size is applied through CurrentCellLayoutSizeAction, then
                // setWindowBounds runs again.
                currentCellLayoutSize
                    .onEach {
                        CurrentCellLayoutSizeAction(this, this@FreeGridWorkspacePot)(it)
                        setWindowBounds()
                    }
                    .launchIn(honeyPotScope)
                // Restores the pending widget configuration items that saveViewModelData stored
                // before this pot was recreated.
                configWaitingItem = freeGridSharedViewModel.configWaitingItem
                configTargetItem = freeGridSharedViewModel.configTargetItem
            }

            // The style collectors run in preview too, so preview items are styled like the real
            // workspace.
            commonItemStyle
                .onEach { CommonItemStyleAction(this)(it) }
                .launchIn(honeyPotScope)
            layoutStyleInfo
                .onEach {
                    // A null layout style info is ignored.
                    it?.let { LayoutStyleInfoAction(this, this@FreeGridWorkspacePot)(it) }
                }
                .launchIn(honeyPotScope)

            // A style option can change what LayoutStyle reads, so the layout style is rebuilt
            // after each option is collected.
            commonStyleOption
                .onEach {
                    this@FreeGridWorkspacePot.collectStyleOption(this, this@FreeGridWorkspacePot, it)
                    this@FreeGridWorkspacePot.updateLayoutStyle()
                }
                .launchIn(honeyPotScope)

            pageSpacing
                .onEach { this@FreeGridWorkspacePot.updatePageSpacing(binding, it) }
                .launchIn(honeyPotScope)

            // Provider changes come from the host current at this point. Each change updates the
            // affected widget through updateSpecificWidget.
            appWidgetHost.providerChangeFlow
                .onEach { this@FreeGridWorkspacePot.updateSpecificWidget(this, binding, it) }
                .launchIn(honeyPotScope)
        }
        binding.viewModel = freeGridViewModel

        binding.freeGridWorkspacePotView.setup(
            freeGridViewModel,
            navigationModeSource
        )

        // Must run before the adapter exists, so the fold-model dirty-package hooks are set before
        // items load.
        handleFolderIconCacheDirtyPackage()

        // Sets up the indicator model and starts its collectors before the recycler view is given
        // the same instance.
        binding.freeGridPIVModel = setUpWorkspacePIVModel()
        // The recycler view follows this view model's loading state itself once attached.
        binding.freeGridFastRecyclerView.piViewModel = freeGridPageIndicatorViewModel
        // Injection runs before observePageMoved, so the recycler view's injected members exist
        // when it starts observing.
        binding.freeGridFastRecyclerView.also {
            initInjection(it)
        }.observePageMoved(this)

        // The field is assigned only after the adapter is attached. registerHomeUp is called next
        // because its combine block uses this field.
        freeGridFastRecyclerView = binding.freeGridFastRecyclerView.also {
            it.adapter = getWorkspaceFastRecyclerViewAdapter()
        }
        // Only a real workspace with the home-up feature collects the hotseat and page-looping
        // settings.
        registerHomeUp()
        // A preview gets no page reorder: the binding receives null and no reorder callback is
        // installed.
        val pageReorder: PageReorder? =
            if (!isPreview) {
                this.pageReorder
            } else {
                null
            }
        pageReorder?.notifyPageReorder = this::updateReorderedPage
        binding.pageReorder = pageReorder
        setWindowBounds()
        bindRemainedViews(binding)
        bindViews(binding)
        initUserUnlockedEvent()
        // The dark-font flag is followed even in preview, so preview labels get the same colour.
        // Bar colours follow below only for a real workspace.
        whiteBgColorUpdater.darkFont.onEach {
            info(" get white bg flag darkFont=${it}")
            onWhiteBgChanged(1)
        }.launchIn(honeyPotScope)
        // Status-bar and navigation-bar colours, folder opening, app location, folder creation and
        // multi-select are wired only outside preview.
        if (!isPreview) {
            whiteBgColorUpdater.darkStatusBar.onEach {
                info("get white bg flag darkStatusBar=${it}")
                onWhiteBgChanged(2)
            }.launchIn(honeyPotScope)
            whiteBgColorUpdater.darkNavigationBar.onEach {
                info("get white bg flag darkNavigationBar=${it}")
                onWhiteBgChanged(3)
            }.launchIn(honeyPotScope)
            setOpenFolderFlow()
            setLocatedAppFlow()
            setCreateFolderEventHandler()
            setMultiSelectMode(binding)
            updateSelectedItems()
        }
        // The lifecycle owner lets the binding's LiveData expressions update while the pot is
        // active.
        binding.apply {
            lifecycleOwner = this@FreeGridWorkspacePot
        }
        return binding.root
    }

    // Loads the workspace items. It passes the saved rank and state, whether the display type
    // changed since oldDisplayType, and whether the orientation changed since the last save.
    private fun load(
        freeGridViewModel: FreeGridViewModel,
        oldDisplayType: DisplayType
    ) {
        // A preview loads at once. A real workspace defers the same call until after the next
        // traversal.
        if (freeGridViewModel.isPreview) {
            freeGridViewModel.load(
                freeGridSharedViewModel.currentRank,
                freeGridSharedViewModel.currentHoneyState,
                oldDisplayType != freeGridSharedViewModel.displayType,
                checkIsOrientationChanged(freeGridSharedViewModel)
            )
        } else {
            // The runnable reads the shared view model when it runs, not when it is posted, so
            // values changed in between are used.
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
            // false is the second DeJankRunnable argument here, and startWidgetListening passes
            // true. Only the runnable and its label are otherwise given.
            val dejankRunnable = DeJankRunnable(origin, false, "load free grid workspace")
            deJankUtils.postAfterTraversal(dejankRunnable)
        }
    }

    // Applies insets only in preview. With a vertical hotseat the left and right insets are zeroed
    // and top and bottom are kept, e.g. insets (48, 80, 0, 120) become setInset(0, 80, 0, 120).
    private fun setWindowBounds() {
        if (isPreview) {
            // When the window bounds could not be resolved, no insets are applied.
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

    // Installs the view model's snap action. Any end-of-transition callback is registered before
    // the snap starts, so it fires when that snap ends.
    private fun setSnapToPage() {
        freeGridViewModel.snapToPage = {
                page, smooth, callback ->
            callback?.let {
                // The callback is registered through the recycler view's cancellable
                // end-of-transition hook.
                freeGridFastRecyclerView.addCallbackOnEndTransitionCancellable(it)
            }
            if (smooth) {
                // Only a smooth snap first sets the current-page callback.
                freeGridFastRecyclerView.setCurrentPageCallback()
            }
            freeGridFastRecyclerView.snapToPage(page)
        }
    }

    // Builds the pager adapter from the view models, widget host, controllers and dispatchers. The
    // result is cast to the generic FastRecyclerViewAdapter type the recycler view expects.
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
        ) as FastRecyclerView.FastRecyclerViewAdapter<RecyclerView.ViewHolder>
    }

    // Configures the indicator view model and starts its collectors. Most of them keep the shared
    // workspace Bundle and the page reorder UI in step with page changes.
    private fun setUpWorkspacePIVModel(): FreeGridPageIndicatorViewModel {
        return freeGridPageIndicatorViewModel.apply {
            setPreview(this@FreeGridWorkspacePot.isPreview)
            // Changes of the default rank, current rank and page count are handled by the
            // PivPageAlphaReset actions.
            defaultRank
                .onEach(PivPageAlphaReset1(this))
                .launchIn(honeyPotScope)

            // A preview never writes its page into the shared state, which belongs to the real
            // workspace.
            currentPage
                .onEach {
                    if (this@FreeGridWorkspacePot.isPreview) {
                        info("isPreview, so not update current page. (page=${it})")
                    } else {
                        saveCurrentPageToSharedState(it)
                    }
                }.launchIn(honeyPotScope)

            currentRank
                .onEach(PivPageAlphaReset3(this))
                .launchIn(honeyPotScope)

            // The scroll target is saved for every pot, including preview.
            targetPage
                .onEach {
                    saveTargetPageToSharedState(it)
                }.launchIn(honeyPotScope)

            // Each next-rank change is forwarded to the page reorder UI.
            nextRank
                .onEach {
                    pageReorder.notifyNextRankChange(it)
                }.launchIn(honeyPotScope)
            pageCount
                .onEach(PivPageAlphaReset6(this))
                .launchIn(honeyPotScope)
        }
    }

    // Compares the saved orientation with the current configuration. An undefined saved value
    // counts as unchanged, so the first creation reports false. A saved portrait (1) with a
    // current landscape (2) reports true.
    private fun checkIsOrientationChanged(
        freeGridSharedViewModel: FreeGridSharedViewModel
    ): Boolean {
        return freeGridSharedViewModel.orientation != Configuration.ORIENTATION_UNDEFINED &&
                freeGridSharedViewModel.orientation != context.resources.configuration.orientation
    }

    // Only with home-up support and outside preview: rebuilds the layout style when the hotseat
    // setting changes, and recomputes page looping from the looping setting combined with the
    // media-page setting.
    private fun registerHomeUp() {
        if (Rune.SUPPORT_HOME_UP && !isPreview) {
            // drop(1) skips the current setting, which createView has already used to build the
            // layout style.
            preferenceDataSource.homeUp.hotseat.drop(1).onEach {
                info("show hotseat : $it")
                updateLayoutStyle()
            }.launchIn(honeyPotScope)
            // Re-evaluated whenever either source emits. combine waits until both have emitted
            // once.
            preferenceDataSource.homeUp.homePageLooping.combine(
                commonSettingsDataSource.mediaPage
            ) { data, mediaPageEnabled ->
                freeGridFastRecyclerView.apply {
                    // Page looping stays off while the media page is enabled
                    enableLoopPage = data.enabled && !mediaPageEnabled
                    info("resetFRVScroll for looping? ${data.enabled}, ${!mediaPageEnabled}")
                    // When looping turns off in Normal and the view rests on page 0, it moves to
                    // the last page, e.g. a pageCount of 5 gives page 4.
                    if (currentHoneyState == HomeScreen.Normal && !enableLoopPage) {
                        honeyPotScope.launch(mainDispatcher) {
                            if (!isPageScrolling) {
                                // The move is skipped while a page scroll is in progress or in
                                // preview.
                                if (!isPreview && currentPage == 0) {
                                    setCurrentPage(pageCount - 1)
                                }
                            }
                        }
                    }
                }
            }.flowOn(defaultDispatcher).launchIn(honeyPotScope)
        }
    }

    // Each time loading finishes while the state is Select, the check boxes of the selected icons
    // are restored.
    private fun updateSelectedItems() {
        freeGridViewModel.loading.onEach { loading ->
            info("loading ? $loading")
            if (!loading) {
                info("current state $currentHoneyState")
                if (currentHoneyState == HomeScreen.Select) {
                    updateIconCheckBox()
                }
            }
        }.launchIn(honeyPotScope)
    }

    // Type 1 recolours the item labels for the dark-font setting. Types 2 and 3 recolour the
    // system bars, and any other value does nothing.
    internal fun onWhiteBgChanged(type: Int) {
        when (type) {
            1 -> {
                freeGridViewModel.updateDarkFont { labelStyle ->
                    whiteBgColorUpdater.changeWhiteBgTextColor(labelStyle, 1)
                }
            }
            // Bar colours change only while the home screen is current. The type is passed through
            // to say which bar.
            2, 3 -> {
                if (honeyScreenManager.currentHoneyScreen != HoneyScreen.Name.HOME) return
                whiteBgColorUpdater.changeWhiteBgSystemUIColor(
                    honeyWindowController.getWindowInfo(context)?.decorView,
                    type,
                    fromHoneyType = HoneyType.WORKSPACE.type
                )
            }
        }
    }

    // Installs the insertPage hook and observes the page-load count. The observer skips repeated
    // equal counts, notifies an insert for pages 0 to count−1, then sets up the starting page.
    private fun bindViews(binding: FreeGridWorkspacePotViewBinding) {
        freeGridViewModel.insertPage = ::insertPage
        freeGridViewModel.pageLoadRequestCount.distinctUntilChanged().observe(this, Observer { pageLoadCount ->
            info("WorkspacePotViewBinding.bindViews() : pageLoadCount = $pageLoadCount")
            // The start page is chosen in order: the default home page (cover or main), then the
            // saved shared page if it is not −1, then 0 if the discover page is fully shown. E.g.
            // default 2, saved 3, discover false gives 3.
            var currentPage = if (coverSyncHelper.useCoverData()) {
                preferenceDataSource.defaultCoverHomePage?.value ?: 0
            } else {
                preferenceDataSource.defaultHomePage.value
            }
            (0 until pageLoadCount). forEach { pageId ->
                binding.freeGridFastRecyclerView.adapter?.notifyPageInserted(pageId)
            }
            // −1 means no page has been saved, so the default page is kept.
            val freeGridCurrentPage = freeGridSharedViewModel.currentPage
            if (freeGridCurrentPage != -1) {
                currentPage = freeGridCurrentPage
            }
            // A missing Bundle or key reads as false, so the discover override applies only when
            // the flag is set.
            val workspaceScreenParam = honeySharedData.getState<Bundle>("GetWorkspaceLayoutParameter")?.value as Bundle?
            val isDiscoverPageTotallyShown = workspaceScreenParam?.getBoolean("IsDiscoverPageTotallyShown") == true
            if (isDiscoverPageTotallyShown) {
                currentPage = 0
            }
            // Every page has been notified as inserted before the start page is set up.
            binding.freeGridFastRecyclerView.setUpPage(currentPage)
        })
    }

    // Called by the view model for each page it loads. An existing page is rebound only if its
    // holder's page id is still −1; a page past the current children is inserted.
    private fun insertPage(loadingPage: Int) {
        info("WorkspacePotViewBinding.bindViews() : loadingPage = $loadingPage")
        // −1 marks no page to insert.
        if (loadingPage == -1) return
        // An index below the valid child count means the page already exists. E.g. with 4
        // children, page 2 takes this branch and page 4 is inserted.
        if (loadingPage < freeGridFastRecyclerView.getValidChildCount()) {
            info("insert skip : pageCount = ${freeGridFastRecyclerView.getValidChildCount()}")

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
            // Only reached when loadingPage is at or beyond the current valid child count.
            freeGridFastRecyclerView.adapter?.notifyPageInserted(loadingPage)
        }
    }

    // Mirrors the loading flag into the "HomeDataLoading" shared state. Each time loading ends, it
    // completes the recycler view's load and lets the indicator listen for data updates.
    private fun bindRemainedViews(binding: FreeGridWorkspacePotViewBinding) {
        freeGridViewModel.loading.onEach { loading ->
            info("loading ? $loading")
            // A preview leaves the shared loading flag alone, so only the real workspace drives
            // it.
            if (!isPreview) {
                val honeyData = honeySharedData.getState<Boolean>("HomeDataLoading")
                honeyData?.value = loading
            }
            // Runs on every transition to not-loading, not only the first.
            if (!loading) {
                binding.freeGridFastRecyclerView.loadComplete()
                freeGridPageIndicatorViewModel.setDataUpdateListener()
            }
        }.launchIn(honeyPotScope)
    }

    // Marks the minus-one and plus-page flags in the shared Bundle, then stores the page. Page 0
    // is the minus-one page. The cell-layout count or one past it counts as a plus page, e.g. with
    // 3 cell layouts pages 3 and 4. Other pages clear both flags.
    private fun saveCurrentPageToSharedState(currentPage: Int) {
        // Page 0 sets only the minus-one flag and leaves IsPlusPage as it was.
        if (currentPage == 0) {
            getWorkspaceSharedState()?.let { state ->
                state.putBoolean("IsMinusOnePage", true)
                info("Is minusone page true")
            }
        } else if (currentPage == freeGridPageIndicatorViewModel.cellLayoutCount.value ||
            currentPage == freeGridPageIndicatorViewModel.cellLayoutCount.value + 1
        ) {
            // Each branch is skipped when the shared Bundle is missing.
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
        // The page number is stored last, independently of the flag branches.
        getWorkspaceSharedState()?.let { state ->
            state.putInt("workspaceCurrentPage", currentPage)
            info("Save workspace current page : $currentPage")
        }
    }

    // Records the page the scroll is heading to under "workspacePageScrolling".
    private fun saveTargetPageToSharedState(targetPage: Int) {
        getWorkspaceSharedState()?.let { state ->
            state.putInt("workspacePageScrolling", targetPage)
            info("Save workspace target page : $targetPage")
        }
    }

    // The shared workspace layout-parameter Bundle, or null when that state is absent.
    private fun getWorkspaceSharedState(): Bundle? =
        honeySharedData.getState<Bundle>("GetWorkspaceLayoutParameter")?.value as Bundle?

    override fun onUpdateWindowBounds() {
        val displayType = deviceStatusSource.currentDisplay
        val applicationDisplayType = deviceStatusSource.currentApplicationDisplay
        val insets = windowBounds?.insets
        info("onUpdateWindowBounds, launcher display state : $displayType, " +
                "app display state : $applicationDisplayType, insets : $insets")

        // The old cell-layout size is read before updateLayoutStyle, so
        // updateWidgetSizeOnWindowBoundChange can tell whether the new bounds resized it.
        val oldWorkspaceScreenSize = freeGridViewModel.cellLayoutSize
        updateLayoutStyle()
        freeGridFastRecyclerView.applyInsets()
        updateWidgetSizeOnWindowBoundChange(oldWorkspaceScreenSize)
    }

    // Widgets are refreshed only when the cell-layout size changed, as compared by Point equality.
    private fun updateWidgetSizeOnWindowBoundChange(oldWorkspaceScreenSize: Point?) {
        if (oldWorkspaceScreenSize != freeGridViewModel.cellLayoutSize) {
            // While loading, the widget refresh is queued on the view model instead of running
            // now.
            if (freeGridViewModel.loading.value) {
                // While loading, the widget update is queued to run after loading completes
                freeGridViewModel.setPendingWidgetUpdateOperation{ updateAllWidgetViews(true) }
            } else {
                updateAllWidgetViews(isPendedOperation = false)
            }
        }
    }

    // Refreshes every widget view with forced option updates, inside a named trace section.
    private fun updateAllWidgetViews(isPendedOperation: Boolean) {
        info("updateWidgetSizeOnWindowBoundChange, isPended: $isPendedOperation")
        // finally ends the trace section even if the update throws, keeping begin and end paired.
        try {
            Trace.beginSection("updateCurrentPageWidgets")
            freeGridFastRecyclerView.updateAllWidgetViews(forceOptionUpdate = true)
        } finally {
            Trace.endSection()
        }
    }

    // Rebuilds the layout style from the current context, type, Dex state, taskbar and hotseat
    // settings. The last argument is true when the home-up hotseat is hidden.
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

    // Registers resume, pause and stop handling for widget listening, the preview host, leftover
    // preview layout and resize frames.
    private fun observeUiLifecycle() {
        observeUiLifecycle(object : UiLifecycleObserver() {
            // Recomputes the layout style on resume only when the current one is a landscape
            // style.
            override fun onResume(owner: LifecycleOwner) {
                freeGridViewModel.layoutStyle?.let { layoutStyle ->
                    layoutStyle.isLandLayoutStyle.then {
                        updateLayoutStyle()
                    }
                }
                // Clears any preview host left by a preview pot before listening starts on the
                // current host.
                clearPreviewHostIfExists()
                startWidgetListening()

                // A preview created since the last resume may have changed the layout parameters,
                // so they are reinitialised and widgets refreshed with forced option updates.
                if (freeGridSpaceSharedViewModel.hasPreviewBoundsReflected == true) {
                    info("Update layout as preview parameters remain")
                    freeGridViewModel.initWorkspaceLayoutParameter()
                    freeGridFastRecyclerView.updateAllWidgetViews(
                        forceOptionUpdate = true
                    )
                }
                // Reset after every resume, so the reinit runs once per preview.
                freeGridSpaceSharedViewModel.hasPreviewBoundsReflected = false

                // Stacked-widget indicators are shown on resume only in the Normal state.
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

            // During a running gesture transition, startListening is deferred until after the next
            // traversal and remembered. Otherwise it starts at once.
            private fun startWidgetListening() {
                clearWidgetListeningRunnable()
                // Only the gesture transition is checked. Other running transitions start
                // listening right away.
                if (honeySystemController.isRunning(HoneySystemController.RunningTransition.GESTURE)) {
                    val deJankRunnable = DeJankRunnable({ appWidgetHost.startListening() }, true, "startWidgetListening")
                    deJankUtils.postAfterTraversal(deJankRunnable)
                    widgetListeningRunnable = deJankRunnable
                } else {
                    appWidgetHost.startListening()
                }
            }
            // Detaches a pending deferred start before stopping, so a start still queued from a
            // resume is not kept.
            private fun stopWidgetListening() {
                clearWidgetListeningRunnable()
                appWidgetHost.stopListening()
            }
            // Clears the action of any pending deferred start and forgets it. Both start and stop
            // call this first.
            private fun clearWidgetListeningRunnable() {
                widgetListeningRunnable?.runnable = null
                widgetListeningRunnable = null
            }
        })
    }

    // Outside preview, wires lifecycle observation and shared-event handlers. In every mode,
    // touches on the parent pot go to the selected sticker, if any.
    override fun onViewCreated() {
        super.onViewCreated()

        // A preview pot neither tracks the lifecycle nor handles shared events.
        if (!isPreview) {
            observeUiLifecycle()
            setSharedEventHandler()
        }

        (this.parent as? HoneyPot)?.let { parentReferencePot ->
            parentReferencePot.setTouchListener { event ->
                stickerOperator.getSelectedView()?.handleTouchEvent(event)
            }
            // Only a real workspace clears the sticker operator's state-change listeners here.
            if (!isPreview) {
                stickerOperator.clearStateChangeListener()
            }
        }
    }
    // Finds the stacked widgets on the page at the indicator's current rank. Each one is matched
    // to its child honey by id and shows, then hides, its page indicator.
    private fun showStackedWidgetPageIndicator() {
        // An item qualifies only if its page id equals the page id of the current rank and it is a
        // StackedWidget.
        val stackedWidgetItems = freeGridViewModel.items.filter {
            it.pageId == freeGridPageIndicatorViewModel.getPageIdByRank(freeGridPageIndicatorViewModel.currentRank.value)
                && it is FreeGridItem.StackedWidget
        }
        // A stacked widget with no matching Scrollable child honey is skipped.
        stackedWidgetItems.forEach { stackedWidgetItem ->
            val widgetHoney = honeys.firstOrNull { honey ->
                (honey as? HoneyPot)?.honeyData?.id == stackedWidgetItem.id &&
                    honey is Scrollable
            } as? Scrollable
            widgetHoney?.showAndHideIndicator()
        }
    }
    // Registers every shared-event handler for a real workspace. All collectors run in
    // honeyPotScope.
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
        // The docked-taskbar flag is read once here. The docked-folder handler is registered only
        // if it is true at this moment.
        if (combinedDexInfo.isDockedTaskbar().value) {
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

    // Handles a long press on empty workspace. In Normal, a sticker under the point enters item
    // edit, or shows a lock toast when the layout is locked. Otherwise Normal enters Edit and
    // Select starts dragging the selected items.
    private fun setWorkspaceLongPressEventHandler() {
        honeySharedData.getEvent<Point>("WorkspaceLongPress")?.onEach { point ->
            if (cyreRelInfo.isDexSpace()) return@onEach

            // Dex space ignores the long press entirely, before any state check.
            info("handleCellLayoutLongPress, state = $currentHoneyState")
            // The sticker hit test uses the page id of the recycler view's current page and the
            // press coordinates.
            if (currentHoneyState == HomeScreen.Normal) {
                val pageId = freeGridViewModel.getPageIdByRank(freeGridFastRecyclerView.currentPage)
                stickerOperator.canHandleTouchEvent(pageId, point.x, point.y)?.let { sticker ->
                    if (commonSettingsDataSource.workspaceLock.value) {
                        val msg =
                            context.resources.getString(R.string.home_screen_layout_is_locked)
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    } else {
                        // The sticker path returns early, so it never falls through to the Edit
                        // transition below.
                        honeyScreenManager.gotoScreenWithAnimation(HomeScreen.FreeGridItemEdit)
                        stickerOperator.setEditMode(context, true, sticker)
                        sticker.resetTouchListenerInfo(point.x, point.y)
                        vibratorUtil.performHapticFeedback(freeGridFastRecyclerView)
                    }
                    return@onEach
                }
            }

            // Any state other than Normal or Select returns here, without haptic feedback.
            when (currentHoneyState) {
                HomeScreen.Normal -> {
                    honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Edit)
                }
                // The cast assumes the recycler view's adapter is a
                // FreeGridFastRecyclerViewAdapter.
                HomeScreen.Select -> {
                    (freeGridFastRecyclerView.adapter as FreeGridFastRecyclerViewAdapter).startDragWithSelectedItems()
                }
                else -> return@onEach
            }
            // Haptic feedback follows both the Edit transition and the drag start.
            vibratorUtil.performHapticFeedback(freeGridFastRecyclerView)
        }?.launchIn(honeyPotScope)
    }

    // A toggle from home to recents cancels an ongoing drag-and-drop, or tells the page reorder UI
    // about the Edit state. Other gesture events are ignored.
    private fun setActionToStopDragWhenRecentClick() {
        honeySharedData.getEvent<GestureEvent>("GestureMoveEvent")?.onEach { event ->
            if (event is ToggleHomeToRecents) {
                // Only Drag and Edit react. Any other state ignores the toggle.
                if (currentHoneyState == HomeScreen.Drag) {
                    freeGridFastRecyclerView.cancelDragAndDrop()
                } else if (currentHoneyState == HomeScreen.Edit) {
                    pageReorder.notifyStateChange(currentHoneyState, true)
                }
            }
        }?.launchIn(honeyPotScope)
    }

    // Going to the home page first closes an open quick option. Only when none is shown does the
    // view go to the default page.
    private fun setMoveHomePageEventHandler() {
        honeySharedData.getEvent<Unit>("MoveHomePage")?.onEach {
            info("moveHomePage")
            // With a quick option open, this event only closes it and does not change the page.
            if (quickOptionController.isShowQuickOption) {
                quickOptionController.close("3")
            } else {
                // Posted, so the page change runs on the view's queue after the current work.
                freeGridFastRecyclerView.post {
                    freeGridFastRecyclerView.goToDefaultPage()
                }
            }
        }?.launchIn(honeyPotScope)
    }

    // After a fixed wait, the indicator moves to page 0, the page saveCurrentPageToSharedState
    // marks as the minus-one page.
    private fun setEnterMinusOneEditPageEventHandler() {
        honeySharedData.getEvent<Unit>("EnterMinusOneEditPage")
            ?.onEach {
                // The wait runs inside the collector, so further events of this kind are handled
                // only after it ends.
                delay(500L)
                freeGridPageIndicatorViewModel.moveToPage(0)
            }?.launchIn(honeyPotScope)
    }

    // Adds shared items to the home screen at the indicator's default rank. An edit lock shows the
    // lock popup instead.
    private fun setAddToHomeEventHandler() {
        honeySharedData.getEvent<AddToHomeSharedEventData>("AddToHome")?.onEach { data ->
            rootView?.let {
                // The lock is checked only when a root view exists. Without one the lock popup is
                // not shown and the add goes ahead.
                if (EditLockPopup.isEditLock(context)) {
                    EditLockPopup.createAndShow(context, it.rootView)
                    return@onEach
                }
            }
            // The default rank is read before waiting for loading, so the rank at event time is
            // used.
            val rank = freeGridPageIndicatorViewModel.defaultRank.value
            // avoid add item before init grid loading
            freeGridViewModel.loading.first { !it }
            freeGridViewModel.addToHome(
                data.items, rank, data.snapToPage, displayType = data.displayType
            )
        }?.launchIn(honeyPotScope)
    }

    /**
     * Gives the widget its size, then starts its configuration activity if it has one; true while
     * the result is awaited. A widget added to a stacked widget gets its own request code.
     */
    private fun startWidgetConfiguration(widgetId: Int, toStackedWidget: Boolean, span: Point): Boolean {
        // The widget's size ranges are set from span.x by span.y before its configuration activity
        // starts.
        widgetSizeUtil.updateWidgetSizeRanges(widgetId, context, span.x, span.y)
        return appWidgetHost.startConfigActivityIfNeeded(
            context.getHomeContext(), widgetId,
            if (toStackedWidget) REQUEST_CONFIGURE_WIDGET_FOR_STACK else REQUEST_CONFIGURE_WIDGET
        )
    }

    /** Starts the app's shortcut-creation activity; its result comes back as REQUEST_CREATE_SHORTCUT. */
    private fun startShortcutConfiguration(intent: Intent) {
        (context.getHomeContext() as? Activity)?.startActivityForResult(intent, REQUEST_CREATE_SHORTCUT)
    }

    /** Takes the deleted page's view out of the pager (as adapters do: notify first, then drop the holder). */
    private fun removePageView(rank: Int, recyclerView: FreeGridFastRecyclerView) {
        recyclerView.adapter?.run {
            notifyRemoveViewHolder(rank)
            removePage(rank)
        }
    }

    // When the widget directory resolves, deletes its files, saves the current orientation and
    // night mode, then caches fresh widget images. Deleting first keeps the new images from being
    // wiped.
    internal fun performPreShutdownTasks() {
        // A null directory skips every step, including the image caching.
        FileUtils.getTargetDir(context, "widget")
            ?.let { cacheDir ->
                FileUtils.deleteFileInDir(cacheDir)
                WidgetPreferenceHelper.saveCurrentOrientation(context)
                WidgetPreferenceHelper.saveCurrentNightMode(context)
                // Runs after the deletion, so only the images written now stay in the directory.
                freeGridFastRecyclerView.cacheWidgetImage()
            }
    }

    // Adds a pending widget at the indicator's default rank. Only a widget outside any stacked
    // widget (stackedWidgetId −1) whose item is a PendingItem is handled.
    private fun setAddWidgetAndShortcutEventHandler() {
        honeySharedData.getEvent<AddWidgetAndShortcutData>("AddWidgetAndShortcut")
            ?.onEach { data ->
                if (data.stackedWidgetId == -1 && data.widgetItem is PendingItem) {
                    val rank = freeGridPageIndicatorViewModel.defaultRank.value
                    freeGridViewModel.handleAddWidgetAndShortcut(data.widgetItem as PendingItem, rank)
                }
            }?.launchIn(honeyPotScope)
    }

    // Forwards the items to the view model with a fixed reason label.
    private fun setRemoveFromHomeEventHandler() {
        honeySharedData.getEvent<List<BaseItem>>("RemoveFromHome")?.onEach {
            freeGridViewModel.removeFromHome(it, "RemoveFromHome Event")
        }?.launchIn(honeyPotScope)
    }

    // The pair's first and second items are passed in order to create a stacked widget.
    private fun setCreateStackedWidgetEventHandler() {
        honeySharedData.getEvent<Pair<BaseItem, BaseItem>>("CreateStackedWidget")?.onEach {
            freeGridViewModel.createStackedWidgetWithButton(it.first, it.second)
        }?.launchIn(honeyPotScope)
    }

    // The handlers below listen to shared events and forward them to the view models and the sticker operator.
    private fun setHideAppsEventHandler() {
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
                stickerOperator.deselectAll()
                freeGridViewModel.addStickerItem(it, freeGridFastRecyclerView.currentPage)
            }?.launchIn(honeyPotScope)
    }

    // Only FolderItem payloads are removed, by id. Any other BaseItem is ignored.
    private fun setRemoveFolderEventHandler() {
        honeySharedData.getEvent<BaseItem>("RemoveFolder")
            ?.onEach {
                // Non-folder items are ignored here.
                if (it is FolderItem) {
                    freeGridViewModel.removeFolder(it.id)
                }
            }?.launchIn(honeyPotScope)
    }

    private fun setDeletePageEventHandler() {
        honeySharedData.getEvent<Int>("DeletePageEvent")
            ?.onEach {
                freeGridViewModel.removePageWithItems(it)
            }?.launchIn(honeyPotScope)
    }

    // Any page-order change makes the indicator recompute its default rank.
    private fun setUpdatedPageOrderEventHandler() {
        freeGridViewModel.updatedPageOrder
            .onEach {
                freeGridPageIndicatorViewModel.refreshDefaultRank()
            }.launchIn(honeyPotScope)
    }

    // Closing recents cancels a pending configuration activity. The event's Int payload is not
    // used.
    private fun setRecentsCloseEventHandler() {
        honeySharedData.getEvent<Int>("CloseRecents")
            ?.onEach {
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

    // Only with touch-ripple support, and then only logs touch-downs that come from the hotseat or
    // the home screen.
    private fun setItemTouchEventHandler() {
        if (!Rune.SUPPORT_TOUCH_RIPPLE_ANIMATION) {
            return
        }
        // getEvent may return null, in which case nothing is collected.
        val itemTouchFlow = honeySharedData.getEvent<ItemTouchEvent>("ItemTouch")
        itemTouchFlow?.onEach {
            if (it.from == AncestorType.HOTSEAT || it.from == AncestorType.HOME) {
                info("item touch down event : $it")
            }
        }?.launchIn(honeyPotScope)
    }

    // Starts editing a free-grid item. It requires no edit lock, a SearchableView item view and an
    // item that still exists in the workspace. It then enters item edit, gives feedback and puts
    // the sticker operator into edit mode on that view.
    private fun setStartFreeGridItemEditingHandler(): Job? = honeySharedData.getEvent<FreeGridItemEvent>("StartFreeGridItemEditing")
        ?.onEach {
            info("StartFreeGridItemEditing, $it")
            // With the edit lock on, the popup is shown on the home context and editing does not
            // start.
            if (EditLockPopup.isEditLock(context.getHomeContext())) {
                info("block start itemEditing as EditLock is on, ${it.itemView}")
                EditLockPopup.createAndShow(context.getHomeContext(), view.rootView)
                return@onEach
            }

            val itemView = it.itemView
            // Only a SearchableView carries the item id needed for the existence check.
            if (itemView is SearchableView) {
                // An item the workspace no longer holds, such as one already removed, blocks
                // editing.
                if (freeGridViewModel.getWorkspaceItem(itemView.itemId) == null) {
                    info("block start itemEditing as the item does not exist, ${itemView.itemId}")
                    return@onEach
                }

                // The state changes before the sticker operator enters edit mode on the target
                // view.
                honeyScreenManager.gotoScreenWithAnimation(HomeScreen.FreeGridItemEdit)
                vibratorUtil.performHapticFeedbackBackground()
                stickerOperator.setEditMode(context, true, targetView = itemView)
                freeGridFastRecyclerView.setStickerToMoveManually()
            } else {
                info("block start itemEditing as the view is not SearchableView, ${it.itemView}")
            }
        }?.launchIn(honeyPotScope)

    // Starts a widget's configuration activity with code 15 for a stacked widget or 5 otherwise,
    // the values of the two widget request-code constants. The cast throws if the home context is
    // not an Activity.
    internal fun widgetConfigActivityStater(allocatedWidgetId: Int, isStackedWidget: Boolean, span: Point) =
        appWidgetHost.startConfigActivityIfNeeded(context.getHomeContext() as Activity, allocatedWidgetId, if (isStackedWidget) 15 else 5)

    // Starts shortcut creation with request code 1, the value of REQUEST_CREATE_SHORTCUT.
    internal fun shortcutConfigActivityStarter(intent: Intent) {
        (context.getHomeContext() as Activity).startActivityForResult(intent, 1)
    }

    // Pushes the list as new data to the child honey with the given id. The result is null when no
    // child matches.
    internal fun updateStackedWidgetHoney(itemId: Int, list: List<Any>) =
        honeys.find { honey -> (honey as? HoneyPot)?.honeyData?.id == itemId }?.updateData(HoneyData(data = list))

    // Returns the "childrenComponent" list of the stacked widget with that id, or null when the
    // child, its data, its bundle or the key is missing.
    internal fun getStackedWidgetChildPackages(stackedWidgetId: Int) = honeys.find { (it as? HoneyPot)?.honeyData?.id == stackedWidgetId }?.getData()?.bundleData?.getStringArrayList("childrenComponent")

    // Forwards mode progress to the view model, passing the state still in effect, and to every
    // child. Item accessibility is updated only at full progress (1f).
    override fun changeState(honeyState: HoneyState, progress: Float) {
        freeGridViewModel.modeProgress(honeyState, currentHoneyState, progress)
        honeys.forEach {
            it.changeState(honeyState, progress)
        }
        // Only a completed transition updates accessibility, not intermediate frames.
        if (progress == 1f) {
            freeGridFastRecyclerView.updateAccessibility(honeyState)
        }
    }

    // Runs the start-of-state-change steps in a fixed order. All of them run before
    // currentHoneyState changes, so they can compare the previous and incoming states.
    override fun doOnStateChangeStart(
        honeyState: HoneyState,
        globalDuration: Long,
        isReapplyState: Boolean
    ) {
        // If the first page has not loaded yet, a replay is scheduled for the children once it
        // loads, in addition to the normal path below.
        if (freeGridViewModel.firstPageLoaded.value.not()) {
            changeHoneysStateAfterFirstPageLoad(honeyState, globalDuration, isReapplyState)
        }
        // The base start runs before the workspace-specific steps.
        super.doOnStateChangeStart(honeyState, globalDuration, isReapplyState)
        pageReorder.notifyStateChange(honeyState)
        freeGridViewModel.startStateChange(honeyState)
        // Creates the edit tool container on entering item edit. doOnStateChangeEnd removes it for
        // any other state.
        inflateAndAddViewBasedOnState(honeyState)
        updateAccessibility(honeyState)
        alignPagedViewScrollIfNeeded(honeyState, isReapplyState)
        updatePageIndicator(honeyState)
        cancelScrollableHoneyScroll()
        updateStackedWidgetPageIndicator(honeyState)
        updateSyncOnGuideVisibility(honeyState)
        // Sticker handling runs last and relies on currentHoneyState still holding the old state.
        updateSticker(honeyState, isReapplyState)
    }

    // On entering FreeGridItemEdit, inflates the edit tool container into the root view's parent
    // once and binds it to this pot and view model.
    private fun inflateAndAddViewBasedOnState(honeyState: HoneyState) {
        if (honeyState == HomeScreen.FreeGridItemEdit) {
            val parent = rootView?.parent as? ViewGroup
            // A container that already exists is kept. Without a parent ViewGroup nothing is
            // inflated.
            if (editToolContainerBinding == null)
                parent?.let {
                    editToolContainerBinding = DataBindingUtil.inflate<EditToolContainerBinding>(
                        layoutInflater, R.layout.edit_tool_container, it, false
                    )
                    editToolContainerBinding?.run {
                        lifecycleOwner = this@FreeGridWorkspacePot
                        viewModel = freeGridViewModel
                        parent.addView(root)
                    }
                }
        }
    }

    // Replays the base state change on the honeys once the first page has loaded.
    private fun changeHoneysStateAfterFirstPageLoad(
        honeyState: HoneyState,
        globalDuration: Long,
        isReapplyState: Boolean
    ): Job = freeGridViewModel.firstPageLoaded.onEach {
        // On the first true emission, the children get the state at full progress (1f) between a
        // base start and a base end. False emissions do nothing.
        if (it) {
            super.doOnStateChangeStart(honeyState, globalDuration, isReapplyState)
            honeys.forEach {
                it.changeState(honeyState, 1f)
            }
            super.doOnStateChangeEnd(honeyState)
        }
    }.launchIn(honeyPotScope)

    // Quick-option accessibility is turned on only when the new state is an AddWidgetMode.
    private fun updateAccessibility(state: HoneyState) {
        info("updateAccessibility, state=$state")
        updateChildFocus(isOpenQuickOption = state is AddWidgetMode)
    }

    // Only a looping pager has its scroll reset.
    private fun resetFastRecyclerViewScrollIfNeeded() {
        if (freeGridFastRecyclerView.enableLoopPage) {
            freeGridFastRecyclerView.resetScroll()
        }
    }

    // Enables or disables icon views around sticker editing and triggers sticker animation.
    // Nothing happens when the sticker feature is off.
    private fun updateSticker(
        honeyState: HoneyState,
        isReapplyState: Boolean
    ) {
        val stickerFeature = preferenceDataSource.homeUp.sticker.value
        // With the feature off, neither icon enabling nor sticker animation runs.
        if (!stickerFeature.enabled) return

        // Reapplying a sticker edit state does not resume editing: it sends the screen back to
        // Normal and stops.
        if (isReapplyState && honeyState is StickerEditMode) {
            honeyScreenManager.gotoScreen(HomeScreen.Normal)
            return
        }

        // Entering sticker edit disables the icon views. Finishing it (sticker edit to Normal)
        // enables them again.
        if (isStickerDone(honeyState) || isStickerEdit(honeyState)) {
            honeys.forEach { it.view.let { view ->
                if(view is IconView) {
                    view.view.isEnabled = !isStickerEdit(honeyState)
                }
            } }
        }
        info("updateSticker isStickerEdit=${isStickerEdit(honeyState)}, isStickerDone: ${isStickerDone(honeyState)}")
        animateSticker(honeyState)
    }

    // Fades all stickers out and resets item alpha to 1 on entering Select. Leaving Select for
    // Normal or Drag animates the current page's stickers instead.
    private fun animateSticker(honeyState: HoneyState) {
        // Uses the instance got without the preview argument, unlike the stickerOperator field.
        val stickerOperator = StickerOperator.getInstance()
        // This comparison relies on currentHoneyState still being the previous state during the
        // start phase.
        if (honeyState == HomeScreen.Select) {
            stickerOperator.animateAllStickers(0f)
            freeGridFastRecyclerView.resetAllHomeItemsAlpha(1f)
        } else if (currentHoneyState == HomeScreen.Select && (honeyState == HomeScreen.Normal || honeyState == HomeScreen.Drag)) {
            freeGridFastRecyclerView.animateCurrentPageSticker()
        }
    }

    private fun isStickerEdit(honeyState: HoneyState) =
        (honeyState is StickerEditMode)

    // True only for sticker edit to Normal. It depends on currentHoneyState not yet being updated.
    private fun isStickerDone(honeyState: HoneyState) =
        (currentHoneyState is StickerEditMode && honeyState == HomeScreen.Normal)

    // Ends a state change. The view model gets both the new and the previous state, then
    // currentHoneyState takes the new state, the edit tools are removed if needed and the loop
    // scroll is reset.
    override fun doOnStateChangeEnd(honeyState: HoneyState) {
        super.doOnStateChangeEnd(honeyState)
        doOnGoingToNormalViaGesture(honeyState)

        // endStateChange receives the old state because currentHoneyState is assigned only a few
        // steps later.
        freeGridViewModel.endStateChange(honeyState, currentHoneyState)
        if (currentHoneyState == HomeScreen.Edit && honeyState == HomeScreen.Normal) {
            freeGridFastRecyclerView.showAndHideIndicatorWhenLandscape()
        }
        // Overlapping stickers are restored before the state field changes.
        restoreStickersOnStateChanged(honeyState)
        // From here on, every method sees the new state as current.
        currentHoneyState = honeyState
        removeViewBasedOnState(honeyState)

        // Entering Select restores the check boxes of already selected icons.
        if (currentHoneyState == HomeScreen.Select) updateIconCheckBox()

        resetFastRecyclerViewScrollIfNeeded()
    }

    // A folder state leaves overlapping stickers as they are.
    private fun restoreStickersOnStateChanged(honeyState: HoneyState) {
        if (honeyState is FolderMode) return
        stickerOperator.restoreOverlapStickers()
    }

    // Any state other than FreeGridItemEdit detaches the edit tool container and drops its
    // binding.
    private fun removeViewBasedOnState(honeyState: HoneyState) {
        if (honeyState != HomeScreen.FreeGridItemEdit) {
            editToolContainerBinding?.let {
                it.root.removeFromParent()
                editToolContainerBinding = null
            }
        }
    }

    // Reaching Normal through a running gesture shows the stacked-widget indicators and cancels a
    // widget configuration still waiting for its result.
    private fun doOnGoingToNormalViaGesture(honeyState: HoneyState) {
        if (honeySystemController.isRunning(HoneySystemController.RunningTransition.GESTURE)
            && honeyState == HomeScreen.Normal
        ) {
            showStackedWidgetPageIndicator()
            if (freeGridViewModel.configWaitingItem != null) {
                freeGridViewModel.cancelConfigActivity("going to normal state via gesture")
            }
        }
    }

    // For each selected item that has an unchecked icon child, adds the icon to the parent's
    // multi-select model and checks its box. Nothing happens unless the parent supplies that
    // model.
    private fun updateIconCheckBox() {
        (parent as? MultiSelectModelSupplier)?.getMultiSelectModel()?.apply {
            // A child without data is compared as id 0. Icons that are already checked are
            // skipped, so running this twice does not toggle them back.
            honeys
                .filter { it.view is IconView }
                .filter {
                    selectedItems.any { item ->
                        item.id == (it.getData()?.id ?: 0)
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

    // Folder-lock codes (when supported) and the create-shortcut-open-folder code go only to
    // folder children and stop there. Code 5 also goes to stacked-widget children, and every other
    // result reaches the view model with the default rank.
    override fun handleActivityResult(activityResultInfo: ActivityResultInfo) {
        // Matching these codes returns early, so the view model never sees them.
        if ((Rune.SUPPORT_FOLDER_LOCK && (ActivityResultInfo.isFolderLockCode(activityResultInfo.requestCode)))
            || activityResultInfo.requestCode == ActivityResultInfo.REQUEST_CREATE_SHORTCUT_OPEN_FOLDER
        ) {
            honeys
                .filter { it.type == HoneyType.FOLDER.type }
                .forEach { (it as? HoneyPot)?.handleActivityResult(activityResultInfo) }
            return
        } else if (activityResultInfo.requestCode == REQUEST_CONFIGURE_WIDGET) {
            // For code 5 the stacked widgets get the result first, then execution falls through to
            // the view model.
            honeys
                .filter { it.type == HoneyType.STACKEDWIDGET.type }
                .forEach { (it as? HoneyPot)?.handleActivityResult(activityResultInfo) }
        }
        // The indicator's default rank is passed as the target page rank.
        val targetRank =
            freeGridPageIndicatorViewModel.defaultRank.value
        // E.g. a result with code 15 skips both child branches and goes straight to the view
        // model.
        freeGridViewModel.onActivityResult(activityResultInfo, targetRank)
    }

    // Entering Normal cancels any scroll in progress. Reapplying Edit snaps back to the page saved
    // in the shared view model.
    private fun alignPagedViewScrollIfNeeded(honeyState: HoneyState, isReapplyState: Boolean) {
        if (honeyState == HomeScreen.Normal) {
            freeGridFastRecyclerView.cancelScroll()
        }
        // Only a reapplied Edit snaps to the saved page. A fresh transition into Edit leaves the
        // page where it is.
        if (honeyState == HomeScreen.Edit && isReapplyState) {
            freeGridFastRecyclerView.snapToPage(freeGridSharedViewModel.currentPage)
        }
    }

    // Only Drag, Edit and Normal change the indicator state. Other states keep the current one.
    private fun updatePageIndicator(honeyState: HoneyState) {
        when (honeyState) {
            HomeScreen.Drag -> freeGridPageIndicatorViewModel.setState(PageIndicatorView.STATE_HOME_DRAG)

            HomeScreen.Edit -> freeGridPageIndicatorViewModel.setState(PageIndicatorView.STATE_HOME_EDIT)

            HomeScreen.Normal -> freeGridPageIndicatorViewModel.setState(PageIndicatorView.STATE_HOME)

            else -> Unit
        }
    }

    // Stacked-widget indicators are shown during Drag and hidden in every other state.
    private fun updateStackedWidgetPageIndicator(honeyState: HoneyState) {
        if (honeyState == HomeScreen.Drag) {
            honeys
                .filterIsInstance<Scrollable>()
                .forEach { it.showIndicator() }
        } else {
            honeys
                .filterIsInstance<Scrollable>()
                .forEach { it.hideIndicator() }
        }
    }

    // The sync guide is visible only in Normal and gone otherwise.
    private fun updateSyncOnGuideVisibility(honeyState: HoneyState) {
        if (honeyState == HomeScreen.Normal) {
            freeGridFastRecyclerView.changeSyncOnGuideVisibility(View.VISIBLE)
        } else {
            freeGridFastRecyclerView.changeSyncOnGuideVisibility(View.GONE)
        }
    }

    // When the view model reports a created folder, finds its child view, waits, snaps to the
    // folder's page, then opens it on the view's queue. A folder with no child view is skipped.
    private fun setOpenFolderFlow() = freeGridViewModel.openFolderFlow
        .onEach { freeGridItem ->
            val targetView = honeys
                .firstOrNull { it is HoneyPot && it.honeyData?.id == freeGridItem.item.id }
                ?.view ?: return@onEach
            this@FreeGridWorkspacePot.info("open created folder id: ${freeGridItem.item.id}")
            // The wait happens before the snap, so the created folder's view is in place first.
            delay(450)
            // The second argument 0 is passed with the page rank derived from the item's page id.
            freeGridFastRecyclerView.snapToPage(
                freeGridViewModel.getPageRankById(freeGridItem.pageId),
                0
            )
            // A FolderOpenable view opens as a newly created folder. Any other view gets a
            // performClick.
            targetView.post {
                (targetView as? FolderOpenable)?.let { folderOpenable ->
                    folderOpenable.openFolder(isCreated = true)
                } ?: targetView.performClick()
            }
        }.launchIn(honeyPotScope)

    // Each located app makes the pager snap to the rank of that app's page.
    private fun setLocatedAppFlow() =
        freeGridViewModel.locateAppFlow
            .onEach {
                freeGridFastRecyclerView.snapToPage(
                    freeGridViewModel.getPageRankById(it.pageId),
                    0
                )
            }.launchIn(honeyPotScope)

    // Creates a home folder from the selected items. If openFolderId is −1 a new folder is made;
    // otherwise the folder is created inside that open folder at the indicator's default rank.
    private fun setCreateFolderEventHandler() {
        honeySharedData.getEvent<CreateFolderData>("CreateHomeFolder")
            ?.onEach {
                info("setCreateFolderEventHandler: ${it.openFolderId != -1} $this")
                // −1 means no folder is open.
                if (it.openFolderId != -1) {
                    freeGridViewModel.createFolderInOpenFolder(
                        it.selectedItems,
                        it.openFolderId,
                        freeGridPageIndicatorViewModel.defaultRank.value
                    )
                } else {
                    freeGridViewModel.createFolder(it.selectedItems)
                }
            }
            ?.launchIn(honeyPotScope)
    }

    // On the home screen only, builds a temporary folder icon at the reported location, keeps it
    // invisible, adds it to the workspace view and clicks it shortly after, so the docked folder
    // opens from that spot.
    private fun setOpenDockedFolderEventHandler() {
        honeySharedData.getEvent<OpenDexDockedFolderData>("OpenDexDockedFolder")
            ?.onEach {
                // Events that arrive while another screen is current are ignored.
                if (honeyScreenManager.currentHoneyScreen != HoneyScreen.Name.HOME) return@onEach
                info("openDockedFolder $it")
                val folderItem = it.folderItem
                val location = it.location
                // The folder honey's data is its item type followed by a FolderOption for the
                // Normal state with a no-op pre-click listener.
                val itemData = mutableListOf(
                    ItemType.FOLDER.value,
                    FolderOption(
                        folderItem,
                        HomeScreen.Normal,
                        object : FolderPreClickListener {},
                        7
                    )
                )
                // The folder id is used as the sub-priority of the new honey.
                val honeyIcon = createHoney(
                    type = HoneyType.FOLDER.type,
                    subPriority = folderItem.id,
                    data = itemData
                )
                if (honeyIcon == null) {
                    info("HoneyIcon is null...")
                    throw IllegalStateException(Unit.toString())
                }
                val view = honeyIcon.view
                // The icon is square. A style that is not an ItemStyle gives size 0.
                val size = (folderItem.style.value as? ItemStyle)?.itemSize ?: 0
                val layoutParams = FrameLayout.LayoutParams(size, size)
                // x and y are set directly on the view, not through layout params.
                view.x = location.x.toFloat()
                view.y = location.y.toFloat()
                // Kept invisible, so the icon only serves as the folder's anchor and click target.
                view.visibility = View.INVISIBLE

                freeGridWorkspaceBinding.freeGridWorkspacePotView.addView(view, layoutParams)

                // Open the folder once the icon view has been attached
                view.postDelayed({
                    view.performClick()
                }, 10L)
            }?.launchIn(honeyPotScope)
    }

    // Observes the multi-select mode for the lifetime of this pot and hands each value to
    // MultiSelectModeHandler with the binding.
    private fun setMultiSelectMode(binding: FreeGridWorkspacePotViewBinding) = with(binding) {
        freeGridViewModel.isMultiSelectMode.observe(this@FreeGridWorkspacePot,
            FunctionObserver<MultiSelectMode>(MultiSelectModeHandler(this, this@FreeGridWorkspacePot)))
    }

    /**
     * member function for change model class page order
     */
    internal fun updateReorderedPage(from: Int, to: Int) {
        // The model order is changed before the adapter moves the page, so any rebind reads the
        // new order.
        freeGridViewModel.updateReorderedPage(from, to)
        freeGridFastRecyclerView.adapter?.changePage(from, to)
    }

    // Injects the recycler view through the Hilt entry point and, separately, through the Dagger
    // injector. Each path runs only if its component is present.
    private fun initInjection(view: View) {
        if (view is FreeGridFastRecyclerView) {
            // A null Hilt component skips this path, and the Dagger path below is still tried.
            hiltComponent?.apply {
                EntryPoints.get(this, WorkspacePotEntryPoint::class.java).inject(view)
            }

            (daggerComponent as? FreeGridWorkSpacePotInjector)?.apply {
                inject(view)
            }
        }
    }

    // Refreshes the view model, then every child HoneyPot, with the same refresh type.
    override fun refresh(refreshType: Int) {
        freeGridViewModel.refresh(refreshType)
        honeys.filterIsInstance<HoneyPot>().forEach {
            it.refresh(refreshType)
        }
    }

    // Searches for an app close target on the on-screen pages. It first asks on-screen folders for
    // a cookie-only match, then stops if a folder is open or the cookie belongs to the hotseat.
    // Next it tries the workspace items on those pages, and finally asks the folders for a full
    // match.
    override fun findCloseTarget(
        key: CloseTarget.Key,
        isFolderOpened: Boolean,
        onlyCookie: Boolean
    ): CloseTarget.Value? {
        // The ranks of the pages around the screen centre, mapped to page ids just below.
        val onScreenPageRankList = freeGridPageIndicatorViewModel.pageRangeCenterOnScreen
        val idsInOnScreenPages = onScreenPageRankList.map { pageRank ->
            freeGridViewModel.getPageIdByRank(pageRank)
        }
        // Ids of the folder items that lie on those on-screen pages.
        val onScreenFolderIds = freeGridViewModel.items
            .filter {
                it.isFolderItem && idsInOnScreenPages.contains(it.pageId)
            }.map {
                it.id
            }

        // The cast assumes every folder-type child is a CloseTarget.
        val onScreenOpenableFolders = honeys.filter {
            it.type == HoneyType.FOLDER.type && onScreenFolderIds.contains(it.getData()?.id)
        }.map {
            it as CloseTarget
        }

        // First pass: the first folder with a cookie-only match wins.
        for (freeGridFolder in onScreenOpenableFolders) {
            val closeTarget = freeGridFolder.findCloseTarget(key, onlyCookie = true)
            if (closeTarget != null) {
                return closeTarget
            }
        }

        // With a folder open and no cookie match inside a folder, no workspace item is searched.
        if (isFolderOpened) return null

        val hotseatAppIds =
            containerDataRetriever.getAppItemDataList(HoneyType.HOTSEAT.type)
                .map { it.id }

        // A cookie that belongs to a hotseat app returns null, leaving that target to the hotseat.
        if (key.cookie in hotseatAppIds) return null

        // Every item on the on-screen pages, folders included, is a candidate for the item
        // supplier.
        val idsMatchedFromOnScreenPage = freeGridViewModel.items.filter { item ->
            idsInOnScreenPages.contains(item.pageId)
        }

        // When a supplier is found, the adapter's answer is returned even if it is null, and the
        // folder pass below is skipped.
        getTargetItemSupplier(idsMatchedFromOnScreenPage, key)?.let {
            return freeGridFastRecyclerView.adapter?.findCloseTarget(it, onScreenPageRankList)
        }

        // Last pass: the first folder with a full, not cookie-only, match wins.
        onScreenOpenableFolders.forEach { freeGridFolder ->
            val closeTarget = freeGridFolder.findCloseTarget(key, onlyCookie = false)
            if (closeTarget != null) return closeTarget
        }

        return null
    }

    // Dumps the view model state, then each child HoneyPot's state, to the writer.
    override fun dump(prefix: String, writer: PrintWriter, isApprovalDump: Boolean) {
        // The indicator's default rank is passed where the view model's dump expects a page id.
        val pageId = freeGridPageIndicatorViewModel.defaultRank.value
        freeGridViewModel.dump(prefix, writer, isApprovalDump, pageId)

        honeys.filterIsInstance<HoneyPot>().forEach { freeGridPot ->
            freeGridPot.dump(prefix, writer, isApprovalDump)
        }
    }

    override fun getScrollableStatus(pointF: PointF): Int {
        return freeGridFastRecyclerView.getScrollableStatus(pointF)
    }

    override fun isTapVacantCellEvent(pointF: PointF): Boolean {
        return freeGridFastRecyclerView.canHandleDoubleTapEvent(pointF)
    }

    override fun onScreenChangeStarted() {
        cancelScrollableHoneyScroll()
    }

    private fun cancelScrollableHoneyScroll() {
        honeys.filterIsInstance<Scrollable>().forEach {
            it.cancelScroll()
        }
    }

    // Returns a factory that builds a spannable item style from the span. The Boolean argument is
    // ignored.
    override fun createSpannableStyle() = { spannable: Point, _: Boolean ->
        freeGridViewModel.itemLayoutStyle.createSpannableItemStyle(spannable)
    }

    // Tears the pot down inside a trace section. The shared view model is saved before dialogs,
    // stickers, the touch listener, the widget host and page reorder are cleared and the base
    // destroy runs.
    override fun onDestroy() {
        try {
            Trace.beginSection("workspace onDestroy")
            // Unregisters only under the same rune that registered the broadcast in createView.
            if (Rune.WIDGET_IMAGE_CACHE) {
                freeGridViewModel.unRegisterBroadcast()
            }
            freeGridFastRecyclerView.adapter?.release()
            resizableFrameHolder.clearResizeFrameIfExists()
            // Saving here lets the next createView and load resume at the same page, rank and
            // state.
            saveViewModelData()
            DeletePageDialog.closeDialog()
            // Clears the instance for this pot's preview flag, the same one the lazy
            // stickerOperator field resolves to.
            StickerOperator.getInstance(isPreview).clearStickers()
            (parent as? HoneyPot)?.setTouchListener {}
            if (isPreview.not()) {
                stickerOperator.clearStateChangeListener()
            }
            // Refreshes the widget host with true before the base destroy.
            appWidgetHostHolder.refreshHost(true)
            pageReorder.clear()
            super.onDestroy()
        } finally {
            Trace.endSection()
        }
    }

    // Copies the indicator's rank and page, the pending widget configuration items and the current
    // state into the shared view model, which outlives this pot.
    private fun saveViewModelData() {
        freeGridSharedViewModel.currentRank = freeGridPageIndicatorViewModel.currentRank.value
        freeGridSharedViewModel.currentPage = freeGridPageIndicatorViewModel.currentPage.value
        freeGridSharedViewModel.configWaitingItem = freeGridViewModel.configWaitingItem
        freeGridSharedViewModel.configTargetItem = freeGridViewModel.configTargetItem
        freeGridSharedViewModel.currentHoneyState = currentHoneyState
        freeGridSharedViewModel.printLog("saveViewModelData - ")
    }

    override fun cancelScroll() {
        freeGridFastRecyclerView.cancelScroll()
    }

    override fun skipScroll() {
        freeGridFastRecyclerView.skipScroll()
    }

    // A widget configuration still waiting for its result is cancelled first. Then the home key
    // goes to every child that receives key events.
    override fun onHomeKeyClick() {
        // Cancels only when an item is still waiting for configuration.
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

    // Runs the view model's pending tasks from a posted main-looper message when any exist. Then
    // it forwards the event to child listeners and restores overlapping stickers after an app
    // close.
    override fun onTransitionAnimEnd(type: ContentsAnimation.Type) {
        if (freeGridViewModel.getExistPendingTask()) {
            // The pending tasks are launched in honeyPotScope from a main-looper post, after the
            // current message is handled.
            Handler(Looper.getMainLooper()).post {
                honeyPotScope.launch {
                    freeGridViewModel.runPendingTasks()
                }
            }
        }
        honeys.filterIsInstance<AppTransitionListener>().forEach {
            it.onTransitionAnimEnd(type)
        }
        // Overlapping stickers are restored only for the AppClose animation type.
        if (type == ContentsAnimation.Type.AppClose)
            stickerOperator.restoreOverlapStickers()
    }

    // Reinflates the widgets and then forwards the UI-mode update to every child, inside a trace
    // section ended in finally.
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
        honeySharedData.getEvent<Unit>("OpenQuickOption")?.onEach {
            updateChildFocus(true)
        }?.launchIn(honeyPotScope)
        honeySharedData.getEvent<Unit>("CloseQuickOption")?.onEach {
            updateChildFocus(false)
        }?.launchIn(honeyPotScope)
    }

    // While a quick option is open, item and indicator descendants are hidden from accessibility
    // and keyboard state 0 is used. When it closes, accessibility goes back to auto and keyboard
    // state 1 is used.
    private fun updateChildFocus(isOpenQuickOption: Boolean) {
        val accessibilityState = if (isOpenQuickOption)
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        // The values 0 and 1 are passed straight to the adapter's keyboard update.
        val keyboardState = if (isOpenQuickOption) 0 else 1

        freeGridFastRecyclerView.adapter?.updateItemAccessibility(accessibilityState)
        freeGridPageIndicatorViewModel.updateIndicatorAccessibility(accessibilityState)
        freeGridFastRecyclerView.adapter?.updateItemForKeyboard(keyboardState)
    }

    // Handles accessibility item moves started from outside the workspace on the current page's
    // cell layout. A start creates a move operator for the icon. An end closes it with reason PAIR
    // when the move came from the hotseat, or ETC otherwise.
    private fun setAccessibilityMoveItemEventHandler() {
        honeySharedData.getEvent<AccessibilityMoveItemData>("AccessibilityMoveItem")
            ?.onEach { data ->
                if (data.sender != MoveItemFrom.WORKSPACE) {
                    // No cell layout for the current page means the event is dropped.
                    val workspaceStatus = freeGridFastRecyclerView
                        .getCurrentCellLayout(freeGridFastRecyclerView.currentPage)
                    workspaceStatus?.apply {
                        // On start, an icon that is not an IconView leaves any existing operator
                        // in place, which is then started.
                        if (data.isStart) {
                            (data.iconView as? IconView)?.let {
                                workspaceStatus.initAccessibilityMoveOperator(it)
                            }
                            accessibilityMoveOperator?.startMoveItem()
                        } else {
                            // This branch never sees WORKSPACE as the sender, since the outer
                            // check has already excluded it.
                            when (data.sender) {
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

    // A hotseat change refreshes every widget view with the hotseatChanged flag.
    private fun setHotseatChangedEventHandler() {
        honeySharedData.getEvent<Unit>("HotseatChanged")?.onEach {
            freeGridFastRecyclerView.updateAllWidgetViews(hotseatChanged = true)
        }?.launchIn(honeyPotScope)
    }

    // On fold models outside preview, routes the view model's dirty-package updates and clears to
    // the shared view model. Each is keyed by the display device type read at call time.
    private fun handleFolderIconCacheDirtyPackage() {
        if (ModelFeature.isFoldModel() && !isPreview) {
            // The device type is read when the hook runs, so each update lands under the display
            // that is current then.
            freeGridViewModel.addCurrentDirtyPackage = { packages ->
                freeGridSharedViewModel.updateCurrentDirtyPackage(
                    context.resources.configuration.semDisplayDeviceType,
                    packages
                )
            }
            freeGridViewModel.clearAgainstDirtyPackage = {
                freeGridSharedViewModel.clearAgainstDirtyPackage(
                    context.resources.configuration.semDisplayDeviceType,
                )
            }
        }
    }

    // Runs the universal switch action named by "actionMenu" for a move that came from the
    // hotseat, using the X and Y in the bundle. Moves from any other sender, and unknown or
    // missing actions, do nothing.
    private fun setUniversalMoveItemEventHandler() {
        honeySharedData.getEvent<Pair<AccessibilityMoveItemData, Bundle>>("UniversalMoveItem")?.onEach {
            freeGridFastRecyclerView.adapter?.let { universalAdapter ->
                val action = universalAdapter.universalSwitchAction
                // DONE, CREATE_FOLDER, ADD_TO_FOLDER and MOVE_THIS are skipped when iconView is
                // null, while REMOVE passes it through as is.
                if (it.first.sender ==  MoveItemFrom.HOTSEAT) {
                    // A missing "actionMenu" reads as "" and falls to the empty else branch.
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
                        "MOVE_THIS" -> it.first.iconView?.let { view -> action.checkPosition(view, it.second) }
                        else -> {}
                    }
                }
            }
        }?.launchIn(honeyPotScope)
    }

    // From HoneyBuild version 3, copies the template grid map into widgetSizeUtil now and again on
    // every UpdateGridMap event. Earlier versions never set it.
    private fun setUpdateGripMapEventHandler() {
        if (HoneyBuild.getVersion() >= 3) {
            // The initial copy means widget sizing has a grid map before the first event arrives.
            widgetSizeUtil.templateGridMap = templateSpanManager.gridMap
            honeySharedData.getEvent<Unit>("UpdateGridMap")?.onEach {
                widgetSizeUtil.templateGridMap = templateSpanManager.gridMap
            }?.launchIn(honeyPotScope)
        }
    }

    override fun announceForShow() {
        freeGridFastRecyclerView.announcePageInfo(true, false)
    }

    // Refreshes the widget host, then asks the home Activity for a sensor-independent orientation
    // if it has not requested one already.
    override fun onCreate() {
        super.onCreate()
        // The host is refreshed before any view is created, so createView starts from the current
        // host.
        updateHost()

        // Keep the orientation independent of the sensor in FreeGrid mode
        context.getHomeContext().let { context ->
            if (context is Activity && context.requestedOrientation != SCREEN_ORIENTATION_NOSENSOR){
                context.requestedOrientation = SCREEN_ORIENTATION_NOSENSOR
            }
        }
    }

    // Refreshes the widget host before each configuration change, and also rebuilds the layout
    // style when another screen's reference mode is active.
    override fun onPreConfigurationChange() {
        updateHost()
        // Without that mode, the layout style is rebuilt later, in reapplyUI.
        if (honeyScreenManager.isOtherScreenReferenceMode())
        {
            info { "updateLayoutStyle for other screen reference mode" }
            updateLayoutStyle()
        }
    }

    // The workspace itself does nothing here and only passes the change to children that handle
    // configuration.
    override fun configurationChanged(
        config: Configuration,
        configDiff: Int,
        displayTypeChanged: Boolean
    ) {
        honeys.filterIsInstance<ConfigurationHandler>()
            .forEach { configurationHandler ->
                configurationHandler.configurationChanged(config, configDiff, displayTypeChanged)
            }
    }

    // Updates the item style factory before publishing the orientation, so a load waiting in
    // createView sees the updated factory.
    override fun onOrientationChanged(orientation: Int) {
        info { "onOrientationChanged: $orientation" }
        // Must run before the flow update below wakes the waiting load.
        freeGridViewModel.itemLayoutStyle.updateFactory(context)
        _homeOrientation.value = orientation
    }

    // Rebuilds the UI after a configuration change. The view model is reapplied first, then the
    // layout style and insets. After that the recycler view is updated, icons are restyled, and
    // every child is reapplied with its scroll cancelled. Sticker items are reloaded last.
    override fun reapplyUI(configDiff: Int) {
        freeGridViewModel.reapplyUI()
        updateLayoutStyle()
        freeGridFastRecyclerView.applyInsets()
        // Any running scroller is finished before the recycler view reapplies its UI and layout
        // style.
        freeGridFastRecyclerView.forceFinishScroller(true)
        freeGridFastRecyclerView.reapplyUI()
        freeGridFastRecyclerView.updateLayoutStyle()
        freeGridFastRecyclerView.createSyncOnGuide()
        // The config diff is passed so icons can react to what changed.
        updateIconUI(configDiff = configDiff)
        honeys.forEach {
            it.reapplyUI()
            (it as? Scrollable)?.cancelScroll()
        }
        // Sticker items are reloaded after all children have reapplied their UI.
        freeGridViewModel.reloadStickerItem()
    }

    // Reapplies the current common item style to every child's icons. Nothing happens while no
    // style has been emitted.
    private fun updateIconUI(
        byHomeUp: Boolean = false, configDiff: Int = 0
    ) {
        // A null style value skips every child.
        freeGridViewModel.commonItemStyle.value?.let { itemStyle ->
            honeys.forEach { it.reapplyIconUI(itemStyle, byHomeUp, configDiff) }
        }
    }

    // When the user unlocks the device, the landscape page indicator is shown and then hidden.
    private fun initUserUnlockedEvent() {
        broadcastDispatcher(Intent.ACTION_USER_PRESENT)
            .onEach<Intent> {
                freeGridFastRecyclerView.showAndHideIndicatorWhenLandscape()
            }
            .launchIn(honeyPotScope)
    }

    // Asks the holder to refresh, then takes its current host. The adapter and the
    // providerChangeFlow collector keep the host they were given.
    private fun updateHost() {
        appWidgetHostHolder.refreshHost()
        // Read after the refresh, so the field holds the host the holder just made current.
        appWidgetHost = appWidgetHostHolder.currentHost
    }
}
