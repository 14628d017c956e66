package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.interfaces.performance.AppTransitionAnimationAwait
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.StickerEditMode
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.ExternalMethodEventSource
import com.cyrerel.sdk.source.GamePackageSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.CyreRelPackageSource
import com.cyrerel.sdk.source.InstallSessionSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.MultiSelectMode
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.ui.common.animation.SpringAnimationBuilder
import com.cyrerel.ui.common.model.AppItemCreator
import com.cyrerel.ui.common.model.ChangeDialerOperator
import com.cyrerel.ui.common.model.ContainerDataRetriever
import com.cyrerel.ui.common.model.IconItemDataCreator
import com.cyrerel.ui.common.model.PackageArchiveOperator
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.common.model.PendingAddItemOperator
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.honeypots.freegrid.domain.layout.ItemLayoutStyle
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutStyle
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditToolDisplay
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridDataSanitizer
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

class FreeGridViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    @HomeAppContext private val uiContext: Context,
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
    appWidgetHostHolder: HoneyAppWidgetHostHolder,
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

    var layoutStyle: LayoutStyle? = null

    override val TAG: String = "FreeGridViewModel"

    // The host is fetched once, at construction. A host that appears in the holder later is not
    // picked up by this view model.
    private val appWidgetHost: HoneyAppWidgetHost = appWidgetHostHolder.getCurrentHost()

    private val pendingPackageOperations = mutableListOf<PackageOperation>()
    private var addCurrentDirtyPackage: ((String) -> Unit) = {}
    private var clearAgainstDirtyPackage: (() -> Unit) = {}

    // Both drop points stay INVALID_POINT until a drop sets them.
    private var dropPoint: Point = INVALID_POINT
    private var dropPointBasedOnCellLayout: Point = INVALID_POINT

    // The Lazy is kept in its own field so isInitialized() can be checked without creating the
    // StickerOperator.
    private val stickerOperatorDelegate = lazy { StickerOperator() }
    internal val stickerOperator: StickerOperator by stickerOperatorDelegate

    // The initial value is read from layoutStyle only on first access, so layoutStyle must be set
    // before anything touches layoutStyleInfo. Otherwise the flow starts at null and keeps null
    // until something writes to it.
    private val layoutStyleInfoBackingDelegate = lazy { MutableStateFlow(layoutStyle?.layoutStyleInfo) }
    private val _layoutStyleInfo: MutableStateFlow<LayoutInfo?> by layoutStyleInfoBackingDelegate
    private val layoutStyleInfoDelegate = lazy { _layoutStyleInfo.asStateFlow() }
    internal val layoutStyleInfo: StateFlow<LayoutInfo?> by layoutStyleInfoDelegate

    private val itemLayoutStyleDelegate = lazy {
        ItemLayoutStyle(
            uiContext,
            coverSyncHelper,
            whiteBgColorUpdater
        ).apply {
            // Accessing itemLayoutStyle forces commonStyleOption to be created. Until that flow
            // has a subscriber, its value is the default StyleOption(), so the first item style is
            // built from defaults rather than the saved settings.
            updateCommonItemStyle(commonStyleOption.value, itemSizeBasedOnCurrentGrid)
        }
    }
    val itemLayoutStyle: ItemLayoutStyle by itemLayoutStyleDelegate

    private val commonStyleOptionDelegate = lazy {
        // combine emits only after all four sources have emitted at least once. WhileSubscribed()
        // stops collecting them when the last subscriber leaves, but the last value is kept.
        combine(
            preferenceDataSource.getHomeUp().iconView,
            commonSettingsDataSource.itemSizeLevelValue,
            commonSettingsDataSource.iconLabelValue,
            commonSettingsDataSource.widgetLabelValue,
        ) { iconView, itemSizeLevel, iconLabel, widgetLabel ->
            StyleOption(iconView, itemSizeLevel, Pair(iconLabel, widgetLabel))
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            StyleOption()
        )
    }
    private val commonStyleOption: StateFlow<StyleOption> by commonStyleOptionDelegate

    private val commonItemStyleDelegate = lazy {
        // The layout info value is ignored. It acts only as a trigger, so that a grid change
        // recomputes the item style with the current item size.
        combine(
            layoutStyleInfo,
            commonStyleOption,
        ) { _, styleOption ->
            itemLayoutStyle.updateCommonItemStyle(styleOption, itemSizeBasedOnCurrentGrid)
            itemLayoutStyle.commonItemStyle
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            itemLayoutStyle.commonItemStyle
        )
    }
    val commonItemStyle: StateFlow<ItemStyle> by commonItemStyleDelegate

    private val currentCellLayoutSizeDelegate = lazy {
        layoutStyleInfo.transform {
            // A null layout info emits nothing. The size stays INVALID_POINT until a non-null info
            // arrives, and later nulls keep the last known size.
            val cellLayoutSize = it?.cellLayoutSize ?: return@transform
            emit(cellLayoutSize)
        }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                INVALID_POINT
            )
    }
    private val currentCellLayoutSize: StateFlow<Point> by currentCellLayoutSizeDelegate

    // These per-state maps start empty, so a lookup for a state that was never stored returns
    // null.
    private var scaleFactors = mutableMapOf<HoneyState, Float>()
    private var pageSpacings = hashMapOf<HoneyState, Int>()
    private val isMultiSelectMode = MutableLiveData(MultiSelectMode(false, false))
    private val stickerEditMode = MutableLiveData(false)

    val _items = ObservableArrayList<FreeGridItem>()
    // items is the same instance as _items, so any change through _items is seen by observers of
    // items.
    internal val items: ObservableList<FreeGridItem> = _items

    private val _loading = MutableStateFlow(true)
    private val loading = _loading as StateFlow<Boolean>

    private val _stickerReloading = MutableStateFlow(false)
    private val stickerReloading: StateFlow<Boolean> = _stickerReloading

    // load items logic start
    private val loadedItems = ArrayList<FreeGridItem>()
    // Page -1 is outside any valid page index.
    private var loadingPage: Int = -1
    private var firstPageLoaded = MutableStateFlow(false)

    // The count starts at -1, which is distinct from any count of zero or more.
    private val _pageLoadRequestCount = MutableLiveData(-1)
    private val pageLoadRequestCount: LiveData<Int> = _pageLoadRequestCount

    // animation start
    // page indicator
    private val _pageIndicatorTranslationY = MutableStateFlow(0f)
    private val pageIndicatorTranslationY = _pageIndicatorTranslationY as StateFlow<Float>
    private var pageIndicatorTranslationYFactors = mutableMapOf<HoneyState, Float>()
    private val _pageIndicatorTranslationX = MutableStateFlow(0f)
    private var pageIndicatorTranslationX = _pageIndicatorTranslationX as StateFlow<Float>
    private var pageIndicatorTranslationXFactors = mutableMapOf<HoneyState, Float>()

    private val _cellLayoutScale = MutableStateFlow(1f)
    private val cellLayoutScale = _cellLayoutScale as StateFlow<Float>
    private val _pageIndicatorScale = MutableStateFlow(1f)
    private val pageIndicatorScale = _pageIndicatorScale as StateFlow<Float>

    private val _pageSpacing = MutableStateFlow(0)
    private val pageSpacing = _pageSpacing as StateFlow<Int>

    // cellLayout
    private val _cellLayoutTranslationY = MutableStateFlow(1f)
    private val cellLayoutTranslationY = _cellLayoutTranslationY as StateFlow<Float>
    private var cellLayoutTranslationYFactor = mutableMapOf<HoneyState, Float>()
    private val _cellLayoutTranslationX = MutableStateFlow(0f)
    private val cellLayoutTranslationX = _cellLayoutTranslationX as StateFlow<Float>
    private var cellLayoutTranslationXFactor = mutableMapOf<HoneyState, Float>()

    private val _alpha = MutableLiveData<Float>(1f)
    private val alpha = _alpha as LiveData<Float>

    private val _pageEditAlpha = MutableStateFlow(0f)
    private val pageEditAlpha = _pageEditAlpha as StateFlow<Float>
    private val _pageEditVisibility = MutableStateFlow(View.GONE)
    private val pageEditVisibility = _pageEditVisibility as StateFlow<Int>
    private val _deletePageVisibility = MutableStateFlow(View.INVISIBLE)
    private val deletePageVisibility = _deletePageVisibility as StateFlow<Int>
    private val _cellLayoutTopPadding = MutableStateFlow(0)
    private val cellLayoutTopPadding = _cellLayoutTopPadding as StateFlow<Int>
    private var cellLayoutTopPaddingFactor = mutableMapOf<HoneyState, Float>()
    private val _cellLayoutContainerAccessibility = MutableStateFlow(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    private val cellLayoutContainerAccessibility = _cellLayoutContainerAccessibility as StateFlow<Int>
    private val _cellLayoutAccessibility = MutableStateFlow(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    private val cellLayoutAccessibility = _cellLayoutAccessibility as StateFlow<Int>
    private val _cellLayoutBackground = MutableLiveData<Pair<Boolean, Float>>(Pair(false, 0f))
    private val cellLayoutBackground = _cellLayoutBackground as LiveData<Pair<Boolean, Float>>

    private val _removePageWithRank = sharedFlow<Int>()
    private val removePageWithRank: SharedFlow<Int> = _removePageWithRank.asSharedFlow()

    private val _updatedPageOrder = sharedFlow<Int>()
    private val updatedPageOrder = _updatedPageOrder.asSharedFlow()

    val invalidPositionItems = arrayListOf<FreeGridItem>()

    private val _droppedItems = ObservableArrayList<FreeGridItem>()
    val droppedItems: ObservableList<FreeGridItem> = _droppedItems

    private val _editGuideVisibility = MutableLiveData(View.INVISIBLE)
    internal val editGuideVisibility = _editGuideVisibility as LiveData<Int>

    // Both guide lines start as GONE and not in a guideline area.
    private val NOT_GUIDELINE_AREA = GuideLineOption(View.GONE, false)

    private val _horizontalGuideLine = MutableStateFlow(NOT_GUIDELINE_AREA)
    val horizontalGuideLine = _horizontalGuideLine.asStateFlow()

    private val _verticalGuideLine = MutableStateFlow(NOT_GUIDELINE_AREA)
    val verticalGuideLine = _verticalGuideLine.asStateFlow()

    private val _sideGuideLine = MutableStateFlow(View.GONE)
    internal val sideGuideLine = _sideGuideLine.asStateFlow()

    private val _freeGridItemEditAlpha = MutableStateFlow(0f)
    private val freeGridItemEditAlpha = _freeGridItemEditAlpha as StateFlow<Float>

    private val _editToolShowing = MutableStateFlow(EditToolDisplay.COMMON_EDIT_TOOL)
    internal val editToolShowing = _editToolShowing as StateFlow<EditToolDisplay>

    private val _selectedItemCount = MutableStateFlow(0)
    private val _hasChangedSizeOfSelectedItem = MutableStateFlow(false)
    private val _hasChangedRotationOfSelectedItem = MutableStateFlow(false)

    private val selectedItemCount = _selectedItemCount as StateFlow<Int>
    private val hasChangedSizeOfSelectedItem = _hasChangedSizeOfSelectedItem as StateFlow<Boolean>
    private val hasChangedRotationOfSelectedItem = _hasChangedRotationOfSelectedItem as StateFlow<Boolean>

    private val redoButtonEnabledDelegate = lazy {
        freeEditHistoryManager.historyState.transform { state ->
            when(state) {
                is HistoryState.UpTo -> emit(state.index + 1 <= freeEditHistoryManager.getHistorySize())
                HistoryState.Clear -> emit(false)
                HistoryState.UnSet -> emit(false)
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    }
    private val redoButtonEnabled by redoButtonEnabledDelegate

    private val undoButtonEnabledDelegate = lazy {
        freeEditHistoryManager.historyState.transform { state ->
            when(state) {
                is HistoryState.UpTo -> emit(state.index > 0)
                HistoryState.Clear -> emit(false)
                HistoryState.UnSet -> emit(false)
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    }

    private val undoButtonEnabled by undoButtonEnabledDelegate

    // The receiver calls widgetShutdownTasksLambda, which is lateinit. It must be assigned before
    // this receiver is registered, or a broadcast throws UninitializedPropertyAccessException.
    private val shutdownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            widgetShutdownTasksLambda.invoke()
        }
    }
    private lateinit var widgetShutdownTasksLambda: (() -> Unit)

    private val openFolderFlow : MutableSharedFlow<Unit> = MutableSharedFlow()
    private val locateAppFlow : MutableSharedFlow<Unit> = MutableSharedFlow()

    private var changedHoneyState: HoneyState = HomeScreen.Normal
    private var currentHoneyState: HoneyState = HomeScreen.Normal
    private var previousState: HoneyState = HomeScreen.Normal
    // Both checks read changedHoneyState at call time, not currentHoneyState. Page edit matches
    // HomeScreen.Edit exactly, while sticker edit matches any StickerEditMode.
    private val isInPageEdit: () -> Boolean = { changedHoneyState == HomeScreen.Edit }
    private val isInStickerEdit: () -> Boolean = { changedHoneyState is StickerEditMode }

    private val goToHomeScreen: () -> Unit = {}

    private val snapToPage: (currentPage: Int, nextPage: Int, isLeft: Boolean) -> Unit =
        { _, _, _ -> }

    private val dataObserver = object : FreeGridDataObserver {
        override fun invoke() {
        }
    }

    // A damping ratio below 1 makes the spring overshoot slightly before settling.
    private val pageEditStateAnimation = SpringAnimationBuilder(context)
       .setStiffness(145f)
       .setDampingRatio(0.68f).computeParams()

    private val pendedLoadTasks = mutableListOf<() -> Unit>()

    // The -1 page in the initial LoadInfo is outside any valid page index.
    private var loadInfo = LoadInfo(-1, FreeGridRepository.LoadType.ALL, 0, HomeScreen.Normal, false, false)

    private var cellLayoutSizeSanitizerFactor = FreeGridDataSanitizer.DEFAULT_RATIO

    // The sticker flag is read once, at construction, from the preference's current value. Later
    // preference changes reach this flow only if something writes to _stickerEnabled. The cast
    // throws if the value is not a HomeUpDataSource.Sticker.
    private val _stickerEnabled = MutableStateFlow((preferenceDataSource.getHomeUp()
        .sticker.value as HomeUpDataSource.Sticker).enabled)
    private val stickerEnabled = _stickerEnabled as StateFlow<Boolean>

    private val insertPage: (pageIndex: Int) -> Unit = {}
}
