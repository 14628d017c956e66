package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.PointF
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.interfaces.performance.AppTransitionAnimationAwait
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.utils.SPayHandler
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.ExternalMethodEventSource
import com.cyrerel.sdk.source.GamePackageSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.CyreRelPackageSource
import com.cyrerel.sdk.source.InstallSessionSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.MultiSelectMode
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.common.animation.SpringAnimationBuilder
import com.cyrerel.ui.common.model.AppItemCreator
import com.cyrerel.ui.common.model.ChangeDialerOperator
import com.cyrerel.ui.common.model.ContainerDataRetriever
import com.cyrerel.ui.common.model.FolderStyle
import com.cyrerel.ui.common.model.IconItemDataCreator
import com.cyrerel.ui.common.model.PackageArchiveOperator
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.common.model.PendingAddItemOperator
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.util.GridController
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutStyle
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditToolDisplay
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Three CoroutineDispatcher parameters share one type, and so do the two Context parameters. Their
 * positions decide which dispatcher or context each field receives, so keep the order when
 * constructing this by hand.
 */
class FreeGridViewModel @Inject constructor(
        private val context: Context,
        private val uiContext: Context,
        private val systemSource: HoneySystemSource,
        internal val freeGridRepository: FreeGridRepository,
        private val packageEventOperator: PackageEventOperator<FreeGridItem>,
        private val broadcastDispatcher: BroadcastDispatcher,
        private val ioDispatcher: CoroutineDispatcher,
        private val mainDispatcher: CoroutineDispatcher,
        internal val honeySharedData: HoneySharedData,
        private val containerDataRetriever: ContainerDataRetriever,
        private val preferenceDataSource: PreferenceDataSource,
        private val commonSettingsDataSource: CommonSettingsDataSource,
        internal val iconItemDataCreator: IconItemDataCreator,
        internal val honeyDataSource: HoneyDataSource,
        internal val shortcutDataSource: ShortcutDataSource,
        private val honeyScreenManager: HoneyScreenManager,
        private val externalMethodEventSource: ExternalMethodEventSource,
        private val minusOnePageUtils: MinusOnePageUtils,
        internal val appItemCreator: AppItemCreator,
        private val deviceStatusSource: DeviceStatusSource,
        private val cyreRelPackageSource: CyreRelPackageSource,
        private val coverSyncHelper: CoverSyncHelper,
        private val systemController: HoneySystemController,
        private val installSessionSource: InstallSessionSource,
        private val changeDialerOperator: ChangeDialerOperator,
        private val defaultDispatcher: CoroutineDispatcher,
        private val gamePackageSource: GamePackageSource,
        private val appTimerDataSource: AppTimerDataSource,
        private val pendingAddItemOperator: PendingAddItemOperator,
        private val quickOptionController: QuickOptionController,
        private val appTransitionAnimationAwait: AppTransitionAnimationAwait,
        private val packageArchiveOperator: PackageArchiveOperator<FreeGridItem>,
        private val whiteBgColorUpdater: WhiteBgColorUpdater,
        private val resizableFrameHolder: ResizableFrameHolder,
        private val vibratorUtil: VibratorUtil,

        ) : ViewModel(), LogTag {
    override val TAG: String = "FreeGridViewModel"
    // Read once at construction, so later changes to systemSource.appWidgetHost are not picked up
    // here.
    private val appWidgetHost: HoneyAppWidgetHost = systemSource.appWidgetHost

    // Must be assigned before first use. Reading it unset throws
    // UninitializedPropertyAccessException.
    lateinit var gridController: GridController

    /* pending task */
    private val pendingPackageOperations = mutableListOf<PackageOperation>()
    // Package operations collected in pendingPackageOperations are handled together through this
    // job. PENDING_PACKAGE_OPERATION_DELAY_MS sets the delay.
    private var pendingPackageOperationJob: Job? = null
    private var pendedRefreshTask: (() -> Unit)? = null

    private var pendingWidgetUpdateOperation: (() -> Unit)? = null
    // Records whether a widget drop happened while a widget update is still pending.
    private var pendingWidgetDropped: Boolean = false

    /* value setting */
    private var containerId: Int = 0 // free grid id
    private var configWaitingItem: PendingItem? = null
    private var configTargetItem: FreeGridItem? = null
    private var addCurrentDirtyPackage: ((String) -> Unit)? = null
    private var clearAgainstDirtyPackage: (() -> Unit)? = null

    private var dropPoint: Point? = null
    private var dropPointBasedOnCellLayout: Point? = null
    private var dragInfo: DragInfo? = null

    @Inject
    internal lateinit var pageReorder: PageReorder

    // Each holder is created on first access, not at construction.
    private val stickerOperator by lazy { FreeGridStickerOperator() }
    private val _layoutStyleInfo by lazy { LayoutInfo() }
    // This is the same object as _layoutStyleInfo, not a copy. Changes through either name are
    // seen by both.
    private val layoutStyleInfo by lazy { _layoutStyleInfo }
    private val itemLayoutStyle by lazy { ItemLayoutStyle() }
    private val commonStyleOption by lazy { CommonStyleOption() }
    private val commonItemStyle by lazy { CommonItemStyle() }
    // Starts as the invalid size until a real cell layout size is measured.
    private val currentCellLayoutSize by lazy { LayoutInfoEntity.invalid() }

    /* style */
    private var layoutStyle: LayoutStyle? = null

    // These per-state tables are lateinit, so they must be filled before any state-driven layout
    // value is computed.
    private lateinit var scaleFactors: Map<HoneyState, Float>
    private lateinit var pageSpacings: HashMap<HoneyState, Int>
    private lateinit var pageIndicatorTranslationYFactors: Map<HoneyState, Float>

    private lateinit var pageIndicatorTranslationXFactors: Map<HoneyState, Float>
    private lateinit var cellLayoutTranslationYFactor: Map<HoneyState, Float>

    private lateinit var cellLayoutTranslationXFactor: Map<HoneyState, Float>
    private lateinit var cellLayoutTopPaddingFactor: Map<HoneyState, Int>

    // Like the style tables, this must be assigned before it is read.
    private lateinit var firstPageLoaded: MutableStateFlow<Boolean>

    /* view data */
    val isMultiSelectMode = MutableLiveData(MultiSelectMode.None)
    val stickerEditMode = MutableLiveData(false)
    internal val _items = ObservableArrayList<FreeGridItem>()
    // A read-only view of _items itself, with no copy. Observers of this list see every change
    // made to _items.
    internal val items: ObservableList<FreeGridItem> get() = _items

    // true while items are loading
    private val _loading = MutableStateFlow(true)
    // Starts true, so observers treat the grid as loading until the first load completes.
    val loading: StateFlow<Boolean> = _loading
    private val _stickerReloading = MutableStateFlow(false)
    val stickerReloading: StateFlow<Boolean> = _stickerReloading
    // Loading starts from page 0.
    private val loadedItems: ArrayList<FreeGridItem> = arrayListOf()
    private var loadingPage = 0
    private val _pageLoadRequestCount = MutableLiveData<Int>()
    private val pageLoadRequestCount: LiveData<Int> = _pageLoadRequestCount
    private val _pageIndicatorTranslationY = MutableStateFlow(0f)
    private val pageIndicatorTranslationY: StateFlow<Float> = _pageIndicatorTranslationY
    private val _pageIndicatorTranslationX = MutableStateFlow(0f)
    // Unlike the Y translation flow, this one is not bound to its backing flow at construction. It
    // must be assigned before it is read.
    private lateinit var pageIndicatorTranslationX: StateFlow<Float>
    private val _cellLayoutScale = MutableStateFlow(1.0f)
    val cellLayoutScale: StateFlow<Float> get() = _cellLayoutScale
    private val _pageIndicatorScale = MutableStateFlow(1.0f)
    val pageIndicatorScale: StateFlow<Float> get() = _pageIndicatorScale
    private val _pageSpacing = MutableStateFlow(0)
    val pageSpacing: StateFlow<Int> = _pageSpacing
    private val _cellLayoutTranslationY = MutableStateFlow(0f)
    val cellLayoutTranslationY: StateFlow<Float> get() = _cellLayoutTranslationY
    private val _cellLayoutTranslationX = MutableStateFlow(0f)
    val cellLayoutTranslationX: StateFlow<Float> get() = _cellLayoutTranslationX

    // The container starts fully transparent.
    private val _alpha = MutableLiveData(0f)
    val alpha: LiveData<Float> get() = _alpha

    private val _pageEditAlpha = MutableStateFlow(0f)
    val pageEditAlpha: StateFlow<Float> get() = _pageEditAlpha
    // The page edit and delete page views start INVISIBLE, not GONE, and the page edit alpha
    // starts at 0.
    private val _pageEditVisibility = MutableStateFlow(View.INVISIBLE)
    val pageEditVisibility: StateFlow<Int> get() = _pageEditVisibility

    private val _deletePageVisibility = MutableStateFlow(View.INVISIBLE)
    val deletePageVisibility: StateFlow<Int> get() = _deletePageVisibility
    private val _cellLayoutTopPadding = MutableStateFlow(0)
    val cellLayoutTopPadding: StateFlow<Int> get() = _cellLayoutTopPadding
    private val _cellLayoutContainerAccessibility =
        MutableStateFlow(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
    val cellLayoutContainerAccessibility: StateFlow<Int> get() = _cellLayoutContainerAccessibility
    private val _cellLayoutAccessibility = MutableStateFlow(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
    val cellLayoutAccessibility: StateFlow<Int> get() = _cellLayoutAccessibility
    private val _cellLayoutBackground = MutableLiveData<Pair<Boolean, Float>>()
    val cellLayoutBackground: LiveData<Pair<Boolean, Float>> get() = _cellLayoutBackground
    // Without replay, a rank emitted while nothing is collecting is dropped rather than queued.
    // Collectors must already be subscribed when a page removal is emitted.
    private val _removePageWithRank = MutableSharedFlow<Int>()
    val removePageWithRank: SharedFlow<Int> get() = _removePageWithRank
    // Same rule as removePageWithRank: an order-change signal sent with no active collector is
    // lost.
    private val _updatedPageOrder = MutableSharedFlow<Unit>()
    val updatedPageOrder: SharedFlow<Unit> get() = _updatedPageOrder

    private var loadInfo: LoadInfo? = null
    private var cellLayoutSizeSanitizerFactor: PointF? = null

    // for reset in case of invalid cell position
    private val invalidPositionItems = ArrayList<FreeGridItem>()
    private val _droppedItems = ObservableArrayList<FreeGridItem>()
    internal val droppedItems: ObservableList<FreeGridItem> get() = _droppedItems

    // guide line
    private val _editGuideVisibility = MutableLiveData<Int>(View.GONE)
    internal val editGuideVisibility: LiveData<Int> = _editGuideVisibility

    // Both guide lines start hidden, with the flag cleared.
    private val _horizontalGuideLine = MutableStateFlow(NOT_GUIDELINE_AREA)
    internal val horizontalGuideLine: StateFlow<GuideLineOption> = _horizontalGuideLine.asStateFlow()
    private val _verticalGuideLine = MutableStateFlow(NOT_GUIDELINE_AREA)
    internal val verticalGuideLine: StateFlow<GuideLineOption> = _verticalGuideLine.asStateFlow()
    private val _sideGuideLine = MutableStateFlow(0)
    internal val sideGuideLine : StateFlow<Int> = _sideGuideLine.asStateFlow()

    private var horizontalGuideLineJob: Job? = null
    private var verticalGuideLineJob: Job? = null

    //Edit Mode
    private val _freeGridItemEditAlpha = MutableStateFlow(0f)
    private val freeGridItemEditAlpha: StateFlow<Float> = _freeGridItemEditAlpha.asStateFlow()

    //visibility of each menu
    private val _editToolShowing = MutableStateFlow(EditToolDisplay())
    private val editToolShowing: StateFlow<EditToolDisplay> = _editToolShowing.asStateFlow()
    private val _selectedItemCount = MutableStateFlow(0)
    private val selectedItemCount = _selectedItemCount.asStateFlow()
    private val _hasChangedSizeOfSelectedItem = MutableStateFlow(false)
    private val hasChangedSizeOfSelectedItem = _hasChangedSizeOfSelectedItem.asStateFlow()
    private val _hasChangedRotationOfSelectedItem = MutableStateFlow(false)
    private val hasChangedRotationOfSelectedItem = _hasChangedRotationOfSelectedItem.asStateFlow()

    // The lazy block defers the first read of the injected freeEditHistoryManager until after
    // injection. Touching it earlier throws UninitializedPropertyAccessException. The first result
    // is then cached for the life of the view model.
    private val redoButtonEnabled by lazy { freeEditHistoryManager.getCanRedo() }
    private val undoButtonEnabled by lazy { freeEditHistoryManager.getCanUndo() }

    //broadcast
    private val shutdownReceiver = object : BroadcastReceiver() {
        // Does nothing when no shutdown task has been registered.
        override fun onReceive(context: Context?, intent: Intent?) {
            widgetShutdownTasksLambda?.invoke()
        }
    }
    private var isIconRemoveAnimationRunning = false

    private var shortcutFolderDropRunnable: ((IconView, List<DragItem>) -> Unit)? = null

    // for shortcut widget
    private var shortcutConfigurationRunnable: ((Intent) -> Unit)? = null

    private var onWhiteBgChanged: ((Int) -> Unit)? = null

    //open folder
    private val openFolderFlow = MutableSharedFlow<FreeGridItem>()
    private val locateAppFlow = MutableSharedFlow<FreeGridItem>()

    private var currentHoneyState: HoneyState? = null
    private var changedHoneyState: HoneyState? = null
    private var previousState: HoneyState? = null

    // This lambda reads currentHoneyState each time it is called, not when it is created, so it
    // always reflects the latest state.
    private val isInPageEdit = { currentHoneyState == HoneyState.Edit }

    private val isInStickerEdit = { currentHoneyState == HoneyState.Sticker }

    private var goToHomeScreen:(() -> Unit)? = null
    private var snapToPage: ((Int, Boolean, (() -> Unit)) -> Unit)? = null

    private var stateChanging = false

    /* container info observed by fragment */
    private var dataObserver: FreeGridDataObserver? = null

    // Built eagerly with the constructor's context, unlike the lazy style holders above.
    private val pageEditStateAnimation = SpringAnimationBuilder(context)

    // animation, state
    private var isItemDragged = false

    @Inject
    internal lateinit var folderStyle: FolderStyle

    // for UI updates
    private var isPreview = false

    private var boostUpdateAppWidgetOptions: Boolean = false
    // Load outcomes held back while loading is pending are kept in arrival order.
    private val pendedLoadTasks = mutableListOf<Outcome<FreeGridItem>>()

    private var stackedWidgetUpdateRunnable: ((Int, List<Any>) -> Unit)? = null
    private var widgetConfigurationRunnable: ((Int, Boolean, Point) -> Boolean)? = null
    private var stackedWidgetChildRetriever: ((Int) -> ArrayList<String>)? = null
    private var widgetShutdownTasksLambda: (() -> Unit)? = null
    private var insertPage: ((Int) -> Unit)? = null

    private val _stickerEnabled = MutableStateFlow(false)
    // Must be assigned before it is read. _stickerEnabled is not exposed through it automatically.
    internal lateinit var stickerEnabled: StateFlow<Boolean>

    @Inject
    lateinit var globalSettingsDataSource: GlobalSettingsDataSource

    @Inject
    lateinit var payHandler: SPayHandler

    @Inject
    internal lateinit var freeEditHistoryManager: FreeEditHistoryManager

    @Inject
    internal lateinit var clipDataHelper: ClipDataHelper

    companion object {
        /**
         * A getter rather than a stored value, so every read builds a fresh Point. Point is
         * mutable, and one shared instance changed by a caller would corrupt the marker for
         * everyone. Both coordinates are INVALID_POSITION, e.g. (-1, -1).
         */
        val INVALID_POINT: Point
            get() = Point(INVALID_POSITION, INVALID_POSITION)
        private const val INVALID_POSITION = -1
        /**
         * Distance within which a guide line is shown, e.g. 50.
         */
        private const val GUIDELINE_THRESHOLD = 50
        /**
         * Guide lines stay visible this long after leaving the threshold area, e.g. 800 ms.
         */
        private const val GUIDELINE_GONE_DELAY_MS = 800L
        /**
         * A fixed true, so load tasks arriving during an app transition are always held back.
         */
        private const val PENDING_LOAD_TASK_IN_APP_TRANSITION = true
        private val NOT_GUIDELINE_AREA = GuideLineOption(View.GONE, false)
        private val GUIDELINE_AREA = GuideLineOption(View.VISIBLE, true)
        /**
         * Hidden like NOT_GUIDELINE_AREA, but with the second flag set. The two options therefore
         * differ only in that flag.
         */
        private val FROM_GUIDELINE_AREA = GuideLineOption(View.GONE, true)
        private const val SMART_SWITCH_URI =
            "com.sec.android.easyMover.BnRProvider/Restoring"
        /**
         * A page move after adding an item is delayed by 350 ms.
         */
        private const val ADD_ITEM_PAGE_MOVE_DELAY_MS = 350L
        private const val PENDING_PACKAGE_OPERATION_DELAY_MS = 450L
        private const val MINUS_ONE_PAGE = "Minus One Page"
        private const val HOME_SCREEN = "Homescreen"
        private const val FREE_GRID_ITEMS = "Free Grid Items"
        private const val DEFAULT = "Default"
    }
}
