/*
 * Holds the state of a free-form home screen page grid, where items sit at pixel coordinates on
 * pages, and turns repository streams, package and install events, drags, drops and mode changes
 * into edits of one observable item list and the repository behind it. Items arrive per page
 * through load(outcome): Progress outcomes fill a staging list, PartialComplete publishes one page
 * into _items, and the default page loads first with the other pages chained after it. The
 * layoutStyle setter fills per-state factor maps, which modeProgress interpolates into StateFlows
 * that the view binds to while startStateChange, modeProgress and endStateChange run in that
 * order. The view must supply its callbacks (gridController, dataObserver, snapToPage, insertPage
 * and the configuration runnables) and set isPreview before the paths that read them run.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.app.Activity
import android.app.AppOpsManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.LauncherApps
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.semGetDrawableForIconTray
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.os.Trace
import android.os.UserHandle
import android.text.TextUtils
import android.util.Size
import android.util.SparseIntArray
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getDisplayDeviceType
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.getOrientation
import com.cyrerel.common.context.homeContext
import com.cyrerel.common.context.orientation
import com.cyrerel.common.di.qualifier.HomeAppContext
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
import com.cyrerel.common.log.debug
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.log.warn
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.common.utils.SPayHandler
import com.cyrerel.common.utils.SparseArrayExtension
import com.cyrerel.common.utils.then
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.common.wrapper.LauncherActivityInfoWrapper
import com.cyrerel.sdk.ActivityResultInfo
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.FolderMode
import com.cyrerel.sdk.FreeEditMode
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.OtherType
import com.cyrerel.sdk.PopupFolderMode
import com.cyrerel.sdk.StickerEditMode
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.isSecureFolderId
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.CyreRelPackageSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.ExternalMethodActionType
import com.cyrerel.sdk.source.ExternalMethodEventSource
import com.cyrerel.sdk.source.ExternalMethodTarget
import com.cyrerel.sdk.source.GamePackageSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.InstallSessionSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.AddFolderItemEventData
import com.cyrerel.sdk.source.entity.AddStickerItemEventData
import com.cyrerel.sdk.source.entity.AddToStackedWidgetEventData
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.sdk.source.entity.ChangeDialerEventData
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.HideOption
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.LabelStyle
import com.cyrerel.sdk.source.entity.MultiSelectMode
import com.cyrerel.sdk.source.entity.OMCRefreshEventData
import com.cyrerel.sdk.source.entity.PackageInstallerSessionEvent
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.ShortcutKey
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.source.entity.StackedWidgetItem
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.sdk.source.entity.UpdateWorkspaceItemStyleData
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.ModelFeature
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
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.common.util.GridController
import com.cyrerel.ui.common.util.InterpolatorUtil
import com.cyrerel.ui.common.util.PackageUtils
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.common.widget.WidgetDropAcceptable
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.layout.ItemLayoutStyle
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutStyle
import com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.DragViewInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditToolDisplay
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridDataSanitizer
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItemCreator
import com.cyrerel.ui.honeypots.freegrid.domain.model.ItemPositionData
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository.LoadType
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import com.cyrerel.ui.honeypots.sticker.StickerView
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.PrintWriter
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.comparisons.compareBy
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * context serves resources, preferences, system services and receivers, while uiContext serves
 * item styles, sticker dimensions and the home orientation check. Several injected members are
 * lateinit fields, so they become usable only after field injection has completed.
 */
class FreeGridViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    @HomeAppContext private val uiContext: Context,
    private val systemSource: HoneySystemSource,
    internal val freeGridRepository: FreeGridRepository,
    private val packageEventOperator: PackageEventOperator<FreeGridItem>,
    private val broadcastDispatcher: BroadcastDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    internal val mainDispatcher: CoroutineDispatcher,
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

    // Assigning a non-null style republishes its layout info and rebuilds every per-state factor
    // map; each setter immediately applies the entry for changedHoneyState, so a style that
    // arrives mid-mode takes effect without waiting for an animation. Assigning null only stores
    // it.
    var layoutStyle: LayoutStyle? = null
        set(value) {
            field = value
            value?.let {
                // The backing flow is lazy and seeds itself from layoutStyle, which is already set
                // when this line runs, so the value ends up the same whether or not this write is
                // the first access.
                _layoutStyleInfo.value = it.layoutStyleInfo
                val layoutStyleInfo = it.layoutStyleInfo
                // Normal spacing is already an Int, while the Edit and Select spacings are rounded
                // from floats. Normal must be present because getValueForState and resetPageEdit
                // read it with getValue.
                setPageSpacings(
                    hashMapOf(
                        HomeScreen.Normal to layoutStyleInfo.workspacePageSpacing,
                        HomeScreen.Edit to layoutStyleInfo.pageEditPageSpacing.roundToInt(),
                        HomeScreen.Select to layoutStyleInfo.selectPageSpacing.roundToInt()
                    )
                )
                // No Normal entry is given, so Normal falls back to the 1f default of
                // setScaleFactors and the edit and select zoom animations start from an unscaled
                // layout.
                setScaleFactors(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageEditCellLayoutScale,
                        HomeScreen.Select to layoutStyleInfo.selectPotScale
                    )
                )
                // Horizontal offsets are mirrored for right-to-left layouts; for example, a
                // pageEditTranslationX of 40f becomes -40f when the layout direction is RTL.
                setCellLayoutTranslationXFactor(
                    hashMapOf(
                        HomeScreen.Edit to getForRtl(layoutStyleInfo.pageEditTranslationX),
                        HomeScreen.Select to getForRtl(layoutStyleInfo.selectTranslationX)
                    )
                )
                // Normal is absent here, so it reads the 0f default and the indicator has no
                // vertical offset on the plain home screen.
                setPageIndicatorTranslationYFactors(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageIndicatorTranslationYInPageEdit,
                        HomeScreen.Select to layoutStyleInfo.pageIndicatorTranslationYInSelect
                    )
                )
                // Only Edit gets a horizontal indicator offset; updateSelect never writes the X
                // translation, so the indicator moves only vertically in Select.
                setPageIndicatorTranslationXFactors(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageIndicatorTranslationXInPageEdit.toFloat()
                    )
                )
                // Missing states, Normal included, read 0f through the withDefault wrapper in the
                // setter.
                setCellLayoutTranslationYFactor(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageEditTranslationY,
                        HomeScreen.Select to layoutStyleInfo.selectTranslationY
                    )
                )
                // Only Edit is supplied, so every other state falls back to this map's Normal
                // entry, which is absent, and therefore to 0.
                setCellLayoutTopPaddingFactor(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageEditCellLayoutTopPadding.roundToInt()
                    )
                )
                info("updateLayoutStyleInfo: $layoutStyleInfo")
                // This publishes the new cell layout size to the shared workspace bundle; the call
                // does nothing while the size is still zero.
                saveWorkspaceLayoutParameter()
            }
        }

    override val TAG: String = "FreeGridViewModel"

    // The host is read once when the view model is built, and every widget id allocated, bound or
    // deleted below goes through this same instance.
    private val appWidgetHost: HoneyAppWidgetHost = appWidgetHostHolder.currentHost

    // Package operations that arrive while an icon removal animation runs are queued here in
    // arrival order; endRemoveAnimation hands them to packageEventOperator after a delay.
    private val pendingPackageOperations = mutableListOf<PackageOperation>()
    // Set by the view. It is called only through addDirtyPackage, which filters out non-fold
    // models and grids that hold a folder.
    var addCurrentDirtyPackage: ((String) -> Unit) = {}
    // Invoked after a successful load when that load followed a display type change.
    var clearAgainstDirtyPackage: (() -> Unit) = {}

    // endDrag sets this from the drag event coordinates, and initDrag resets it to (-1, -1) at the
    // start of every drag.
    var dropPoint: Point = INVALID_POINT
    // endReorder sets this to the top-left corner of the drag view rect.
    var dropPointBasedOnCellLayout: Point = INVALID_POINT

    // StickerOperator.getInstance receives isPreview on first access, so isPreview must be
    // assigned before loadItems, startStateChange or any sticker selection touches
    // stickerOperator.
    private val stickerOperatorDelegate = lazy { StickerOperator.getInstance(isPreview) }
    internal val stickerOperator: StickerOperator by stickerOperatorDelegate

    // The mutable flow and its read-only view are both lazy, and the read-only view is created
    // from the mutable one, so both refer to the same state.
    private val layoutStyleInfoBackingDelegate = lazy { MutableStateFlow(layoutStyle?.layoutStyleInfo) }
    private val _layoutStyleInfo: MutableStateFlow<LayoutInfo?> by layoutStyleInfoBackingDelegate
    private val layoutStyleInfoDelegate = lazy { _layoutStyleInfo.asStateFlow() }
    val layoutStyleInfo: StateFlow<LayoutInfo?> by layoutStyleInfoDelegate

    // The style reads itemSizeBasedOnCurrentGrid on creation, which needs gridController to be
    // initialized; before layout info arrives, the cell layout size is (0, 0) and the initial item
    // size is zero.
    private val itemLayoutStyleDelegate = lazy {
        ItemLayoutStyle(
            uiContext,
            coverSyncHelper,
            whiteBgColorUpdater
        ).apply {
            // commonStyleOption.value can still be the default StyleOption() here if nothing has
            // collected that flow yet, because its upstream runs only while subscribed.
            updateCommonItemStyle(commonStyleOption.value, itemSizeBasedOnCurrentGrid)
        }
    }
    val itemLayoutStyle: ItemLayoutStyle by itemLayoutStyleDelegate

    // All four setting flows are combined into one StyleOption. With WhileSubscribed the
    // combination runs only while some collector is active, and outside that time value keeps the
    // last result or the initial StyleOption().
    private val commonStyleOptionDelegate = lazy {
        combine(
            preferenceDataSource.homeUp.iconView,
            commonSettingsDataSource.itemSizeLevelValue,
            commonSettingsDataSource.iconLabelValue,
            commonSettingsDataSource.widgetLabelValue,
        ) { iconView, itemSizeLevel, iconLabel, widgetLabel ->
            CommonStyleOptionFunction(this@FreeGridViewModel)(iconView, itemSizeLevel, iconLabel, widgetLabel)
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            StyleOption()
        )
    }
    // Read by itemLayoutStyle on creation and by getHideOption-related styling;
    // initWorkspaceLayoutParameter publishes the resulting item style.
    val commonStyleOption: StateFlow<StyleOption> by commonStyleOptionDelegate

    // The layout info value is ignored, but any change to it still triggers a recompute, because
    // itemSizeBasedOnCurrentGrid depends on the cell layout size it carries.
    private val commonItemStyleDelegate = lazy {
        combine(
            layoutStyleInfo,
            commonStyleOption,
        ) { _, styleOption ->
            itemLayoutStyle.updateCommonItemStyle(styleOption, itemSizeBasedOnCurrentGrid)
            // updateCommonItemStyle changes itemLayoutStyle in place, and this line emits the
            // style it holds afterwards.
            itemLayoutStyle.commonItemStyle
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            itemLayoutStyle.commonItemStyle
        )
    }
    val commonItemStyle: StateFlow<ItemStyle> by commonItemStyleDelegate

    // Null layout info emits nothing, so the flow keeps its last size, or INVALID_POINT until the
    // first non-null layout arrives.
    private val currentCellLayoutSizeDelegate = lazy {
        layoutStyleInfo.transform {
            // A null workspace size also skips emission rather than emitting an invalid point.
            val cellLayoutSize = it?.workspaceCellLayoutSize ?: return@transform
            emit(cellLayoutSize)
        }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                INVALID_POINT
            )
    }
    val currentCellLayoutSize: StateFlow<Point> by currentCellLayoutSizeDelegate

    // Scale per state; setScaleFactors wraps the map with a default of 1f, so states it does not
    // contain read as unscaled.
    private var scaleFactors = mutableMapOf<HoneyState, Float>()
    // Page spacing per state. This map has no default wrapper, so reading a missing Normal entry
    // with getValue throws; resetPageEdit and getValueForState therefore need layoutStyle to have
    // been set first.
    private var pageSpacings = hashMapOf<HoneyState, Int>()
    // startStateChange writes this: Select sets (true, true), while Normal and Drag set (false,
    // true).
    val isMultiSelectMode = MutableLiveData(MultiSelectMode(false, false))
    val stickerEditMode = MutableLiveData(false)

    // This is the list the view observes. Add, remove and set all notify its observers, and
    // setRemoveAnimation and refreshItemsElevation rely on set() at the same index to push an
    // in-place change.
    val _items = ObservableArrayList<FreeGridItem>()
    val items: ObservableList<FreeGridItem> = _items

    // Stays true from construction until the first successful load or a failure. While it is true,
    // package update events are pended and refresh requests are deferred into pendedRefreshTask.
    internal val _loading = MutableStateFlow(true)
    val loading = _loading as StateFlow<Boolean>

    private val _stickerReloading = MutableStateFlow(false)
    val stickerReloading: StateFlow<Boolean> = _stickerReloading

    // load items logic start
    private val loadedItems = ArrayList<FreeGridItem>()
    // Records the rank most recently passed to insertNewPage.
    private var loadingPage: Int = -1
    var firstPageLoaded = MutableStateFlow(false)

    // Holds the page count from the most recent Start outcome, and -1 before any load has started.
    private val _pageLoadRequestCount = MutableLiveData(-1)
    val pageLoadRequestCount: LiveData<Int> = _pageLoadRequestCount

    // animation start
    // page indicator
    private val _pageIndicatorTranslationY = MutableStateFlow(0f)
    // The current indicator offset; modeProgress interpolates it from 0 toward the Edit or Select
    // factor, and resetPageEdit returns it to 0.
    val pageIndicatorTranslationY = _pageIndicatorTranslationY as StateFlow<Float>
    // The factors are the end values of the animation at full progress, and missing states read
    // 0f.
    private var pageIndicatorTranslationYFactors = mutableMapOf<HoneyState, Float>()
    private val _pageIndicatorTranslationX = MutableStateFlow(0f)
    // Declared var, but only the value behind the flow changes; updatePageEdit and resetPageEdit
    // are the only writers.
    var pageIndicatorTranslationX = _pageIndicatorTranslationX as StateFlow<Float>
    private var pageIndicatorTranslationXFactors = mutableMapOf<HoneyState, Float>()

    // 1f means unscaled; updatePageEdit and updateSelect interpolate it between the Normal and
    // target scale factors.
    private val _cellLayoutScale = MutableStateFlow(1f)
    val cellLayoutScale = _cellLayoutScale as StateFlow<Float>
    private val _pageIndicatorScale = MutableStateFlow(1f)
    val pageIndicatorScale = _pageIndicatorScale as StateFlow<Float>

    private val _pageSpacing = MutableStateFlow(0)
    val pageSpacing = _pageSpacing as StateFlow<Int>

    // cellLayout
    private val _cellLayoutTranslationY = MutableStateFlow(1f)
    // resetPageEdit writes 0f here and the animations write factor times progress.
    val cellLayoutTranslationY = _cellLayoutTranslationY as StateFlow<Float>
    private var cellLayoutTranslationYFactor = mutableMapOf<HoneyState, Float>()
    private val _cellLayoutTranslationX = MutableStateFlow(0f)
    val cellLayoutTranslationX = _cellLayoutTranslationX as StateFlow<Float>
    private var cellLayoutTranslationXFactor = mutableMapOf<HoneyState, Float>()

    // Home content alpha, driven only by updateHomeAlpha and consulted by the OpenFolder branch of
    // modeProgress.
    private val _alpha = MutableLiveData<Float>(1f)
    val alpha = _alpha as LiveData<Float>

    // Equal to the page edit progress while entering or leaving Edit, and 0 after resetPageEdit.
    private val _pageEditAlpha = MutableStateFlow(0f)
    val pageEditAlpha = _pageEditAlpha as StateFlow<Float>
    // startStateChange sets this to VISIBLE when Edit starts, and resetPageEdit sets it back to
    // GONE.
    private val _pageEditVisibility = MutableStateFlow(View.GONE)
    val pageEditVisibility = _pageEditVisibility as StateFlow<Int>
    // updateDeletePageVisibility recomputes this whenever the page count or the state can change
    // it.
    private val _deletePageVisibility = MutableStateFlow(View.INVISIBLE)
    val deletePageVisibility = _deletePageVisibility as StateFlow<Int>
    // Seeded by setCellLayoutTopPaddingFactor for the current state; no animation step writes it.
    private val _cellLayoutTopPadding = MutableStateFlow(0)
    val cellLayoutTopPadding = _cellLayoutTopPadding as StateFlow<Int>
    private var cellLayoutTopPaddingFactor = mutableMapOf<HoneyState, Int>()
    // The container is exposed to accessibility only in Edit.
    private val _cellLayoutContainerAccessibility = MutableStateFlow(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    val cellLayoutContainerAccessibility = _cellLayoutContainerAccessibility as StateFlow<Int>
    // In Edit and folder modes the cell layout hides its children from accessibility; in every
    // other state it stays at NO without hiding them.
    private val _cellLayoutAccessibility = MutableStateFlow(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    val cellLayoutAccessibility = _cellLayoutAccessibility as StateFlow<Int>
    // The pair holds whether the page background is drawn and its progress; updatePageEdit and
    // updateWidgetList set it, and resetPageEdit sets (false, 0f).
    private val _cellLayoutBackground = MutableLiveData<Pair<Boolean, Float>>(Pair(false, 0f))
    val cellLayoutBackground = _cellLayoutBackground as LiveData<Pair<Boolean, Float>>

    // The rank of a removed page, emitted by removePageView. Because replay is 0, an emission made
    // with no collector is lost.
    private val _removePageWithRank = sharedFlow<Int>()
    val removePageWithRank: SharedFlow<Int> = _removePageWithRank.asSharedFlow()

    // A signal with no payload that tells observers to re-read the page order after a reorder or a
    // page removal.
    private val _updatedPageOrder = sharedFlow<Unit>()
    val updatedPageOrder = _updatedPageOrder.asSharedFlow()

    // Items that arrive during a load with pageId -1. onLoadSuccess places them through
    // addRemainItem, and onLoadStart clears the list.
    val invalidPositionItems = arrayListOf<FreeGridItem>()

    // Cleared and refilled by each endReorder call with the items that call moved on the grid.
    private val _droppedItems = ObservableArrayList<FreeGridItem>()
    val droppedItems: ObservableList<FreeGridItem> = _droppedItems

    // Shown in Select and Drag, hidden in Normal, Edit, folder and stacked widget modes.
    private val _editGuideVisibility = MutableLiveData(View.INVISIBLE)
    val editGuideVisibility = _editGuideVisibility as LiveData<Int>

    // The Y-centre guide line state, driven by setHorizontalGuideLine during drags and read by
    // getDroppedRect to snap the drop.
    private val _horizontalGuideLine = MutableStateFlow(NOT_GUIDELINE_AREA)
    val horizontalGuideLine = _horizontalGuideLine.asStateFlow()

    // The X-centre counterpart, driven by setVerticalGuideLine.
    private val _verticalGuideLine = MutableStateFlow(NOT_GUIDELINE_AREA)
    val verticalGuideLine = _verticalGuideLine.asStateFlow()

    // VISIBLE while the dragged view pokes outside the cell layout.
    private val _sideGuideLine = MutableStateFlow(View.GONE)
    val sideGuideLine = _sideGuideLine.asStateFlow()

    // Follows updateFreeGridItemEdit progress, reaching 1 when FreeGridItemEdit is fully shown.
    private val _freeGridItemEditAlpha = MutableStateFlow(0f)
    val freeGridItemEditAlpha = _freeGridItemEditAlpha as StateFlow<Float>

    // Which tool bar is showing. updateFreeGridItemEdit and onOutsideOfStickerClicked reset it to
    // COMMON_EDIT_TOOL, and the Alignment button switches it.
    private val _editToolShowing = MutableStateFlow(EditToolDisplay.COMMON_EDIT_TOOL)
    val editToolShowing = _editToolShowing as StateFlow<EditToolDisplay>

    // onSelectedItemChanged writes this with the number of selected sticker views.
    private val _selectedItemCount = MutableStateFlow(0)
    private val _hasChangedSizeOfSelectedItem = MutableStateFlow(false)
    private val _hasChangedRotationOfSelectedItem = MutableStateFlow(false)

    val selectedItemCount = _selectedItemCount as StateFlow<Int>
    val hasChangedSizeOfSelectedItem = _hasChangedSizeOfSelectedItem as StateFlow<Boolean>
    val hasChangedRotationOfSelectedItem = _hasChangedRotationOfSelectedItem as StateFlow<Boolean>

    // Lazy, so the lateinit freeEditHistoryManager is read only on first access, after injection.
    // historyState is a bit set, and a non-zero AND with the REDO flag enables the button.
    private val redoButtonEnabledDelegate = lazy {
        freeEditHistoryManager.historyState.transform { state ->
            emit(state and HistoryType.REDO.flag != 0)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    }
    // A StateFlow<Boolean> that starts at false and updates only while collected.
    val redoButtonEnabled by redoButtonEnabledDelegate

    // Same derivation as redo, using the UNDO bit.
    private val undoButtonEnabledDelegate = lazy {
        freeEditHistoryManager.historyState.transform { state ->
            emit(state and HistoryType.UNDO.flag != 0)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    }

    val undoButtonEnabled by undoButtonEnabledDelegate

    //broadcast
    private val shutdownReceiver = object : BroadcastReceiver() {
        // Runs the view-supplied shutdown task if one was set, and does nothing otherwise.
        override fun onReceive(context: Context?, intent: Intent?) {
            widgetShutdownTasksLambda?.invoke()
        }
    }
    // Set through setUpShutdownTasksRunnable. The receiver that calls it is registered only
    // outside preview.
    private var widgetShutdownTasksLambda: (() -> Unit)? = null

    // It has no buffer, so emit suspends until every current collector has taken the value, and
    // returns at once when there are none.
    val openFolderFlow: MutableSharedFlow<FreeGridItem> = MutableSharedFlow()

    val locateAppFlow = MutableSharedFlow<FreeGridItem>()

    // Set at the start of a transition, so during an animation it already names the target state.
    var changedHoneyState: HoneyState = HomeScreen.Normal
    // Set only when a transition ends, so during an animation it still names the state being left.
    var currentHoneyState: HoneyState = HomeScreen.Normal
    // Receives the old currentHoneyState in endStateChange.
    private var previousState: HoneyState = HomeScreen.Normal
    // Evaluated on each call, so it reports the target of a transition already in progress.
    val isInPageEdit: () -> Boolean = { changedHoneyState == HomeScreen.Edit }
    // True for any StickerEditMode instance rather than one fixed state.
    val isInStickerEdit: () -> Boolean = { changedHoneyState is StickerEditMode }

    // A no-op until the view calls setGoToHomeScreen; addToHome and handleDispatchTouchEvent call
    // it.
    var goToHomeScreen: (() -> Unit) = {}
        private set

    /**
     * For snapping
     */
    var snapToPage: (targetPage: Int, animate: Boolean, callback: (() -> Unit)?) -> Unit =
        { _, _, _ ->
        };

    // Must be set before drops, selection, sticker touch handling, hideApps or folder
    // notifications run, because those read it without a check.
    lateinit var dataObserver: FreeGridDataObserver

    // The spring curve applies only to page edit transitions; the select, widget list and item
    // edit transitions use raw linear progress.
    private val pageEditStateAnimation = SpringAnimationBuilder(context)
       .setStiffness(145f)
       .setDampingRatio(0.68f).computeParams()

    // Outcomes held for later; runPendingTasks replays them in order through load and then clears
    // the list.
    private val pendedLoadTasks = mutableListOf<Outcome<FreeGridItem>>()

    // Snapshot of the last loadItems arguments. onLoadProgress, onLoadPartialComplete and
    // onLoadSuccess read its flags, and the default-page load uses it to chain the remaining
    // pages.
    private var loadInfo = LoadInfo(-1, FreeGridRepository.LoadType.ALL, 0, HomeScreen.Normal, false, false)

    // Recomputed at each load start. DEFAULT_RATIO means item positions are not rescaled.
    private var cellLayoutSizeSanitizerFactor = FreeGridDataSanitizer.DEFAULT_RATIO

    // Seeded from the sticker preference; initHomeUpEvent updates it on later changes and skips
    // the first value with drop(1).
    private val _stickerEnabled = MutableStateFlow((preferenceDataSource.homeUp
        .sticker.value as HomeUpDataSource.Sticker).enabled)
    val stickerEnabled = _stickerEnabled as StateFlow<Boolean>

    // View callback that creates a page view at the given rank; insertNewPage also records that
    // rank.
    var insertPage: (Int) -> Unit = {}

    // Needed by portGrid and therefore by every item size calculation, so the view must assign it
    // before layout-dependent code runs.
    lateinit var gridController: GridController
    // The delayed drain started by endRemoveAnimation; startRemoveAnimation cancels it.
    private var pendingPackageOperationJob: Job? = null
    // Runs at most once, after the next successful non-preview load; a failed load drops it.
    private var pendedRefreshTask: (() -> Unit)? = null

    // Held until the next successful non-preview load, then run once and cleared.
    private var pendingWidgetUpdateOperation: (() -> Unit)? = null
    // Set when a pending widget is dropped onto a widget or stacked widget target.
    var pendingWidgetDropped: Boolean = false

    // Container of the pages to load. It stays -1 until the owner sets it, and loadItems passes it
    // to the repository.
    var containerId: Int = -1

    // A pending widget or shortcut whose configuration or creation activity is running.
    // onActivityResult consumes it, and cancelConfigActivity uses it to synthesize a cancel.
    var configWaitingItem: PendingItem? = null
    // Set only in the stacked widget flows, so its presence selects the stacked request code when
    // a configuration is cancelled.
    var configTargetItem: FreeGridItem? = null
    // setDragInfo sets it and endDrag clears it after notifying the drop.
    var dragInfo: DragInfo? = null

    @Inject
    lateinit var pageReorder: PageReorder

    // The pending job that moves the horizontal guide line to FROM_GUIDELINE_AREA; it is cancelled
    // when the drag leaves the band or the guide line is hidden.
    private var horizontalGuideLineJob: Job? = null
    private var verticalGuideLineJob: Job? = null
    // While true, handlePackageEvent queues operations instead of running them.
    private var isIconRemoveAnimationRunning = false

    // lateinit: the folder branch of addPendingItemToHome throws
    // UninitializedPropertyAccessException unless a setter has assigned this first.
    private lateinit var shortcutFolderDropRunnable: (IconView, List<DragItem>) -> Unit

    // lateinit: startShortcutConfig throws unless setUpShortcutConfigurationRunnable has run.
    private lateinit var shortcutConfigurationRunnable: (Intent) -> Unit

    // Stored by setUpWhiteBgColorUpdater.
    private var onWhiteBgChanged: ((Int) -> Unit)? = null

    // True between startStateChange and endStateChange.
    var stateChanging = false

    // animation, state
    var isItemDragged = false

    // Field-injected folder style, available after injection.
    @Inject
    lateinit var folderStyle: FolderStyle

    // Must be assigned before the first stickerOperator access. In preview, loading uses
    // ONLY_PREVIEW and skips restore cleanup, event listeners, broadcasts and package jobs.
    var isPreview = false

    // Set from loadInfo.orientationChanged whenever a non-sticker item with a page arrives during
    // a load.
    var boostUpdateAppWidgetOptions: Boolean = false

    // Receives a stacked widget id and its new child list; an empty list is passed when the stack
    // is removed.
    private lateinit var stackedWidgetUpdateRunnable: (Int, List<Any>) -> Unit
    // Receives the widget id, whether the widget is going into a stack, and its span. Callers
    // treat true as "configuration started, wait for the result" and false as "add now".
    private lateinit var widgetConfigurationRunnable: (Int, Boolean, Point) -> Boolean

    private var stackedWidgetChildRetriever: ((Int) -> ArrayList<String>?)? = null

    // Read by hideAppIfNeeded and the store setting check.
    @Inject
    lateinit var globalSettingsDataSource: GlobalSettingsDataSource

    // Told whether the new state is Normal on each endStateChange, and told false on entering
    // OpenFolder.
    @Inject
    lateinit var payHandler: SPayHandler

    // Cleared on every state change and fed by updateFreeGridProperty unless the change replays
    // history.
    @Inject
    lateinit var freeEditHistoryManager: FreeEditHistoryManager

    // Converts drag events to DragInfo and tells sticker clip data apart from other drops.
    @Inject
    lateinit var clipDataHelper: ClipDataHelper

    // Shared constants for positions, guide lines and delays.
    companion object {
        /**
         * A getter, so each read returns a new Point and a caller that mutates it cannot corrupt
         * the shared sentinel.
         */
        val INVALID_POINT: Point
            get() = Point(INVALID_POSITION, INVALID_POSITION)
        /**
         * The coordinate that marks an unset position.
         */
        private const val INVALID_POSITION = -1
        private const val GUIDELINE_THRESHOLD = 50
        private const val GUIDELINE_GONE_DELAY_MS = 800L
        private const val PENDING_LOAD_TASK_IN_APP_TRANSITION = true
        private val NOT_GUIDELINE_AREA = GuideLineOption(View.GONE, false)
        private val GUIDELINE_AREA = GuideLineOption(View.VISIBLE, true)
        private val FROM_GUIDELINE_AREA = GuideLineOption(View.GONE, true)
        private const val SMART_SWITCH_URI =
            "com.sec.android.easyMover.BnRProvider/Restoring"
        private const val ADD_ITEM_PAGE_MOVE_DELAY_MS = 350L
        private const val PENDING_PACKAGE_OPERATION_DELAY_MS = 450L
        private const val MINUS_ONE_PAGE = "Minus One Page"
        private const val HOME_SCREEN = "Homescreen"
        private const val FREE_GRID_ITEMS = "Free Grid Items"
        private const val DEFAULT = "Default"

        /**
         * Delay after a removal animation ends before queued package operations are handed on; a
         * new animation starting within it cancels the drain.
         */
        const val RESTART_PENDING_JOB_DELAY = 450L
        /**
         * Delay before snapToPageIfNeeded moves to the page of a newly added item.
         */
        const val SNAP_DELAY_TIME = 350L

        /**
         * Half width of the area around the horizontal center where the vertical guide line is shown
         */
        private const val VERTICAL_GUIDE_LINE_RANGE = 50
    }

    // A lateinit Lazy holder that no path in this class assigns.
    private lateinit var _layoutStyleInfoDelegate: Lazy<MutableStateFlow<LayoutInfo?>>

    // Reads the lateinit gridController, so it throws until the view sets the controller.
    val portGrid: Point
        get() = Point(gridController.portGridX, gridController.portGridY)

    // Delegates to gridController and shares its initialization requirement.
    val uiGrid: Point
        get() = gridController.uiGrid

    // (0, 0) until layout info with a workspace size is present; saveWorkspaceLayoutParameter and
    // sizing treat zero as "not laid out yet".
    val cellLayoutSize: Point
        get() = layoutStyleInfo.value?.workspaceCellLayoutSize ?: Point(0, 0)

    // The pixel size of one grid cell, derived from the cell layout size and the portrait grid.
    val itemSizeBasedOnCurrentGrid: Point
        get() = Point().apply {
            val size = cellLayoutSize
            // Integer division: a 1080x1920 cell layout with a 4x6 portrait grid gives 270x320,
            // and a zero grid dimension throws ArithmeticException.
            x = size.x / portGrid.x
            y = size.y / portGrid.y
        }

    // Converts a size to a rect at the origin, which is the form findSpaceForItem expects.
    private val Size.toRect: Rect
        get() = Rect(0, 0, width, height)

    // Item cell size plus the offset that centres one item unit inside that cell
    private val itemPositionData: ItemPositionData
        get() = ItemPositionData(
            itemSizeBasedOnCurrentGrid,
            itemSizeBasedOnCurrentGrid.let { itemSize ->
                Point(
                    (itemSize.x - itemLayoutStyle.getItemUnitSize().width) / 2,
                    (itemSize.y - itemLayoutStyle.getItemUnitSize().height) / 2
                )
            }
        ).also {
            // The getter builds a new value on every read; for example, a 270x320 cell with a
            // 200x220 item unit gives an offset of (35, 50), logged each time loadItems reads it.
            info("itemPositionData = $it")
        }

    // The cell layout area, used to keep placements and drop searches inside the page.
    private val boundary: Rect
        get() = Rect(0, 0, cellLayoutSize.x, cellLayoutSize.y)

    // On the cover display, the cover default page wins when that preference exists; otherwise the
    // main default page rank is used.
    val defaultPageRank: Int
        get() = if (coverSyncHelper.getCurrentDisplay(isPreview) == DisplayType.COVER) {
            // defaultCoverHomePage is nullable, and a null preference falls through to the main
            // default page.
            preferenceDataSource.defaultCoverHomePage?.value
                ?: preferenceDataSource.defaultHomePage.value
        } else {
            preferenceDataSource.defaultHomePage.value
        }

    // Missing states read 1f through the withDefault wrapper, so the scale interpolation never
    // throws for a state without an entry.
    private fun setScaleFactors(value: MutableMap<HoneyState, Float>) {
        // Replacing the whole map makes the new style take full effect at once instead of merging
        // with old entries.
        scaleFactors = value.withDefault { 1f }
        _cellLayoutScale.value = scaleFactors.getValue(changedHoneyState)
    }

    // No default wrapper is applied. The current state falls back to the Normal spacing, and to 0
    // when Normal is also missing.
    private fun setPageSpacings(value: HashMap<HoneyState, Int>) {
        pageSpacings = value
        // getOrDefault does not go through withDefault, so this line works even for states absent
        // from the map.
        _pageSpacing.value = pageSpacings.getOrDefault(
            changedHoneyState,
            pageSpacings[HomeScreen.Normal] ?: 0
        )
    }

    // False when the shared bundle is missing, or when it has no such key.
    private val inMinusOnePage: Boolean
        get() = honeySharedData.getState<Bundle>("GetWorkspaceLayoutParameter")
            ?.value?.getBoolean("IsMinusOnePage") ?: false

    // Same lookup as inMinusOnePage, using the plus page key.
    private val inPlusPage: Boolean
        get() = honeySharedData.getState<Bundle>("GetWorkspaceLayoutParameter")
            ?.value?.getBoolean("IsPlusPage") ?: false

    // Missing states read 0f, and the value for the current state is published immediately.
    private fun setPageIndicatorTranslationYFactors(value: MutableMap<HoneyState, Float>) {
        pageIndicatorTranslationYFactors = value.withDefault { 0f }
        _pageIndicatorTranslationY.value = pageIndicatorTranslationYFactors.getValue(changedHoneyState)
    }

    // Only Edit has an entry from the layout style, so every other state reads 0f.
    private fun setPageIndicatorTranslationXFactors(value: MutableMap<HoneyState, Float>) {
        pageIndicatorTranslationXFactors = value.withDefault { 0f }
        _pageIndicatorTranslationX.value = pageIndicatorTranslationXFactors.getValue(changedHoneyState)
    }

    // Missing states read 0f, and the current state's value is published immediately.
    private fun setCellLayoutTranslationYFactor(value: MutableMap<HoneyState, Float>) {
        cellLayoutTranslationYFactor = value.withDefault { 0f }
        _cellLayoutTranslationY.value = cellLayoutTranslationYFactor.getValue(changedHoneyState)
    }

    // The factors arrive already mirrored for RTL by the layoutStyle setter.
    private fun setCellLayoutTranslationXFactor(value: MutableMap<HoneyState, Float>) {
        cellLayoutTranslationXFactor = value.withDefault { 0f }
        _cellLayoutTranslationX.value = cellLayoutTranslationXFactor.getValue(changedHoneyState)
    }

    // States without padding fall back to the map's own Normal entry, or to 0 when there is none.
    private fun setCellLayoutTopPaddingFactor(value: MutableMap<HoneyState, Int>) {
        // The default closure reads value, so it uses the map passed in here rather than an
        // earlier one.
        cellLayoutTopPaddingFactor = value.withDefault { value[HomeScreen.Normal] ?: 0 }
        _cellLayoutTopPadding.value = cellLayoutTopPaddingFactor.getValue(changedHoneyState)
    }

    // Page of the pending item being configured, or null when nothing is waiting.
    val configItemPageId: Int?
        get() = configWaitingItem?.pageId

    // Selected sticker ids on the current page become workspace items with their rects; ids no
    // longer in _items are dropped, and dataObserver must be set.
    private val selectedItems: List<Pair<FreeGridItem, Rect>>
        get() = stickerOperator.getSelectedItems(dataObserver.currentPageId)
            .mapNotNull { getWorkspaceItem(it.id) }
            .map { it to getItemRect(it) }

    // Only plain Normal and Select count as focusable.
    fun isFocusableState(): Boolean {
        return changedHoneyState == HomeScreen.Normal || changedHoneyState == HomeScreen.Select
    }

    // A missing shared state counts as false.
    fun isNewDex(): Boolean {
        val state = honeySharedData.getState<Boolean>("IsNewDex")
        return state != null && state.value
    }

    // Reads the layout direction from the application context's configuration.
    private fun isRTL() = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    // Multiplies by -1 under RTL, so 12f becomes -12f there and stays 12f otherwise.
    private fun getForRtl(value: Float) = value * if (isRTL()) -1 else 1

    // Reports whether any outcomes are waiting for runPendingTasks.
    fun getExistPendingTask(): Boolean {
        return pendedLoadTasks.isNotEmpty()
    }

    // Only the second flag depends on settings: it is the inverse of the icon label setting. The
    // other two flags are fixed.
    fun getHideOption(): HideOption {
        val showIconLabel = commonSettingsDataSource.iconLabelValue.value
        return HideOption(
            false,
            !showIconLabel,
            true,
        )
    }

    /**
     * Used for sticker utils. Sticker size is determined only for meaningful size changes.
     */
    private fun isDefaultSize(stickerView: StickerView): Boolean {
        // An id with no workspace item gives false, so onUpdateSelectedItemState counts it as
        // resized.
        val item = getWorkspaceItem(stickerView.id)

        // For stickers, the view's rect is compared with the default size the view reports; other
        // items count as default-sized only when their scale is exactly 1.0f.
        return item?.let {
            if (item is FreeGridItem.Sticker)
                (stickerView.getRect() to stickerView.getDefaultSizeAsSize()).let {
                    it.first.width() == it.second.width && it.first.height() == it.second.height
                }
            else item.scale == 1.0f
        } ?: false
    }

    // Clears the list first, so observers see an empty grid until the repository emits pages. The
    // preview flag picks the load type, and a normal load starts with the default page only.
    fun load(
        startPage: Int,
        currentHoneyState: HoneyState,
        displayTypeChanged: Boolean,
        orientationChanged: Boolean
    ) {
        try {
            Trace.beginSection("freegrid load start $startPage")
            // Cleared synchronously before any page arrives, so an old page never mixes with the
            // new load.
            _items.clear()
            // Restore bookkeeping is cleaned before loading so that a finished restore no longer
            // affects it.
            if (!isPreview) updateSmartSwitchRestoreStatus()

            // ONLY_DEFAULT is followed by EXCEPT_DEFAULT once the first page completes, as handled
            // in onLoadPartialComplete.
            val loadType: FreeGridRepository.LoadType =
                if (isPreview) {
                    FreeGridRepository.LoadType.ONLY_PREVIEW
                } else {
                    FreeGridRepository.LoadType.ONLY_DEFAULT
                }
            // The Trace section ends in finally even if loadItems throws, keeping begin and end
            // balanced.
            loadItems(
                containerId,
                loadType,
                startPage,
                currentHoneyState,
                displayTypeChanged,
                orientationChanged
            )
        } finally {
            Trace.endSection()
        }
    }

    // A sticker's span fields hold its pixel size directly; other items use the grid-based size
    // times their scale.
    fun getItemRect(item: FreeGridItem): Rect {
        // A sticker at (10, 20) with a span of 300x150 gives Rect(10, 20, 310, 170).
        return if (item is FreeGridItem.Sticker) {
            Rect(item.x, item.y, item.x + item.spanX, item.y + item.spanY)
        } else {
            val size = getItemSize(item)
            Rect(item.x, item.y, item.x + size.width, item.y + size.height)
        }
    }

    /**
     * Get item size with its span and scale
     */
    fun getItemSize(
        item: FreeGridItem
    ): Size {
        // Scale is applied on top of the span-based base size.
        return getItemSize(item.spanX, item.spanY, item.scale)
    }

    /**
     * Get item size with all the values to set
     */
    fun getItemSize(spanX: Int = 1, spanY: Int = 1, scale: Float = 1f)
        = getBaseItemSize(spanX, spanY).let {
        // For example, a 400x440 base at scale 1.5 gives 600x660, and fractional pixels are
        // rounded to the nearest integer.
        Size((it.width * scale).roundToInt(), (it.height * scale).roundToInt())
    }

    /**
     * Get item size without scale
     */
    fun getBaseItemSize(spanX: Int = 1, spanY: Int = 1): Size {
        // A 1x1 span uses the item unit size; larger spans ask ItemLayoutStyle for a spannable
        // style. Scale is not applied here.
        return if (spanX == 1 && spanY == 1) itemLayoutStyle.getItemUnitSize()
        else itemLayoutStyle.createSpannableItemStyle(Point(spanX, spanY)).size
    }

    // Removes restore-related preference flags once the restore provider and BnrUtils report that
    // no restore is in progress.
    private fun updateSmartSwitchRestoreStatus() {
        val pref = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
        val editor = pref.edit()
        // The when clears only the first matching key of these two per call, so if both exist the
        // second is removed on a later load.
        when {
            pref.contains("restore_state_pref_key") && !isSmartSwitchRestoreInProgress(context) -> {
                editor.remove("restore_state_pref_key").apply()
                info("Removed first restore flag because SmartSwitch restore process is terminated")
            }
            pref.contains("smart_switch_restore_start") && !isSmartSwitchRestoreInProgress(context) -> {
                editor.remove("smart_switch_restore_start").apply()
                info("Removed restore start flag because SmartSwitch restore process is terminated")
            }
        }
        // Checked independently of the when above, so this key can be removed in the same call.
        if (pref.contains("keep_dummy_pref_key") && !isSmartSwitchRestoreInProgress(context)) {
            editor.remove("keep_dummy_pref_key").apply()
            info("Remove kep dummy list because restore process is terminated")
        }
    }

    // Each call queries the provider's type string again, so one cleanup pass can query up to
    // three times.
    private fun isSmartSwitchRestoreInProgress(context: Context): Boolean {
        val uri = "content://com.sec.android.easyMover.BnRProvider/Restoring"
        // The provider reports its state through the MIME type it returns for this URI.
        val easyMoverRestoringState = context.contentResolver.getType(Uri.parse(uri))
        info("Check SmartSwitch restore provider whether it's in progress : $easyMoverRestoringState")
        // Only the exact string "TRUE" counts as restoring, unless BnrUtils asks to keep
        // restoring.
        return (easyMoverRestoringState == "TRUE") || BnrUtils.needKeepRestoring(context)
    }

    // Creates the page view through the view callback, then records the rank.
    private fun insertNewPage(rank: Int) {
        insertPage(rank)
        loadingPage = rank
    }

    // Collects install session events for the life of viewModelScope. Creation adds a promise icon
    // and marks an archived item as restoring, a badging change adds it too, and a finished
    // session removes the promise on failure and clears the restoring flag.
    private fun initInstallSessionEvent() {
        installSessionSource.packageInstallerSessionEvent.onEach {
            when (it) {
                is PackageInstallerSessionEvent.Created -> {
                    addPromiseItem(it.sessionInfo)
                    it.sessionInfo.appPackageName?.let { packageName ->
                        packageArchiveOperator.updateArchivedItem(
                            items = this@FreeGridViewModel.items,
                            packageKey = PackageKey(packageName, it.sessionInfo.user),
                            restoring = true
                        )
                    }
                }

                is PackageInstallerSessionEvent.BadgingChanged -> {
                    addPromiseItem(it.sessionInfo)
                }

                is PackageInstallerSessionEvent.Finished -> {
                    // A successful install keeps the promise item, and the package added event
                    // later replaces it.
                    if (!it.success) {
                        removePromiseItem(it.packageKey)
                    }
                    // Runs for both success and failure, so the archived item always leaves the
                    // restoring state.
                    packageArchiveOperator.updateArchivedItem(
                        items = this@FreeGridViewModel.items,
                        packageKey = it.packageKey,
                        restoring = false
                    )
                }

                else -> Unit
            }
        }.launchIn(viewModelScope)
    }

    // Only user-initiated installs that carry both an icon and a non-empty label qualify.
    private fun verifySessionInfo(sessionInfo: PackageInstaller.SessionInfo): Boolean {
        val installReason =
            sessionInfo.installReason == PackageManager.INSTALL_REASON_USER
        val appIcon = sessionInfo.appIcon != null
        val isLabelValid = !sessionInfo.appLabel.isNullOrEmpty()
        info("verifySessionInfo $installReason $appIcon $isLabelValid")
        return installReason && appIcon && isLabelValid
    }

    // Builds an auto-install placeholder icon for a session and places it. Nothing happens when
    // editing is locked, automatic adding is off, the session fails verification, or the app
    // already exists anywhere on home.
    private suspend fun addPromiseItem(sessionInfo: PackageInstaller.SessionInfo) {
        val isEditDisable = EditLockPopup.isEditDisable(context)
        val isAddAutomatic = commonSettingsDataSource.addNewAppAutomatic.value
        // Any one failed condition skips the whole addition.
        if (isEditDisable || !isAddAutomatic || !verifySessionInfo(sessionInfo)) {
            info("skip addPromiseItem $isEditDisable $isAddAutomatic")
            return
        }
        // A session without a package name is ignored.
        val packageName = sessionInfo.appPackageName ?: return
        // The existence check covers workspace apps, hotseat apps and apps inside folders.
        if (isExistItem(packageName, sessionInfo.user)) {
            info("$packageName already exists on Home screen so no need to add another app")
        } else {
            info("addPromiseItem : ${sessionInfo.appPackageName} ${sessionInfo.user}")
            // The component pairs the package name with the class name ".".
            val componentKey =
                ComponentKey(ComponentName(packageName, "."), sessionInfo.user)
            // The item gets a new repository id and no stored data.
            val iconItem = appItemCreator.create(
                id = freeGridRepository.getNewItemId(),
                data = null,
                componentKey = componentKey
            )
            val freeGridItem =
                FreeGridItemCreator.createItem(iconItem) as FreeGridItem.App
            // AUTOINSTALL is a promised state, which lets removePromiseItem find this icon later.
            freeGridItem.item.iconState = MutableLiveData(IconState.AUTOINSTALL)
            freeGridItem.item.label = MutableLiveData(sessionInfo.appLabel)
            // The session icon goes through the icon tray conversion so that it matches the other
            // home icons.
            freeGridItem.item.icon = MutableLiveData(
                context.packageManager.semGetDrawableForIconTray(
                    BitmapDrawable(context.resources, sessionInfo.appIcon),
                    16
                )
            )
            // Persisted before placing. addRemainItem moves the item to a free spot if its
            // position is invalid, and skips it if the id is already listed.
            freeGridRepository.insert(freeGridItem)
            // Refreshes the creator's session data after the insert.
            appItemCreator.updateSessionInfo()
            // Adds the item to the visible grid, finding it a free position if it has none.
            addRemainItem(freeGridItem)
            // Moves to the item's page only while in Normal.
            snapToPageIfNeeded(freeGridItem.pageId)
        }
    }

    // Removes promised app icons for the package and user from both the list and the repository.
    // Icons that BnrUtils says must stay as dummies are kept.
    private fun removePromiseItem(packageKey: PackageKey) {
        // filter builds a separate list first, so the loop can remove from _items without
        // disturbing the iteration.
        items
            .filter {
                it is FreeGridItem.App
                        && IconState.isPromisedState(it.item.iconState.value)
                        && it.item.component.equalsTo(packageKey.packageName, packageKey.user)
                        && !BnrUtils.needKeepDummyItem(context, it.item.component.componentName)
            }
            .forEach {
                info("removePromiseItem $it")
                _items.remove(it)
                freeGridRepository.delete(it, "removePromiseItem")
            }
    }

    // Returns at the first match, checking the workspace, then the hotseat, then folder children.
    private fun isExistItem(packageName: String, user: UserHandle): Boolean {
        items
            .filterIsInstance<FreeGridItem.App>()
            .forEach {
                if (it.item.component.equalsTo(packageName, user)) {
                    return true
                }
            }

        // Hotseat apps come from containerDataRetriever rather than from this view model's list.
        containerDataRetriever.getAppItems(HoneyType.HOTSEAT.type)
            .forEach {
                if (it.equalsTo(packageName, user)) {
                    return true
                }
            }

        // Only AppItem children count; a shortcut for the same package inside a folder does not.
        items
            .filterIsInstance<FreeGridItem.Folder>()
            .forEach { folderItem ->
                folderItem.item.children.keys.forEach {
                    if (it is AppItem && it.component.equalsTo(packageName, user)) {
                        return true
                    }
                }
            }
        return false
    }

    // True when any item, stickers included, sits on that page id.
    fun existItemOnPage(pageId: Int): Boolean {
        return items.any { it.pageId == pageId }
    }

    // Moves an item that is already stored into a folder by emitting it to the folder's last rank,
    // then drops its grid copy from the list only. An unknown id returns silently, and a stored
    // item without a component throws.
    fun addItemToFolder(newItemId: Int, targetFolderId: Int) {
        // The stored row is read synchronously, before the coroutine starts.
        val targetItemData = honeyDataSource.getHoneyData(newItemId) ?: return
        // The work runs in a coroutine; if the target is not a folder, the source item stays on
        // the grid.
        viewModelScope.launch {
            val iconItem = appItemCreator.create(
                id = newItemId,
                data = targetItemData,
                componentKey = ComponentKey(targetItemData.component!!, targetItemData.profileId)
            )
            val freeGridItem = FreeGridItemCreator.createItem(iconItem) as FreeGridItem.App

            // A target id missing from the list skips both the emit and the removal.
            getWorkspaceItem(targetFolderId)?.let { targetFolderData ->
                if (!targetFolderData.isFolderItem) {
                    info("targetFolderData type is wrong : $targetFolderData")
                    return@launch
                }

                (targetFolderData.item as FolderItem).folderEvent.addItemToLastRank.emit(
                    FolderItem.AddItemToLastRank(
                        iconItem = freeGridItem.item as BaseItem,
                        updateIcon = true
                    )
                )

                // Remove source item
                getWorkspaceItem(newItemId)?.let { sourceItemData ->
                    _items.remove(sourceItemData)
                }
            }
        }
    }

    // Replaces any earlier pending refresh, so only the last one runs.
    fun setPendedRefreshTask(runnable: () -> Unit) {
        this@FreeGridViewModel.pendedRefreshTask = runnable
    }

    // Assigns the same field as setUpShortcutFolderDropRunnable.
    fun setShortcutFolderDropRunnable(runnable: (IconView, List<DragItem>) -> Unit) {
        this@FreeGridViewModel.shortcutFolderDropRunnable = runnable
    }

    private fun addPendingItemToHome(
        baseItem: BaseItem?,
        defaultPageRank: Int,
        resultData: Intent? = null
    ) {
        // Unchecked cast: a null or non-PendingItem baseItem throws here, and after this line
        // baseItem is smart-cast to PendingItem. Only a shortcut reads resultData (its creation result).
        baseItem as PendingItem
        // Shortcuts need resultData, and the non-null assertion throws when it is missing. The
        // result goes to a folder when one was targeted, to its allocated cell when it has one,
        // and otherwise to a random free spot.
        if (baseItem.isShortcut) {
            // A null result, meaning neither a pin request nor valid legacy extras, adds nothing.
            getShortcutTypeItem(resultData!!, baseItem)?.let {
                // The folder view recorded on the pending item receives the shortcut as a single
                // drag item.
                if (baseItem.folderTargetView != null) {
                    shortcutFolderDropRunnable.invoke(
                        baseItem.folderTargetView as IconView,
                        arrayListOf(DragItem(baseItem.folderTargetView!!, it))
                    )
                } else if (baseItem.isPositionAllocated()) {
                    // update defaults to false, so this inserts a new item at the recorded page
                    // and coordinates.
                    updateOrInsertItem(it, baseItem.pageId , baseItem.cellX, baseItem.cellY)
                } else {
                    // Without a recorded position, addToHome finds a random free spot starting
                    // from defaultPageRank.
                    addToHome(arrayListOf(BaseItemWithInsertInfo(it)), defaultPageRank)
                }
            }
        } else {
            // Non-shortcut pending items are widgets; they keep the recorded cell when one was
            // allocated.
            if (baseItem.isPositionAllocated()) {
                val item = updateOrInsertItem(baseItem, baseItem.pageId, baseItem.cellX, baseItem.cellY)
                if (item is FreeGridItem.Widget) {
                }
            } else {
                // Without a recorded cell the widget is placed like any new item, starting from
                // the default page.
                addToHome(arrayListOf(BaseItemWithInsertInfo(baseItem)), defaultPageRank)
            }
        }
    }

    // Tries the pin request in the result first, then falls back to the legacy extras.
    private fun getShortcutTypeItem(resultData: Intent, pendingItem: PendingItem): ShortcutItem? {
        var item: ShortcutItem? = getShortcutItemFromPendingItem(resultData)
        if (item == null) {
            item = getLegacyShortcutItemFromPendingItem(resultData, pendingItem)
        }

        return item
    }

    // All three of page, x and y must be set; -1 in any of them means the drop never recorded a
    // position.
    private fun PendingItem.isPositionAllocated(): Boolean {
        return this.cellX != -1 && this.cellY != -1 && this.pageId != -1
    }

    // Supplied by the view and used to leave the current mode after adding items.
    fun setGoToHomeScreen(runnable: () -> Unit) {
        goToHomeScreen = runnable
    }

    // Each item gets a random free position, starting from defaultPageRank, and is stored. The
    // created item is returned only when the list has exactly one element; otherwise the result is
    // null.
    fun addToHome(
        baseItemInfos: List<BaseItemWithInsertInfo>,
        defaultPageRank: Int,
        goToHome: Boolean = true,
        animate: Boolean = true,
        displayType: DisplayType? = null
    ): FreeGridItem? {
        // Items are handled in list order, and the free space search for each one sees the items
        // placed before it.
        baseItemInfos.forEachIndexed { i, info ->
            val baseItem = info.item

            // When cover and main are not synced, an explicit displayType or a current display
            // different from the application display sends the item to the other display's
            // workspace. The function then returns null right away.
            if (!coverSyncHelper.isCoverMainSyncEnabled()) {
                // An explicit displayType wins over the current display check.
                displayType?.let {
                    addToSpecificDisplayHome(baseItem, displayType)
                    return null
                }

                // Display types are compared directly; only a matching current display falls
                // through to local placement.
                when (deviceStatusSource.currentDisplay) {
                    deviceStatusSource.currentApplicationDisplay -> {}
                    else -> {
                        addToSpecificDisplayHome(baseItem, deviceStatusSource.currentApplicationDisplay)
                        return null
                    }
                }
            }

            // insertDb decides below whether the item is inserted as new or replaces an existing
            // entry.
            info("AddToHome : ${baseItem.id}, defaultPageRank = $defaultPageRank, insert = ${info.insertDb}")

            // Widgets and pending widgets are measured by their spans, and everything else by the
            // 1x1 unit size.
            val size = when (baseItem) {
                is WidgetItem -> {
                    getBaseItemSize(
                        spanX = baseItem.spanX,
                        spanY = baseItem.spanY
                    )
                }
                is PendingItem -> {
                    getBaseItemSize(
                        spanX = (baseItem).spanX,
                        spanY = (baseItem).spanY
                    )
                }
                else -> {
                    getBaseItemSize()
                }
            }
            // findRandomSpace returns an array of [pageId, x, y]. When x or y is -1 no room was
            // found, and the item is skipped without a message.
            FreeGridPositionCheckHelper(freeGridRepository)
                .findRandomSpace(
                    itemSize = size,
                    boundary = boundary,
                    defaultRank = defaultPageRank
                ).apply {
                    // Only x and y are checked; the page id is used as returned.
                    if (this[1] != -1 && this[2] != -1) {
                        // insertDb false turns into update true, which removes an existing item
                        // with the same id and recreates it at the new spot.
                        val newItem = updateOrInsertItem(baseItem,
                            pageId = this[0],
                            x = this[1],
                            y = this[2],
                            update = !info.insertDb,
                            animate)

                        // The home screen is shown first, then after a delay the view snaps to the
                        // new item's page rank.
                        if (goToHome) {
                            goToHomeScreen()
                            viewModelScope.launch {
                                // Waits 350 ms so the mode change can settle before snapping.
                                delay(350)
                                val newPage = getPageRankById(this@apply[0])
                                // The second snap argument is false when the new item is a folder
                                // and true otherwise.
                                val isNeedHapticFeedback = newItem !is FreeGridItem.Folder
                                snapToPage(newPage, isNeedHapticFeedback, null)
                            }
                        }

                        // Returning here ends the loop after the first successful placement, which
                        // only happens for a single-element list.
                        if (baseItemInfos.size == 1) return newItem
                    }
                }
        }
        // Reached when nothing was placed, or when the list held more than one item.
        return null
    }

    // Stores an item directly in the data source under a page of the other display's workspace,
    // without touching this grid's list, because that workspace is not shown here.
    private fun addToSpecificDisplayHome(baseItem: BaseItem, displayType: DisplayType) {
        // The default page rank is picked the same way as in defaultPageRank, but for the display
        // given instead of the current one.
        val pageRank = if (DisplayType.COVER == displayType)
            preferenceDataSource.defaultCoverHomePage?.value ?: preferenceDataSource.defaultHomePage.value
        else preferenceDataSource.defaultHomePage.value

        info("AddToSpecificDisplayHome : ${baseItem.id}, defaultPageRank = $pageRank")
        // Looks up the workspace group for that display by type and reference package; if none
        // exists, only a log line results.
        val honeyGroupData = honeyDataSource.getHoneyGroupData(
            HoneyType.WORKSPACE.type, displayType, 0, "com.samsung.android.app.fentavex")

        // Only the first workspace group found is used.
        honeyGroupData.firstOrNull()?.let { replicaWorkspace ->
            val groups = honeyDataSource.getHoneyGroupData(replicaWorkspace.id, displayType)
            // With several pages, use the lowest-ranked page other than the default one
            val groupData = groups?.let {
                // For example, with pages of rank 0, 1 and 2 and a default rank of 0, the page of
                // rank 1 is chosen; a single page is used even if it is the default one.
                if (it.size == 1)
                    it[0]
                else it.filter { group -> group.rank != pageRank }.minByOrNull { group -> group.rank }
            }

            groupData?.apply {
                // x and y of -1 leave the position unset, so the other display's grid has to place
                // the item when it loads.
                createNewItem(
                    baseItem = baseItem,
                    pageId = groupData.id,
                    x = -1,
                    y = -1,
                    update = false,
                    animate = false
                )?.apply {
                    // fromDB is true, so the elevation is the number of rows already stored on
                    // that page.
                    bringToTopOnPage(this, true)
                    val itemData = this.toItemData(groupData.id)
                    // The row goes straight to the data source because this item never enters
                    // _items.
                    honeyDataSource.insertItem(itemData)
                    infoToFile(context, viewModelScope, "insert freegrid item $itemData")
                } ?: run {
                    info("addToSpecificDisplayHome - item is null")
                }
            }
        } ?: run {info("addToSpecificDisplayHome - page not found")}
    }

    // Stickers are cleared only for loads that include the default page, so a follow-up
    // EXCEPT_DEFAULT load keeps the stickers already loaded. Every outcome is routed through
    // load(outcome).
    private fun loadItems(
        containerId: Int,
        loadType: LoadType,
        startPage: Int,
        currentHoneyState: HoneyState,
        displayTypeChanged: Boolean,
        orientationChanged: Boolean
    ) {
        info("loadItems enter orientationChanged : $orientationChanged")
        // ONLY_PREVIEW and EXCEPT_DEFAULT keep the sticker state from earlier loads.
        if (loadType == LoadType.ALL || loadType == LoadType.ONLY_DEFAULT) {
            stickerOperator.clearStickers()
        }
        // Recorded before collection starts, so handlers for this load read its own flags.
        loadInfo = LoadInfo(containerId, loadType, startPage, currentHoneyState, displayTypeChanged, orientationChanged)
        // Each call starts another collection in viewModelScope, and earlier collections keep
        // running.
        freeGridRepository.get(containerId, loadType, startPage, currentHoneyState, itemPositionData).onEach {
            // Once a page has been shown, each later outcome waits for the app transition
            // animation, so loading does not compete with it.
            if (firstPageLoaded.value) {
                appTransitionAnimationAwait.await()
            }
            load(it)
        }.launchIn(viewModelScope)
    }

    // Replays held outcomes in order on viewModelScope, then empties the list.
    fun runPendingTasks() {
        // The lock covers only launching the coroutine, not the replay inside it.
        synchronized(pendedLoadTasks) {
            viewModelScope.launch {
                pendedLoadTasks.forEach {
                    load(it)
                }
                pendedLoadTasks.clear()
            }
        }
    }

    // Dispatches one repository outcome: Start resets, Progress stages items, PartialComplete
    // publishes a page, Success finishes, and Failure stops the loading state.
    suspend fun load(outcome: Outcome<FreeGridItem>) {
        when (outcome) {
            is Outcome.Start -> {
                onLoadStart(outcome.count)
            }
            is Outcome.Success<FreeGridItem> -> {
                onLoadSuccess(outcome)
            }
            is Outcome.Failure -> {
                // A failed load leaves loading false and drops any deferred refresh instead of
                // running it.
                _loading.value = false
                pendedRefreshTask = null
                errorInfo("loadItems[Failure] ${outcome.e.stackTraceToString()}")
            }
            is Outcome.Progress<FreeGridItem> -> {
                onLoadProgress(outcome)
            }
            is Outcome.PartialComplete<FreeGridItem> -> {
                onLoadPartialComplete(outcome)
            }
        }
    }

    // Resets the staging lists and page count for a new load, and computes the position rescale
    // factor once for all items of this load.
    private fun onLoadStart(pageCount: Int) {
        // loadedItems collects Progress items across all pages of one load.
        loadedItems.clear()
        invalidPositionItems.clear()

        info("loadItems[Start] count=  $pageCount")
        // Observers learn the expected page count before any page is published.
        _pageLoadRequestCount.value = pageCount
        if (!isPreview) {
            packageEventOperator.clearJobs()
        }

        // A new flow object replaces the old one, so collectors of the old instance see no further
        // values; readers must fetch this property again after a load starts.
        firstPageLoaded = MutableStateFlow(false)
        // Computed once per load and applied to each item as its page completes.
        cellLayoutSizeSanitizerFactor = sanitizeOnCellLayoutSizeChanged("load")

    }

    // In preview only the loading flag changes. Otherwise stray items are placed, badge, timer and
    // secure folder handling is registered on the full list, loading ends, and then pended work
    // runs in a fixed order.
    private suspend fun onLoadSuccess(outcome: Outcome.Success<FreeGridItem>) {
        info("loadItems[Success] items = ${outcome.data}")

        // Preview grids do not register events or run pended work.
        if (isPreview) {
            _loading.value = false
        } else {
            // Items with pageId -1 were kept out of loadedItems by onLoadProgress, so the invalid
            // items are placed by the next line.
            addOutsideItemToAnotherPageIfNecessary()
            // addRemainItem skips ids already listed and deletes items for which no space exists.
            invalidPositionItems.forEach { addRemainItem(it) }

            // Registered after every page is in _items, so badges and timers cover the whole grid.
            packageEventOperator.registerAppBadgeEvent(_items, viewModelScope, TAG)
            packageEventOperator.registerAppTimerEvent(_items, viewModelScope)
            // Items that fail the secure folder check are deleted, marked for the removal
            // animation, then taken off the list, in that order.
            packageEventOperator.checkValidationForSecureFolder(_items) {
                it.forEach { item ->
                    info("checkValidationForSecureFolder [REMOVED] : $item")
                    freeGridRepository.delete(item, "checkValidationForSecureFolder")
                    setRemoveAnimation(item)
                    _items.remove(item)
                }
            }

            // Loading is cleared before the pended work runs, so events that arrive from here on
            // are handled directly.
            _loading.value = false

            // Pended package operations run first, then the widget update, then the pending
            // shortcut and widget additions.
            runPendingPackageOperation()
            runPendingWidgetUpdateOperation()
            pendingAddItemOperator.runPendingShortcutToHome()
            pendingAddItemOperator.runPendingWidgetToHome()
            // Clears dirty package tracking only when this load followed a display type change.
            if (loadInfo.displayTypeChanged) {
                clearAgainstDirtyPackage.invoke()
            }
            // The deferred refresh runs once and is then cleared.
            pendedRefreshTask?.let {
                it.invoke()
                pendedRefreshTask = null
            }
        }
    }

    // Only stages items; nothing reaches the visible list until its page completes.
    private fun onLoadProgress(outcome: Outcome.Progress<FreeGridItem>) {
        debug("loadItems[Progress] items ${outcome.data}")
        outcome.data?.let { item ->
            when (item) {
                is FreeGridItem.Sticker -> {
                    // A sticker without a page waits in invalidPositionItems like any other item.
                    if (item.pageId == -1) invalidPositionItems.add(item)
                    else loadedItems.add(item)
                }
                else -> {
                    // The removeFolder callback is wired before the folder reaches _items, so a
                    // folder that empties itself can be removed right away.
                    if (item is FreeGridItem.Folder) {
                        item.item.folderEvent.removeFolder = { id, remainItem ->
                            removeFolder(id, remainItem)
                        }
                    }

                    // An item with pageId -1 waits in invalidPositionItems for onLoadSuccess to
                    // place it.
                    if (item.pageId == -1) invalidPositionItems.add(item)
                    else {
                        loadedItems.add(item)
                        // Any non-sticker item with a page copies the orientation change flag of
                        // the current load.
                        boostUpdateAppWidgetOptions = loadInfo.orientationChanged
                    }
                }
            }
        }
    }

    // Rescales the positions of the completed page's items, then publishes them. A normal grid
    // adds that page alone, while preview waits for the first completion and then adds everything
    // staged so far.
    private fun onLoadPartialComplete(outcome: Outcome.PartialComplete<FreeGridItem>) {
        Trace.beginSection("freegrid load page ${outcome.rank}")
        try {
            val firstLoadingComplete = outcome.firstLoadingComplete
            info("page complete ${outcome.rank}, ${outcome.firstLoadingComplete}")

            // The page id is looked up for each staged item, and only items on the completed page
            // are rescaled, so each item is rescaled once per load.
            loadedItems.filter { it.pageId == getPageIdByRank(outcome.rank) }
                .forEach {
                    sanitizeByCellLayoutSize(it)
                }

            // Preview publishes only once, on the first completion, and returns before touching
            // firstPageLoaded.
            if (isPreview) {
                // Later preview completions change nothing.
                if (!firstLoadingComplete) return
                _items.addAll(loadedItems)
            } else {
                // handleOutsidePageItems has an empty body.
                handleOutsidePageItems(outcome.rank)
                _items.addAll(loadedItems.filter { it.pageId == getPageIdByRank(outcome.rank) })
            }

            // From here on, loadItems collections wait for the app transition before handling each
            // outcome.
            firstPageLoaded.value = true

            info("page complete ${loadInfo.loadType} ${outcome.firstLoadingComplete}")
            // Once the default page is complete, the remaining pages load as a separate
            // EXCEPT_DEFAULT pass with the same start page and flags.
            if (loadInfo.loadType == FreeGridRepository.LoadType.ONLY_DEFAULT && firstLoadingComplete) {
                info("load except default")
                // systemController.runTheRest decides when the rest of the pages start loading.
                systemController.runTheRest {
                    loadItems(containerId, FreeGridRepository.LoadType.EXCEPT_DEFAULT,
                        loadInfo.startPage, currentHoneyState, loadInfo.displayTypeChanged, loadInfo.orientationChanged)
                }
            }
        } finally {
            Trace.endSection()
        }
    }

    // Replaces the removeFolder callbacks of staged folders with no-ops, so they no longer call
    // back into this view model after it is cleared.
    override fun onCleared() {
        info("onCleared ${this.hashCode()}")
        super.onCleared()

        // Only folders in loadedItems are detached.
        loadedItems.forEach {
            if (it is FreeGridItem.Folder) {
                it.item.folderEvent.removeFolder = { _, _ -> }
            }
        }
    }

    // Items without a valid position are moved to a free spot, adding pages when needed.
    private fun addRemainItem(item: FreeGridItem) {
        // An id that is already listed is never added twice.
        var foundItem = _items.firstOrNull { it.id == item.id }
        if (foundItem != null) {
            return
        }

        // A missing page or coordinate triggers a search across pages, creating pages when needed.
        if (isInvalidItem(item)) {
            val pageAndIdMap = SparseIntArray()

            // findSpaceForItem fills pageAndIdMap with rank-to-id entries for the pages it had to
            // create, and returns [pageId, x, y].
            val tryToFind = FreeGridPositionCheckHelper(freeGridRepository)
            val targetPos
                    = tryToFind.findSpaceForItem(pageAndIdMap, IntArray(2), getBaseItemSize(item.spanX, item.spanY).toRect,
                boundary, defaultPageRank)

            // No space found: a widget's host id is released, and the item is deleted from the
            // repository instead of being shown.
            if (targetPos[1] == -1 || targetPos[2] == -1) {
                // Only widgets own host ids that need releasing.
                if (item is FreeGridItem.Widget) {
                    deleteAppWidget(item, "addRemainItem invalid position")
                }
                freeGridRepository.delete(item, "package removed")
                return
            } else {
                (0 until pageAndIdMap.size()).forEach {
                    val rank = pageAndIdMap.keyAt(it)
                    val id = pageAndIdMap.valueAt(it)
                    // Each page the search created gets its view before the item moves there.
                    insertNewPage(rank)
                    infoToFile(context, viewModelScope, "add new page rank=$rank, id=$id by addRemainPage, item=$item, defaultPageRank=$defaultPageRank")
                }
                // Updates the page and position in memory, then persists them.
                updateItem(item, targetPos[0], targetPos[1], targetPos[2])
                freeGridRepository.update(item)
            }
        }

        // Valid items are added as they are; repaired items are added at their new position.
        _items.add(item)
    }

    // index lets several dragged items share one drop rect, and vacant receives the found x and y.
    fun findDropPosition(index: Int, vacant: IntArray, droppedRect: Rect): Boolean {
        val found = FreeGridPositionCheckHelper(freeGridRepository).findVacantPosition(index, vacant, droppedRect, boundary)
        info("findDropPosition? $found, (${vacant[0]}, ${vacant[1]})")
        return found
    }

    // Sets the page before the position.
    private fun updateItem(item: FreeGridItem, pageId: Int, x: Int, y: Int) {
        item.pageId = pageId
        item.setPos(x, y)
    }

    // Any one of page, x or y being -1 makes the item need placing.
    private fun isInvalidItem(item: FreeGridItem) =
        item.pageId == -1 || item.x == -1 || item.y == -1

    // Finishes a transition: previousState takes the old currentHoneyState, and reaching Normal
    // clears edit visuals, drains pended package work and hides the drop target bar.
    fun endStateChange(honeyState: HoneyState, prevState: HoneyState) {
        info("endStateChange state: $prevState -> $honeyState")

        stateChanging = false
        // Must be read before currentHoneyState is overwritten on the next line.
        previousState = currentHoneyState
        currentHoneyState = honeyState
        // Other target states need no end-of-transition work here.
        when (honeyState) {
            HomeScreen.Normal -> {
                resetPageEdit()
                runPendingPackageOperation()
                updateDeletePageVisibility(honeyState)
                hideDragTargetBar()
            }
            else -> {}
        }
        // Tells payHandler whether the grid is now in Normal.
        payHandler.updateSpayHandler(honeyState == HomeScreen.Normal)
    }

    // Starts a transition. changedHoneyState is set first, so default arguments and modeProgress
    // see the target state, and the mode-specific visibility work follows.
    fun startStateChange(honeyState: HoneyState) {
        info("startStateChange state: $honeyState")
        stateChanging = true
        // updateDeletePageVisibility and isInPageEdit read this as the new state.
        changedHoneyState = honeyState
        when (honeyState) {
            // Select shows the edit guide and switches on multi-select.
            HomeScreen.Select -> {
                isMultiSelectMode.value = MultiSelectMode(true, true)
                _editGuideVisibility.value = View.VISIBLE
            }
            // Normal turns off multi-select and sticker editing; most edit resets happen in
            // endStateChange instead.
            HomeScreen.Normal -> {
                isMultiSelectMode.value = MultiSelectMode(false, true)
                _editGuideVisibility.value = View.INVISIBLE
                stickerEditMode.value = false
                // Leaving the widget list resets the edit visuals at the start instead of
                // animating them.
                if (currentHoneyState == HomeScreen.WidgetList) {
                    resetPageEdit()
                    updateDeletePageVisibility()
                } else if (currentHoneyState == HomeScreen.Edit
                    && (inMinusOnePage || inPlusPage)) {
                    // Leaving Edit from the minus-one or plus page resets at once, because those
                    // pages do not run the edit animation.
                    resetPageEdit()
                }
            }
            // Dragging from the widget list or Edit resets the page edit visuals first.
            HomeScreen.Drag -> {
                isMultiSelectMode.value = MultiSelectMode(false, true)
                _editGuideVisibility.value = View.VISIBLE
                // States not listed here keep their edit visuals during the drag.
                if (currentHoneyState == HomeScreen.WidgetList || currentHoneyState == HomeScreen.Edit
                ) {
                    resetPageEdit()
                    updateDeletePageVisibility()
                }
            }
            // Edit makes the page edit controls visible before the animation fades them in.
            HomeScreen.Edit -> {
                _pageEditVisibility.value = View.VISIBLE
                _editGuideVisibility.value = View.INVISIBLE
                updateDeletePageVisibility()
            }
            // Both stacked widget states drop any resize frame.
            HomeScreen.CreateStackWidgetList,
            HomeScreen.StackedWidgetEdit -> {
                resizableFrameHolder.clearResizeFrameIfExists()
                _editGuideVisibility.value = View.INVISIBLE
            }
            // OpenFolder also tells payHandler false, in addition to hiding the bar.
            HomeScreen.OpenFolder -> {
                _editGuideVisibility.value = View.INVISIBLE
                hideDragTargetBar()
                // endStateChange later updates payHandler again according to the final state.
                payHandler.updateSpayHandler(false)
            }
            is StickerEditMode -> {
                // Sticker edit is flagged for any StickerEditMode state.
                stickerEditMode.value = true

                // Entering sticker edit from the widget list, Edit or the sticker list resets the
                // page edit visuals.
                if (currentHoneyState == HomeScreen.WidgetList
                    || currentHoneyState == HomeScreen.Edit
                    || currentHoneyState == HomeScreen.StickerList) {
                    resetPageEdit()
                    updateDeletePageVisibility()
                }
                // Any resize frame is cleared so it does not overlap sticker handles.
                resizableFrameHolder.clearResizeFrameIfExists()
            }
            else -> _editGuideVisibility.value = View.INVISIBLE
        }
        // Undo and redo history is discarded on every transition, tagged with the new state's
        // name.
        freeEditHistoryManager.clear(honeyState.toString())
        // Sticker edit mode is pushed to the operator only when the sticker feature is on.
        if (preferenceDataSource.homeUp.sticker.value.enabled) {
            stickerOperator.setEditMode(context, honeyState is StickerEditMode)
        }
        // Accessibility of the container and of the cell layout is recomputed for every
        // transition.
        updateCellLayoutContainerAccessibility(honeyState)
        updateCellLayoutAccessibility(honeyState)
    }

    // Returns the value it published as well as storing it.
    private fun updateCellLayoutContainerAccessibility(state: HoneyState): Int {
        val accessibility = if (state == HomeScreen.Edit) {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        _cellLayoutContainerAccessibility.value = accessibility
        info("updateCellLayoutContainerAccessibility = $accessibility")
        return accessibility
    }

    // Edit and any FolderMode state hide the cell layout's descendants from accessibility.
    private fun updateCellLayoutAccessibility(state: HoneyState): Int {
        // FolderMode is matched by type, so every folder variant counts.
        val accessibility = if (state == HomeScreen.Edit || state is FolderMode) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        _cellLayoutAccessibility.value = accessibility
        info("updateCellLayoutAccessibility = $accessibility")
        return accessibility
    }

    // The runnable receives the widget id, whether the widget joins a stack, and its span; callers
    // treat true as "wait for the result".
    fun setUpWidgetConfigurationRunnable(runnable: (Int, Boolean, Point) -> Boolean) {
        widgetConfigurationRunnable = runnable
    }

    // Receives the ACTION_CREATE_SHORTCUT intent built by startShortcutConfig.
    fun setUpShortcutConfigurationRunnable(runnable: (Intent) -> Unit) {
        shortcutConfigurationRunnable = runnable
    }

    fun setUpShortcutFolderDropRunnable(runnable: (IconView, List<DragItem>) -> Unit) {
        shortcutFolderDropRunnable = runnable
    }

    // Called with an empty list when a stacked widget is removed.
    fun setUpStackedWidgetUpdateRunnable(runnable: (Int, List<Any>) -> Unit) {
        stackedWidgetUpdateRunnable = runnable
    }

    // Stored for a later caller.
    fun setUpStackedWidgetChildPackageRetriever(lambda: (Int) -> ArrayList<String>?) {
        stackedWidgetChildRetriever = lambda
    }

    // Stored for later use.
    fun setUpWhiteBgColorUpdater(lambda: (Int) -> Unit) {
        onWhiteBgChanged = lambda
    }

    // Run when the shutdown broadcast arrives.
    fun setUpShutdownTasksRunnable(runnable: () -> Unit) {
        widgetShutdownTasksLambda = runnable
    }

    // Preview grids do not register. A registration failure is logged rather than thrown.
    fun registerBroadcast() {
        if (isPreview) return

        try {
            context.registerReceiver(
                shutdownReceiver,
                IntentFilter(Intent.ACTION_SHUTDOWN)
            )
        } catch (e: Exception) {
            errorInfo("exception occurred while registering shutdown receiver : $e")
        }
    }

    // Unregistering a receiver that was never registered throws IllegalArgumentException, which is
    // caught and logged here.
    fun unRegisterBroadcast() {
        if (isPreview) return

        try {
            context.unregisterReceiver(shutdownReceiver)
        } catch (e: Exception) {
            errorInfo("exception occurred while unregistering shutdown receiver : $e")
        }
    }

    // Called with the animation progress of a running transition. The target state picks which
    // visuals move, and reaching Normal or Drag also reverses the visuals of the mode being left.
    fun modeProgress(
        new: HoneyState,
        current: HoneyState,
        progress: Float
    ) {
        // Targets not listed leave every animated value unchanged.
        when (new) {
            HomeScreen.Edit -> {
                updatePageEdit(true, progress)
                updateHomeAlpha(true, progress)
            }

            // Home content fades back in while the previous mode's layout changes unwind.
            HomeScreen.Normal -> {
                updateHomeAlpha(true, progress)
                // Leaving Normal for Normal also reverses page edit, which returns the values
                // toward their Normal entries.
                when (current) {
                    HomeScreen.Edit, HomeScreen.Normal -> {
                        updatePageEdit(false, progress)
                    }

                    HomeScreen.Select -> {
                        updateSelect(false, progress)
                    }

                    HomeScreen.FreeGridItemEdit -> {
                        updateFreeGridItemEdit(false, progress)
                    }

                    else -> {
                        /* no-op */
                    }
                }
            }

            // Dragging out of Select or item edit unwinds those modes.
            HomeScreen.Drag -> {
                updateHomeAlpha(true, progress)
                when (current) {
                    HomeScreen.Select -> {
                        updateSelect(false, progress)
                    }

                    HomeScreen.FreeGridItemEdit -> {
                        updateFreeGridItemEdit(false, progress)
                    }

                    else -> {
                        /* no-op */
                    }
                }
            }

            // The widget list hides home content and fades out the page background.
            HomeScreen.WidgetList -> {
                updateWidgetList(true, progress)
                updateHomeAlpha(false, progress)
            }

            // Opening a folder fades out home content.
            HomeScreen.OpenFolder -> {
                // Coming from AddWidgetFolder or FolderSelect with home already hidden keeps it
                // hidden instead of fading it again.
                if (_alpha.value == 0f && (current is HomeScreen.AddWidgetFolder
                        || current is HomeScreen.FolderSelect)
                ) {
                    return
                }
                updateHomeAlpha(false, progress)
            }

            // These overlay states only hide home content.
            HomeScreen.AddWidgetFolder, HomeScreen.FolderSelect,
            HomeScreen.StackedWidgetEdit, HomeScreen.CreateStackWidgetList,
            HomeScreen.EditStackWidgetList -> {
                updateHomeAlpha(false, progress)
            }

            // Select animates scale, translation and spacing linearly.
            HomeScreen.Select -> {
                updateSelect(true, progress)
            }

            HomeScreen.FreeGridItemEdit -> {
                updateFreeGridItemEdit(true, progress)
            }
            else -> { /*no-op*/ }
        }
    }

    // Publishes the layout size and the common item style, then emits the style event for other
    // parts of home.
    fun initWorkspaceLayoutParameter() {
        saveWorkspaceLayoutParameter()
        saveCommonWorkspaceItemStyle(commonItemStyle.value)
        notifyChangedAppItemStyle()
    }

    // Writes the cell layout size and the orientation into the shared layout bundle. The bundle is
    // changed in place, so the StateFlow keeps the same value and its collectors are not notified.
    private fun saveWorkspaceLayoutParameter() {
        // Skips writing until the layout has a real size.
        if (cellLayoutSize.x == 0 || cellLayoutSize.y == 0) {
            info("View size is invalid")
            return
        }
        // A missing shared state makes both writes no-ops.
        val sharedStore: MutableStateFlow<Bundle>? = honeySharedData.getState<Bundle>("GetWorkspaceLayoutParameter")
        sharedStore?.value?.apply {
            putParcelable("workspaceSize", cellLayoutSize)
            info("Save freegrid width and height=${cellLayoutSize}")
        }
        // The state is looked up again, and the orientation is written even though the size write
        // above may have been skipped.
        honeySharedData.getState<Bundle>("GetWorkspaceLayoutParameter")?.value?.apply {
            putInt("workspaceOrientation", context.getOrientation())
        }
    }

    // Restores every page edit visual to its Normal value at once, without animating.
    private fun resetPageEdit() {
        _cellLayoutScale.value = 1f
        _cellLayoutTranslationY.value = 0f
        _cellLayoutTranslationX.value = 0f
        _pageEditVisibility.value = View.GONE
        _pageEditAlpha.value = 0f
        _pageIndicatorTranslationY.value = 0f
        _pageIndicatorTranslationX.value = 0f
        _cellLayoutBackground.value = Pair(false, 0f)
        // getValue throws if no Normal spacing exists, so layoutStyle must be set first.
        _pageSpacing.value = pageSpacings.getValue(HomeScreen.Normal)
    }

    // Page edit progress follows the spring curve; leaving Edit uses 1 minus the curve value. For
    // example, a curve value of 0.7 gives 0.7 when showing and 0.3 when hiding.
    private fun updatePageEdit(show: Boolean, progress: Float) {
        // Both directions use the same curve, so hiding mirrors showing.
        val pageEditProgress = if (show) {
            pageEditStateAnimation.getInterpolatedValue(progress)
        } else {
            1 - pageEditStateAnimation.getInterpolatedValue(progress)
        }
        // Scale goes from the Normal entry, 1f by default, to the Edit scale.
        _cellLayoutScale.value =
            getValueForState(scaleFactors, HomeScreen.Edit, pageEditProgress)
        _cellLayoutTranslationY.value =
            cellLayoutTranslationYFactor.getValue(HomeScreen.Edit) * pageEditProgress
        _cellLayoutTranslationX.value =
            cellLayoutTranslationXFactor.getValue(HomeScreen.Edit) * pageEditProgress
        _pageIndicatorTranslationY.value =
            pageIndicatorTranslationYFactors.getValue(HomeScreen.Edit) * pageEditProgress
        _pageIndicatorTranslationX.value =
            pageIndicatorTranslationXFactors.getValue(HomeScreen.Edit) * pageEditProgress
        // The page edit controls fade with the same progress value.
        _pageEditAlpha.value = pageEditProgress
        // The background is flagged on for the whole transition, and resetPageEdit turns it off.
        _cellLayoutBackground.value = Pair(true, pageEditProgress)
        // Spacing is interpolated as an Int between Normal and Edit.
        _pageSpacing.value =
            getValueForState(pageSpacings, HomeScreen.Edit, pageEditProgress)
    }

    // Select uses linear progress, reversed when hiding.
    private fun updateSelect(show: Boolean, progress: Float) {
        // For example, hiding at progress 0.2 gives a select progress of 0.8.
        val selectProgress = if (show) progress else 1 - progress
        _cellLayoutScale.value =
            getValueForState(scaleFactors, HomeScreen.Select, selectProgress)
        // The page indicator scales with the same factor as the cell layout.
        _pageIndicatorScale.value =
            getValueForState(scaleFactors, HomeScreen.Select, selectProgress)
        _pageIndicatorTranslationY.value =
            pageIndicatorTranslationYFactors.getValue(HomeScreen.Select) * selectProgress
        _cellLayoutTranslationY.value =
            cellLayoutTranslationYFactor.getValue(HomeScreen.Select) * selectProgress
        _cellLayoutTranslationX.value =
            cellLayoutTranslationXFactor.getValue(HomeScreen.Select) * selectProgress
        _pageSpacing.value =
            getValueForState(pageSpacings, HomeScreen.Select, selectProgress)
    }

    // The page background fades as the widget list comes in.
    private fun updateWidgetList(show: Boolean, progress: Float) {
        val widgetListProgress = if (show) progress else 1 - progress
        // Showing at progress 1 gives a background value of 0, and hiding at progress 1 gives 1.
        _cellLayoutBackground.value = Pair(true, 1 - widgetListProgress)
    }

    // Besides the alpha, every item edit transition also resets the tool bar to the common tool.
    private fun updateFreeGridItemEdit(show: Boolean, progress: Float) {
        val itemEditProgress = if (show) progress else 1 - progress
        _freeGridItemEditAlpha.value = itemEditProgress
        _editToolShowing.value = EditToolDisplay.COMMON_EDIT_TOOL
    }

    // Interpolates an integer value between the Normal state and the given state
    private fun getValueForState(
        map: Map<HoneyState, Int>,
        state: HoneyState,
        progress: Float
    ): Int {
        // getValue throws if the map lacks Normal; the Int spacing map has no default wrapper.
        val start = map.getValue(HomeScreen.Normal)
        val end = map.getValue(state)
        // The result is truncated toward zero; for example, Normal 0, Edit 33 and progress 0.3
        // give 9.9, which becomes 9.
        return (start.toFloat() + progress * (end - start)).toInt()
    }

    // Float overload used by the scale map; missing keys read that map's withDefault value.
    private fun getValueForState(
        map: Map<HoneyState, Float>,
        state: HoneyState,
        progress: Float
    ): Float {
        val start = map.getValue(HomeScreen.Normal)
        val end = map.getValue(state)
        // For example, a Normal scale of 1f, a target of 0.8f and progress 0.5 give 0.9f.
        return start + progress * (end - start)
    }

    // Fades home content. Showing applies the accelerate curve to progress, and hiding gives 1
    // minus the decelerate curve.
    private fun updateHomeAlpha(show: Boolean, progress: Float) {
        // A fade toward the value already held is skipped, except a partial fade while the target
        // is OpenFolder, which lets a folder opening reverse.
        if ((_alpha.value == 1f && show) || (_alpha.value == 0f && !show)) {
            // A progress of exactly 1 toward OpenFolder is still skipped.
            if (changedHoneyState == HomeScreen.OpenFolder && (progress < 1f)) {
                info("updateHomeAlpha reverse: ${_alpha.value} $progress")
            } else {
                return
            }
        }
        // The two directions use different curves, so fading in and fading out are not mirror
        // images.
        val interpolated = when (show) {
            true -> InterpolatorUtil.ACCEL_2_INTERPOLATOR.getInterpolation(progress)
            false -> InterpolatorUtil.DEACCEL_2_INTERPOLATOR.getInterpolation(progress)
        }
        // When hiding, the curve value is inverted, so progress 1 gives alpha 0.
        _alpha.value = if (show) interpolated else 1 - interpolated
    }

    // Marks a drag that carries any widget, stacked widget or folder, and clears both drop points.
    fun initDrag(dragInfo: DragInfo) {
        isItemDragged = dragInfo.dragItems.map {
            it.item
        }.any {
            it is WidgetItem || it is StackedWidgetItem || it is FolderItem
        }
        dropPoint = INVALID_POINT
        dropPointBasedOnCellLayout = INVALID_POINT
    }

    // Does nothing when no drag info is held.
    fun notifyDrop() {
        dragInfo?.let {
            dataObserver.notifyDrop(it)
        }
    }

    // Stickers are excluded; the page is given as a rank and mapped to an id.
    fun getItems(page: Int): List<FreeGridItem> {
        return items.filter {
            it !is FreeGridItem.Sticker && it.pageId == getPageIdByRank(page)
        }
    }

    // Logs only when a spannable widget's span is below its minimum.
    fun initDragViewInfo(dragView: View?, dragViewInfo: DragViewInfo) {
        if ((dragView is SpannableWidgetView) && dragViewInfo.isMinSpanWrong()) {
            printLogForWrongSpanWidgetDrop(dragView, dragViewInfo)
        }
    }

    // Written to the log file.
    private fun printLogForWrongSpanWidgetDrop(dragView: View, dragViewInfo: DragViewInfo) {
        infoToFile(
            context, viewModelScope,
            "$dragView min span is larger than current span, $dragViewInfo"
        )
    }

    // Places dragged items at the drop. Items sorted by descending id each try the drop rect, and
    // failures after at least one success go to random free spots. The return value says whether
    // anything landed at the drop.
    fun endReorder(droppedPage: Int, dragInfo: DragInfo, dragViewInfo: DragViewInfo, dropped: Boolean): Boolean {
        // The first dragged item's span is applied to every dropped spannable item.
        val span = dragInfo.dragItems[0].getSpan()
        _droppedItems.clear()
        isItemDragged = false

        // Out-parameter for findDropPosition, reused for every item.
        val dropPoint = IntArray(2)
        val dropPageId = getPageIdByRank(droppedPage)
        // Highest id first, which fixes the order in which items claim space.
        val items = dragInfo.dragItems.sortedWith(compareByDescending<DragItem> { it.item.id })

        val reservedItems = mutableListOf<BaseItemWithInsertInfo>()
        var hasAnyItemPlaced = false

        // A completed drop is nudged back inside the page or onto a guide line; otherwise the raw
        // drag rect is used.
        val droppedRect = if (dropped) getDroppedRect(dragViewInfo) else dragViewInfo.dragViewRect
        val dropViewRect = dragViewInfo.dragViewRect
        // Records the raw drag view corner before any adjustment.
        dropPointBasedOnCellLayout = Point(dropViewRect.left, dropViewRect.top)
        info("endReorder, dropViewRect: ${dragViewInfo.dragViewRect} -> $droppedRect")

        // Items already on the grid move; new items are inserted only when no earlier item
        // succeeded and the drag is not one that must be cancelled.
        items.forEachIndexed { index, draggedItem ->
            existOrNotExistOperation(_items, predicate = {
                it.id == draggedItem.item.id
            }, doOnExist = {
                if (findDropPosition(index, dropPoint, droppedRect)) {
                    hasAnyItemPlaced = true
                    updateToDropPoint(it, Point(dropPoint[0], dropPoint[1]), dropPageId, span)
                } else if (hasAnyItemPlaced) {
                    reservedItems.add(BaseItemWithInsertInfo(draggedItem.item, false))
                }
            }, doOnNotExist = {
                if (hasAnyItemPlaced) {
                    reservedItems.add(BaseItemWithInsertInfo(draggedItem.item, false))
                } else if (!shouldCancel(draggedItem.item, dragInfo, hasAnyItemPlaced) &&
                    findDropPosition(index, dropPoint, droppedRect)
                ) {
                    hasAnyItemPlaced = true
                    updateOrInsertItem(draggedItem.item, dropPageId, dropPoint[0], dropPoint[1])
                }
            })

        }
        // The items reserved after a success are added at random spots starting from the default
        // page.
        if (hasAnyItemPlaced && reservedItems.isNotEmpty()) addToHome(reservedItems, defaultPageRank)
        info("endReorder $hasAnyItemPlaced")
        // False means nothing was placed, and the caller handles the drop as cancelled.
        return hasAnyItemPlaced
    }

    // Shifts the drag view rect back inside the cell layout, or onto a visible center guide line.
    private fun getDroppedRect(dragViewInfo: DragViewInfo): Rect {
        // realViewRect is what the user sees; dragViewRect is what gets shifted.
        val droppedRect = dragViewInfo.realViewRect
        val dropViewRect = dragViewInfo.dragViewRect

        // Overflow on the left wins, then overflow on the right, then the vertical guide line. For
        // example, left -20 shifts by +20, and a view 1100 wide on the right of a 1080 layout
        // shifts by -20.
        val droppedLeftX = when {
            droppedRect.left < 0 -> Math.abs(droppedRect.left)
            droppedRect.right > cellLayoutSize.x -> cellLayoutSize.x - droppedRect.right
            verticalGuideLine.value.visibility == View.VISIBLE -> cellLayoutSize.x /2 - dragViewInfo.dragViewCenter.x
            else -> 0
        }
        // The same priority applies vertically, snapping the center to half the height when the
        // horizontal guide line is visible.
        val droppedTopY = when {
            droppedRect.top < 0 -> Math.abs(droppedRect.top)
            droppedRect.bottom > cellLayoutSize.y -> cellLayoutSize.y - droppedRect.bottom
            horizontalGuideLine.value.visibility == View.VISIBLE -> cellLayoutSize.y /2 - dragViewInfo.dragViewCenter.y
            else -> 0
        }
        // Both edges move by the same amounts, so the rect keeps its size.
        return Rect(dropViewRect.left + droppedLeftX, dropViewRect.top + droppedTopY,
            dropViewRect.right + droppedLeftX, dropViewRect.bottom + droppedTopY)
    }

    // Drags from these sources are cancelled only while nothing has been placed; once any item
    // succeeds, this always returns false.
    fun shouldCancel(draggedItem: BaseItem, dragInfo: DragInfo, hasAnyItemPlaced: Boolean): Boolean {
        return (draggedItem is PendingItem || dragInfo.from(HomeScreen.OpenFolder) ||
                dragInfo.from(HoneyType.HOTSEAT) || dragInfo.from(AppScreen.OpenFolder) ||
                dragInfo.from(AppScreen.Normal) || dragInfo.from(OtherType.QUICK_OPTION)
                ) && !hasAnyItemPlaced
    }

    // Releases the host id of a pending widget that never reached the grid. Shortcuts and
    // unallocated ids (-1) are ignored.
    fun deletePendingWidgetId(draggedItem: BaseItem, reason: String) {
        (draggedItem as? PendingItem)?.run {
            // Only non-shortcut pending items with an allocated id qualify.
            if (!isShortcut && widgetId != -1) {
                try {
                    // An id the host no longer knows is left alone. If listing the ids throws
                    // RemoteException, deletion goes ahead anyway.
                    if (!appWidgetHost.appWidgetIds.contains(widgetId)) return
                } catch (e: RemoteException) { }

                // The item id is passed along with the reason for the host's own logging.
                appWidgetHost.deleteAppWidgetId(widgetId, reason, draggedItem.id)
            }
        }
    }

    // Returns null when no item has that id; otherwise it updates the item's position and span.
    fun updateChangedSpannableItem(targetPage: Int, targetCell: Point, widgetSpan: Point, targetId: Int): Unit? = _items.find {
        it.id == targetId
    }?.let {
        updateResizedItem(it, targetCell, targetPage, widgetSpan)
    }

    // Runs doOnExist for the first match and doOnNotExist when there is none.
    private fun <T> existOrNotExistOperation(
        items: ObservableArrayList<T>,
        predicate: (T) -> Boolean,
        doOnExist: (T) -> Unit = doOnExist@{},
        doOnNotExist: () -> Unit = doOnNotExist@{}
    ) {
        // let returns Unit, which is non-null, so the elvis branch runs only when find finds
        // nothing.
        items.find(predicate)?.let { doOnExist(it) } ?: run { doOnNotExist() }
    }

    // Moves a grid item to the drop point. A -1 coordinate skips the move, but the item is still
    // recorded as dropped and persisted.
    private fun updateToDropPoint(droppedItem: FreeGridItem, droppedPosition: Point, droppedPageId: Int, itemSpan: Point) {
        // Both coordinates must be valid for the item to move.
        if (droppedPosition.x != -1 && droppedPosition.y != -1) {
            droppedItem.setPos(droppedPosition.x, droppedPosition.y)
            if (droppedItem is SpannableItem) {
                droppedItem.spanX = itemSpan.x
                droppedItem.spanY = itemSpan.y
            }
            // When the page changes, the old page's elevations are repacked without this item, and
            // it goes on top of the new page.
            if (droppedItem.pageId != droppedPageId) {
                refreshItemsElevation(droppedItem.pageId, droppedItem.id)
                droppedItem.pageId = droppedPageId

                bringToTopOnPage(droppedItem)
            }
            info("add drop item to items to ${droppedItem.x}, ${droppedItem.y}, pageId: ${droppedItem.pageId}")
        }
        // Recorded as dropped even when the position was invalid.
        _droppedItems.add(droppedItem)
        freeGridRepository.update(droppedItem)
    }

    // Unlike updateToDropPoint, the page arrives as a rank and is turned into an id.
    private fun updateResizedItem(resizedItem: FreeGridItem, droppedCell: Point, droppedPage: Int, itemSpan: Point) {
        if (droppedCell.x != -1 && droppedCell.y != -1) {
            resizedItem.setPos(droppedCell.x, droppedCell.y)
            resizedItem.item.let {
                if (it is SpannableItem) resizedItem.initSpan(itemSpan.x, itemSpan.y)
            }
            // The page is updated only when the cell is valid.
            resizedItem.pageId = getPageIdByRank(droppedPage)
            info("update item resized ${resizedItem.x}, ${resizedItem.y} ${resizedItem.spanX} ${resizedItem.spanY}")
        }
        // Persisted even when the cell was invalid.
        freeGridRepository.update(resizedItem)
    }

    // Returns an existing item untouched when update is false. With update true, any existing item
    // with the same id is removed and recreated. A new row is inserted when update is false or the
    // id is -1, and otherwise the row is updated.
    fun updateOrInsertItem(baseItem: BaseItem, pageId: Int, x: Int, y: Int, update: Boolean = false, animate: Boolean = true): FreeGridItem? {
        info("updateOrInsertItem, update? $update, baseItem: $baseItem")
        val item = _items.find {
            it.id == baseItem.id
        }
        // A null result means no item with this id is listed yet.
        if (item != null) {
            // Without update, an item that is already listed is returned as it is, with no new
            // row.
            if (!update) return item
            _items.remove(item)
        }
        // For example, update=true with id 7 updates row 7, while update=false or id -1 inserts a
        // new row.
        val isNew = !update || baseItem.id == -1
        val freeGridItem = createNewItem(baseItem, pageId, x, y, update, animate)
        freeGridItem?.run {
            // The item goes on top of its page before it is added.
            bringToTopOnPage(this, false)
            _items.add(this)
            if (isNew) {
                freeGridRepository.insert(this)
            } else {
                freeGridRepository.update(this)
            }
            info("updateOrInsertItem, $isNew $this")
        }
        return freeGridItem
    }

    // Puts the item above the others on its page. Elevation equals the number of other listed
    // items on the page, or with fromDB the number of rows stored for that page.
    private fun bringToTopOnPage(item: FreeGridItem, fromDB: Boolean = false) {
        // Without fromDB, the page is repacked first so the new top value directly follows the
        // others.
        if (!fromDB) refreshItemsElevation(item.pageId, item.id)

        // For example, three other items on the page give elevation 3.
        val elevation = if (fromDB) honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, item.pageId).size
        else _items.filter { it.pageId == item.pageId && it.id != item.id }.size
        item.elevation = elevation

        info("bringToTopOnPage, id: ${item.id}, elevation = ${item.elevation}, fromDB = $fromDB")
    }

    // Renumbers the page's items from 0 upward in their current elevation order, persisting only
    // those that changed; for example, 2, 5 and 9 become 0, 1 and 2. The excluded item keeps its
    // value.
    fun refreshItemsElevation(pageId: Int, exceptItemId: Int? = null) {
        info("refreshItemsElevation, pageId = $pageId, exceptItem: $exceptItemId\n" +
                "from {${Throwable().stackTrace[2]}}")
        // Sorting by the old elevation keeps the relative stacking order.
        val itemsInPage = _items.filter {
            if (exceptItemId != null) it.pageId == pageId && it.id != exceptItemId else it.pageId == pageId
        }.sortedBy { it.elevation }

        // Each item is looked up again so the write goes to the instance held in the list.
        itemsInPage.forEachIndexed { index, refreshedFGItem ->
            val item = _items.find { it.id == refreshedFGItem.id }
            item?.let {
                val position = _items.indexOf(item)
                // The set at the same index notifies observers of the change.
                if (item.elevation != index) {
                    _items[position] = item.apply { item.elevation = index }
                    freeGridRepository.update(item)
                }
            }
        }
    }

    // Logs the page's items from bottom to top.
    fun printElevationLog(pageId: Int) {
        info("printElevation, pageId: $pageId")
        _items.filter { it.pageId == pageId }
            .sortedBy { it.elevation }
            .forEach {
                info("\televation = ${it.elevation}, item = $it")
            }
    }

    /**
     * Creates a new free grid item for the given base item and applies its saved scale, angle and elevation.
     */
    private fun createNewItem(
        baseItem: BaseItem,
        pageId: Int,
        x: Int,
        y: Int,
        update: Boolean,
        animate: Boolean,
    ) : FreeGridItem? {
        // Shortcut pending items, stacked widgets and unknown types give null, which means nothing
        // is created.
        val freeGridItem = when (baseItem) {
            is AppItem -> createNewAppItem(baseItem, pageId, x, y, update, animate)
            is WidgetItem -> createWidgetItem(
                pageId,
                baseItem.appWidgetId,
                baseItem.component,
                x,
                y,
                baseItem.spanX,
                baseItem.spanY,
                baseItem.user,
                baseItem.id,
                update
            )
            is PendingItem -> {
                // Pending shortcuts are created later from the activity result.
                if (baseItem.isShortcut) {
                    null
                } else {
                    createWidgetItem(
                        pageId,
                        baseItem.widgetId,
                        baseItem.componentName.flattenToShortString(),
                        x,
                        y,
                        baseItem.spanX,
                        baseItem.spanY,
                        baseItem.user
                    )
                }
            }
            is StackedWidgetItem -> null
            is ShortcutItem -> createShortcutTypeItem(baseItem, pageId, x, y, update)
            is FolderItem -> createNewFolderItem(baseItem, pageId, x, y, update)
            is PairAppsItem -> createPairAppsItem(update, baseItem, pageId, x, y)
            is AppsButtonItem -> createAppsButtonItem(update, baseItem, pageId, x, y)
            is StickerItem -> createNewStickerItem(baseItem, pageId, x, y, update)
            else -> null
        }
        // When a stored row exists for the new id, its scale, angle and rank override the
        // defaults; only reused ids can match a row.
        freeGridItem?.apply {
            val honeyData = honeyDataSource.getHoneyData(id)
            if (honeyData != null) {
                scale = honeyData.scale
                angle = honeyData.angle
                elevation = honeyData.rank
            }
        }
        return freeGridItem
    }

    // Builds a new app item with its own LiveData wrappers and a separate mutable drawable, so
    // changes to the new icon do not reach the source icon.
    private fun createNewAppItem(
        baseItem: AppItem,
        pageId: Int, x: Int, y: Int,
        update: Boolean,
        animate: Boolean
    ): FreeGridItem.App {
        // The id is kept only for an update of a stored item; otherwise a new id is taken.
        val appItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            },
            icon = MutableLiveData<Drawable?>(baseItem.icon.value?.constantState?.newDrawable()?.mutate()),
            label = MutableLiveData<CharSequence>(baseItem.label.value),
            iconState = MutableLiveData<IconState>(baseItem.iconState.value ?: IconState.NONE),
            supplier = MutableLiveData(baseItem.supplier.value),
        )
        // dragged takes the animate flag.
        return FreeGridItem.App(appItem, pageId, x, y).apply {
            dragged = animate
            info("createNewItem, $this")
        }
    }

    // Sizes stickers in pixels: a default square, the image size plus padding, fixed text
    // dimensions, or 300x300 for containers. For example, a 200x100 image with 20 px of padding
    // gives 220x120.
    private fun createNewStickerItem(
        baseItem: StickerItem,
        pageId: Int, x: Int, y: Int,
        update: Boolean
    ): FreeGridItem.Sticker {
        val stickerItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            }
        )
        // Dimensions come from uiContext, whose resources follow the home UI context.
        val resources = uiContext.resources
        var width = resources.getDimensionPixelSize(R.dimen.sticker_default_size)
        var height = width
        val dimenPadding = resources.getDimensionPixelSize(R.dimen.sticker_content_padding)

        // Image size plus padding overrides the default square.
        stickerItem.image?.let {
            width = dimenPadding + it.width
            height = dimenPadding + it.height
        }
        // The type checks run after the image branch, so TEXT and CONTAINER ignore any image size.
        if (stickerItem.type == StickerType.TEXT) {
            width = resources.getDimensionPixelSize(R.dimen.text_sticker_default_width)
            height = resources.getDimensionPixelSize(R.dimen.text_sticker_default_height)
        } else if (stickerItem.type == StickerType.CONTAINER) {
            // The container size is a fixed pixel value, not a dimension resource.
            width = 300
            height = 300
        }
        return FreeGridItem.Sticker(stickerItem, pageId, x, y, width, height).apply {
            info("create Sticker")
        }
    }

    // A new folder gets a new id and is rebuilt from the base folder's color, label, options and
    // span; reusing an id copies the folder and rewires its removeFolder callback.
    private fun createNewFolderItem(
        baseItem: FolderItem,
        pageId: Int, x: Int, y: Int,
        update: Boolean
    ): FreeGridItem.Folder {
        var isNewFolder = false
        // Only an update of a stored folder keeps its id.
        val newItemId = if (update && baseItem.id != -1) {
            baseItem.id
        } else {
            isNewFolder = true
            freeGridRepository.getNewItemId()
        }
        // A new folder is built from the base folder's values instead of being copied.
        val folderItem = if (isNewFolder) {
            // color!! throws when the base folder has no color value.
            iconItemDataCreator.createFolderItem(
                newItemId,
                baseItem.color.value!!,
                label = baseItem.label.value?.toString() ?: "",
                options = (baseItem.options and 0x110.inv()),
                spanX = baseItem.spanX,
                spanY = baseItem.spanY
            ) { folderId, remainItem ->
                removeFolder(folderId, remainItem)
            }
        } else {
            // A reused folder has its remove callback pointed back at this view model.
            baseItem.copy(
                id = newItemId,
            ).apply {
                this.folderEvent.apply {
                    removeFolder = { folderId, remainItem -> removeFolder(folderId, remainItem) }
                }
            }
        }
        // dragged is always true for folders created here.
        val folder = FreeGridItem.Folder(folderItem, pageId, x, y).apply {
            dragged = true
        }

        // The caller stores the folder itself; a new folder gets copies of the base folder's
        // children later, on mainDispatcher, and stores them as they are added.
        viewModelScope.launch(mainDispatcher) {
            // Runs after this function returns, so the caller sees the folder before its children
            // are added.
            FreeGridViewModelCreateNewFolderItem1(isNewFolder, baseItem, folderItem, this@FreeGridViewModel, folder)()
        }
        return folder
    }

    // Builds a shortcut from a pin request in the result intent, accepts the request, and
    // registers the shortcut info. It returns null when there is no request or it has no shortcut
    // info.
    private fun getShortcutItemFromPendingItem(data: Intent): ShortcutItem? {
        // A missing or different extra makes the safe cast null, and the function returns null.
        val pinItemRequest =
            data.getParcelableExtra<Parcelable>(LauncherApps.EXTRA_PIN_ITEM_REQUEST) as?
                    LauncherApps.PinItemRequest

        pinItemRequest?.let {
            // A pin request for something other than a shortcut has no shortcutInfo.
            val shortcutInfo = it.shortcutInfo ?: return null
            val label = shortcutInfo.shortLabel

            val intent = ShortcutKey.getIntent(shortcutInfo)
            val user = shortcutInfo.userHandle

            val resources = context.resources
            val dpi = IconBaseInfo.iconDensity

            // The icon is drawn at the launcher's icon density before tray conversion.
            val shortcutIconDrawable = context.getSystemService(LauncherApps::class.java)
                .getShortcutIconDrawable(shortcutInfo, dpi)

            // The result is rasterized at the required icon size in both dimensions.
            val icon = context.packageManager.semGetDrawableForIconTray(
                shortcutIconDrawable,
                16
            ).toBitmap(IconBaseInfo.requiredIconSize, IconBaseInfo.requiredIconSize)

            // The shortcut info is stored before the request is accepted.
            shortcutDataSource.addShortcutInfo(shortcutInfo)
            // Accepting confirms the pin to the requesting app.
            it.accept()

            val item = ShortcutItem(
                id = freeGridRepository.getNewItemId(),
                icon = MutableLiveData(BitmapDrawable(resources, icon)),
                label = MutableLiveData(label),
                _intent = intent.toUri(0),
                user = user,
                bundle = shortcutInfo.extras,
            )
            return item
        }
        return null
    }

    // Reads the legacy shortcut extras. A missing intent or name, or a failed permission check
    // against the creator package, returns null; the icon comes from the extra or from the badged
    // activity icon.
    private fun getLegacyShortcutItemFromPendingItem(data: Intent, item: PendingItem): ShortcutItem? {
        val intent = data.getParcelableExtra(
            Intent.EXTRA_SHORTCUT_INTENT, Intent::class.java
        )
        val name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)

        // All three checks must pass for a shortcut to be created.
        if (intent == null || name == null || !hasPermissionForActivity(intent, item.componentName.packageName)) {
            return null
        }

        // The icon extra wins, and the badged activity icon is the fallback.
        val icon: Bitmap? = data.getParcelableExtra(
            Intent.EXTRA_SHORTCUT_ICON, Bitmap::class.java
        ) ?: getIconBitmapViaSem(item)

        val drawable = BitmapDrawable(context.resources, icon)

        return ShortcutItem(
            id = freeGridRepository.getNewItemId(),
            icon = MutableLiveData(drawable),
            label = MutableLiveData(name),
            _intent = intent.toUri(0),
            user = item.user
        )
    }

    // Accepts a legacy shortcut intent only if it resolves to an exported activity with a package
    // and is not a chooser. When the activity requires a permission, the creator must hold it, and
    // if that permission maps to an app op the target app must target API 23 or higher.
    private fun hasPermissionForActivity(intent: Intent, creatorPackage: String): Boolean {
        val resolveInfo = context.packageManager.resolveActivity(intent, 0) ?: return false

        val permission = resolveInfo.activityInfo.permission
        val packageName = resolveInfo.activityInfo.packageName

        // Chooser intents are rejected outright.
        if (Intent.ACTION_CHOOSER == intent.action) {
            errorInfo("Can't add legacy shortcut: chooser shortcut is not valid")
            return false
        } else if (!resolveInfo.activityInfo.exported) {
            errorInfo("Can't add legacy shortcut: exported is false")
            return false
        } else if (TextUtils.isEmpty(packageName)) {
            errorInfo("Can't add legacy shortcut: packageName is empty")
            return false
        } else if (!TextUtils.isEmpty(permission)) {
            // A protected activity requires the creator package to hold its permission.
            if (context.packageManager.checkPermission(permission, creatorPackage)
                != PackageManager.PERMISSION_GRANTED) {
                errorInfo("Can't add legacy shortcut: permission is not granted")
                return false
            }

            // Permissions without an app op skip the target SDK check.
            val op = AppOpsManager.permissionToOp(permission)
            if (!TextUtils.isEmpty(op)) {
                try {
                    val applicationInfo =
                        context.packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0)
                    // Returns the target SDK result directly, and logs when it is too low.
                    val hasModern = applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M
                    if (!hasModern){
                        errorInfo("Can't add legacy shortcut: targetSdkVersion is low")
                    }
                    return hasModern
                } catch (e: PackageManager.NameNotFoundException) {
                    errorInfo("Can't add legacy shortcut: name not found")
                    return false
                }
            }
        }

        // Unprotected activities that pass the checks above are accepted.
        return true
    }

    // Null when the pending item has no activity info or the badged icon cannot be drawn.
    private fun getIconBitmapViaSem(item: PendingItem): Bitmap? {
        val launcherActivityInfo = item.activityInfo ?: return null

        val drawable = LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(
            launcherActivityInfo,
            IconBaseInfo.iconDensity
        )
        return drawable?.toBitmap(
            IconBaseInfo.requiredIconSize,
            IconBaseInfo.requiredIconSize
        )
    }

    // Deep shortcuts and plain shortcuts become different grid types. The icon state is refreshed,
    // and secure folder users get their badge updated right away.
    private fun createShortcutTypeItem(
        baseItem: ShortcutItem,
        pageId: Int,
        x: Int, y: Int,
        update: Boolean
    ): FreeGridItem {
        val shortcutItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            }
        )
        // isDeepShortcut on the base item picks the grid type.
        val shortcutFGItem = if (baseItem.isDeepShortcut()) {
            FreeGridItem.DeepShortcut(shortcutItem, pageId, x, y)
        } else {
            FreeGridItem.Shortcut(shortcutItem, pageId, x, y)
        }.apply {
            (item as? ShortcutItem)?.updateIconState(
                shortcutDataSource = shortcutDataSource,
                systemSource = systemSource,
                appTimerDataSource = appTimerDataSource
            )
            // Shortcuts created here are always marked dragged.
            dragged = true
            // The secure folder check uses the id of the item's extra user.
            if (isSecureFolderId(UserHandleWrapper.getIdentifier(baseItem.extraUser))) {
                packageEventOperator.updateBadgeDirectly(this)
            }
            info("createShortcutTypeItem, $this")
        }
        return shortcutFGItem
    }

    // Defaults give a new id, so only callers passing update=true and a real id keep the widget's
    // id.
    private fun createWidgetItem(
        pageId: Int,
        appWidgetId: Int,
        componentName: String,
        x: Int,
        y: Int,
        spanX: Int,
        spanY: Int,
        userHandle: UserHandle,
        id: Int = -1,
        update: Boolean = false
    ): FreeGridItem {
        // The inverse of the keep-id rule used by the other creators.
        val itemId = if (!update || id == -1) {
            freeGridRepository.getNewItemId()
        } else {
            id
        }
        return FreeGridItem.Widget(
            itemId, appWidgetId, componentName, spanX, spanY, pageId, x, y, userHandle
        ).apply {
            info("createWidgetItem, $this")
        }
    }

    // Same id rule as the other creators: the id is kept only for an update of a stored item.
    private fun createPairAppsItem(
        update: Boolean,
        baseItem: PairAppsItem,
        pageId: Int,
        x: Int,
        y: Int
    ): FreeGridItem.PairApps {
        // The rest of the item is copied from the base.
        val pairAppsItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            },
        )

        val newItem = FreeGridItem.PairApps(pairAppsItem, pageId, x, y).apply {
            info("createNewItem, $this")
        }
        return newItem
    }

    // Same id rule; the label is then set from the string resource.
    private fun createAppsButtonItem(
        update: Boolean,
        baseItem: AppsButtonItem,
        pageId: Int,
        x: Int,
        y: Int
    ): FreeGridItem.AppsButton {
        val appsButtonItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            },
        )
        val newItem = FreeGridItem.AppsButton(appsButtonItem, pageId, x, y)
        // The label is written to the base item's LiveData.
        baseItem.label.value = context.resources.getString(R.string.apps_button_label)
        info("createAppsButtonItem, $newItem")
        return newItem
    }

    // for event handling
    fun handlePendingWidgetAndShortcutDrop(
        dropItem: PendingItem,
        pageId: Int,
        position: Point
    ): FreeGridItem? {
        // A shortcut drop records its cell and starts the creation activity; the item arrives
        // later through onActivityResult.
        if (dropItem.isShortcut) {
            setPendingItemLocation(dropItem, position, pageId)
            startShortcutConfig(dropItem)
            return null
        }

        // A widget without an id gets one allocated and bound here; if binding fails the id stays
        // -1.
        if (dropItem.widgetId == -1) {
            dropItem.widgetId = allocateAndBindWidget(dropItem.componentName, dropItem.user)
        }

        // Widgets from the add-item activity skip configuration. Others are added now only when no
        // configuration activity starts.
        if (dropItem.widgetFromAddItemActivity ||
            !widgetConfigurationRunnable(dropItem.widgetId, false, Point(dropItem.spanX, dropItem.spanY))) {
            return updateOrInsertItem(dropItem, pageId, position.x, position.y)
        }

        // Configuration started: the cell is recorded, and the widget waits for onActivityResult.
        setPendingItemLocation(dropItem, position, pageId)
        configWaitingItem = dropItem
        return null
    }

    // Stores the drop cell on the item so addPendingItemToHome can place it there later.
    private fun setPendingItemLocation(item: PendingItem, position: Point, pageId: Int) {
        item.cellX = position.x
        item.cellY = position.y
        item.pageId = pageId
    }

    // Shortcuts always start configuration. Widgets from the add-item activity are added directly,
    // and other widgets get an id and are added only if configuration does not start.
    fun handleAddWidgetAndShortcut(pendingItem: PendingItem, defaultPageRank: Int) {
        var skipHomeItemAdd: Boolean = false
        // Any shortcut skips direct adding.
        if (pendingItem.isShortcut) {
            // Shortcut
            skipHomeItemAdd = true
            startShortcutConfig(pendingItem)
        } else {
            // Widget
            if (isFromAddItemActivity(pendingItem)) {
                // Pending widgets that already hold an id count as coming from the add-item
                // activity.
                skipHomeItemAdd = false
            } else {
                // Widgets from elsewhere wait unless configuration turns out not to be needed.
                skipHomeItemAdd = true
                if (pendingItem.widgetId == -1) {
                    pendingItem.widgetId = allocateAndBindWidget(pendingItem.componentName, pendingItem.user)
                }
                // A false result from the runnable means add the widget now.
                if (widgetConfigurationRunnable(pendingItem.widgetId, false, Point(pendingItem.spanX, pendingItem.spanY))) {
                    configWaitingItem = pendingItem
                } else {
                    skipHomeItemAdd = false
                }
            }
        }

        // Direct adding goes through addPendingItemToHome without result data.
        if (!skipHomeItemAdd) {
            addPendingItemToHome(pendingItem, defaultPageRank)
        }
    }

    // Launches the creation activity for the pending shortcut's component and remembers the item
    // until the result arrives.
    fun startShortcutConfig(pendingItem: PendingItem){
        val intent = Intent(Intent.ACTION_CREATE_SHORTCUT).apply {
            component = pendingItem.componentName
        }
        // The intent is also stored on the pending item.
        pendingItem.intent = intent
        shortcutConfigurationRunnable(intent)
        configWaitingItem = pendingItem
    }

    // Inferred only from the widget id already being allocated.
    private fun isFromAddItemActivity(pendingItem: PendingItem): Boolean {
        return pendingItem.widgetId != -1
    }

    // A null result clears the waiting item. Request codes 5, 15 and 1 are the codes
    // cancelConfigActivity produces for widgets, stacked widgets and shortcuts; on success each
    // adds a copy of the waiting item, and on cancel each releases it.
    fun onActivityResult(activityResult: ActivityResultInfo?, defaultPageRank: Int) {
        if (activityResult == null) {
            configWaitingItem = null
            return
        }
        info("Activity result received  requestCode : ${activityResult.requestCode}, resultCode : ${activityResult.resultCode}")
        // Request codes other than these leave the waiting item in place.
        when (activityResult.requestCode) {
            // Code 5 adds the widget or releases its host id.
            5 -> {
                when (activityResult.resultCode) {
                    Activity.RESULT_OK -> {
                        // A copy is added, so clearing configWaitingItem right after does not
                        // affect it.
                        configWaitingItem?.let { pendingItem ->
                            addPendingItemToHome(PendingItem.copy(pendingItem), defaultPageRank)
                        }
                        configWaitingItem = null
                    }
                    // The host id is released so that the widget that was never placed does not
                    // keep it.
                    Activity.RESULT_CANCELED -> {
                        configWaitingItem?.let {
                            appWidgetHost.deleteAppWidgetId(it.widgetId, "CREATE_APPWIDGET_CANCELED")
                        }
                        configWaitingItem = null
                    }
                }
            }
            // Code 15 adds the widget into the target's stack, creating the stack first if needed.
            15 -> {
                when (activityResult.resultCode) {
                    Activity.RESULT_OK -> {
                        // Both the waiting item and the target must be present for anything to be
                        // added.
                        configWaitingItem?.let { pendingItem ->
                            configTargetItem?.let { item ->
                                if (item !is FreeGridItem.StackedWidget) {
                                    // The target is not a stacked widget yet, so create one first.
                                    createStackedWidget(item)
                                }
                                // Both calls launch coroutines on viewModelScope, the stack
                                // creation first.
                                addStackWidgetToRepository(pendingItem, item)

                            }
                        }
                        configWaitingItem = null
                        configTargetItem = null
                    }
                    // Clears both pending fields after releasing the host id.
                    Activity.RESULT_CANCELED -> {
                        configWaitingItem?.let {
                            appWidgetHost.deleteAppWidgetId(it.widgetId, "CREATE_STACKED_WIDGET_CANCELED")
                        }
                        configWaitingItem = null
                        configTargetItem = null
                    }
                }
            }

            // Code 1 builds the shortcut from the result data.
            1 -> when (activityResult.resultCode) {
                Activity.RESULT_OK -> {
                    // data!! throws when a successful result carries no data.
                    configWaitingItem?.let { pendingItem ->
                        addPendingItemToHome(PendingItem.copy(pendingItem), defaultPageRank, activityResult.data!!)
                    }
                    configWaitingItem = null
                }
                // A cancelled shortcut has no host id to release, so it is only logged.
                Activity.RESULT_CANCELED -> {
                    info("pending shortcut cancelled, ${configWaitingItem?.activityInfo?.componentName}")
                    configWaitingItem = null
                }
            }
        }
    }

    // Sends a synthetic cancel for whatever is waiting, picking the request code from the waiting
    // item: 1 for a shortcut, 15 when a stack target is set, 5 otherwise.
    fun cancelConfigActivity(reason: String) {
        configWaitingItem?.let {
            info("cancel config activity due to $reason")
            // The shortcut check comes before the stack check.
            val requestCode = when {
                it.isShortcut -> 1
                configTargetItem != null -> 15
                else -> 5
            }
            // The synthetic result has no data, which no cancel branch reads.
            val cancelResult = ActivityResultInfo(requestCode, Activity.RESULT_CANCELED, null)
            onActivityResult(cancelResult, defaultPageRank)
        }
    }

    // Returns the id of the page at that rank, creating the page row when none exists; optionally
    // refreshes the delete page visibility.
    fun insertEmptyPage(pageRank: Int, pageUiUpdate: Boolean = true): Int {
        var pageId = freeGridRepository.getPageIdByRank(pageRank)
        // -1 means no page exists at that rank.
        if (pageId == -1) {
            pageId = freeGridRepository.insertPageByRank(pageRank, "empty page").id
        }
        if (pageUiUpdate) {
            updateDeletePageVisibility()
        }
        info("insertEmptyPage, rank = $pageRank, id = $pageId}")
        return pageId
    }

    // Deletes the page by rank and removes its items from the list, releasing widget ids and
    // clearing stacked widgets. Then the page view is removed and a page view is inserted at the
    // last rank.
    fun removePageWithItems(pageId: Int, reason: String = "reorder by delete page") {
        val rank = freeGridRepository.getPageRankById(pageId)
        info("removePageWithItems, rank = $rank, id = $pageId")
        // The rank is read before this check, so an id of -1 still triggers a repository lookup.
        if (pageId == -1) {
            return
        }

        // The page row is deleted before its items leave the list.
        freeGridRepository.deletePageByRank(rank, reason)
        // Only the in-memory items are processed here; their repository rows are not deleted by
        // this loop.
        items.filter { it.pageId == pageId }
            .forEach(::processAndRemoveItems)

        // Page views are updated after the data changes.
        removePageView(rank)
        updateDeletePageVisibility()
    }

    // Emits the removed rank, signals a reorder, then inserts a page view at the current last
    // rank.
    private fun removePageView(pageRank: Int) {
        viewModelScope.launch {
            _removePageWithRank.emit(pageRank)
        }
        updatePageOrder()
        // The rank is the page count minus one after the deletion.
        insertNewPage(freeGridRepository.getAllPages().size() - 1)
    }

    // Preview grids resolve pages through the preview data.
    fun getPageRankById(pageId: Int): Int {
        return freeGridRepository.getPageRankById(pageId, isPreview)
    }

    fun getPageIdByRank(pageRank: Int): Int {
        return freeGridRepository.getPageIdByRank(pageRank, isPreview)
    }

    // Stacked widgets get an empty child list, and widgets release their host id; then the item
    // leaves the list.
    private fun processAndRemoveItems(item: FreeGridItem) {
        if (item is FreeGridItem.StackedWidget) {
            stackedWidgetUpdateRunnable(item.id, emptyList<List<Any?>>())
        } else if (item is FreeGridItem.Widget) {
            deleteAppWidget(item, "processAndRemoveItems")
        }
        _items.remove(item)
    }

    // The delete button shows only in Edit when more than one page exists; the default argument
    // reads changedHoneyState at call time.
    private fun updateDeletePageVisibility(newState: HoneyState = changedHoneyState) {
        _deletePageVisibility.value = if (newState == HomeScreen.Edit &&
            with(SparseArrayExtension) { freeGridRepository.getAllPages().valueArray }.size > 1
        ) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        info("state? $newState, updateDeletePageVisibility, " +
                "${_deletePageVisibility.value}"
        )
    }

    // Does nothing when the shared state is missing or the style is null.
    fun saveCommonWorkspaceItemStyle(itemStyle: ItemStyle?) {
        val state = honeySharedData.getState<ItemStyle>("GetWorkspaceItemStyle")
            ?: return
        // The null check comes after the state lookup, so a missing state returns first.
        itemStyle ?: return
        state.value = itemStyle
    }

    // Writes the minus-one page setting, then items sorted by page rank, elevation and class name
    // with a header for each page, then a folder header when any folder exists.
    fun dump(prefix: String, writer: PrintWriter, isApprovalDump: Boolean, defaultPageRank: Int) {
        writer.println("${prefix}Minus One Page = ${
            if(minusOnePageUtils.supportSearchLauncherService()
                && commonSettingsDataSource.mediaPage.value) commonSettingsDataSource.mediaPageContents.value
            else ""}")
        // Approval dumps omit the per-type counts.
        writer.println("${prefix}Free Grid Items${if (isApprovalDump) "" else getItemCountSummary()}")

        // Sorting by page rank first keeps each page's items together under its header.
        val sortedItems =
            items.sortedWith(compareBy(
                {getPageRankById(it.pageId)},
                {it.elevation},
                {it::class.java.simpleName}
            ))

        // idx is the next page header still to print.
        var idx = 0
        sortedItems.forEach {
            // Print a header for every page up to this item's page, including pages without items.
            if (getPageRankById(it.pageId) >= idx) {
                // For example, items only on ranks 0 and 2 print the headers 0, 1 and 2. Pages
                // after the last item get no header.
                for (i in idx..getPageRankById(it.pageId)) {
                    writer.println("$prefix  Homescreen $idx${if (defaultPageRank == idx) " = Default" else ""}")
                    idx++
                }
            }

            // Approval dumps list only apps, folders and widgets, using getDumpString.
            if (isApprovalDump) {
                if (it is FreeGridItem.App || it is FreeGridItem.Folder || it is FreeGridItem.Widget) {
                    writer.println("$prefix    ${getDumpString(it)}")
                }
            } else {
                writer.println("$prefix    ${it.dump()}")
            }
        }

        // Only a header is written for folders; their contents are not listed.
        val folders = items.filter { it is FreeGridItem.Folder }
        if (folders.isNotEmpty()) {
            writer.println("$prefix  Folder")
        }
    }

    // Only type 1 does anything: it refreshes icons and labels, deferred until loading ends if a
    // load is running.
    fun refresh(refreshType: Int) {
        info("refresh $refreshType")

        when (refreshType) {
            // Other types are only logged.
            1 -> {
                // A later deferred refresh replaces an earlier one.
                if (loading.value) {
                    info("pending refresh - loading")
                    pendedRefreshTask = { refreshIconAndLabel() }
                } else {
                    refreshIconAndLabel()
                }
            }
        }
    }

    // Runs on Dispatchers.Default and passes the live list to the operator.
    fun refreshIconAndLabel() {
        viewModelScope.launch(Dispatchers.Default) {
            packageEventOperator.handleIconCacheUpdated(items)
        }
    }

    // Apps give label and class, folders give label, and widgets give app label and provider class
    // with span; every other type gives an empty string.
    private fun getDumpString(item: FreeGridItem): String {
        return when (item) {
            is FreeGridItem.App ->
                "${item.item.label.value}/${item.item.component.componentName.className} = type(APP) cell(${item.x},${item.y})"

            is FreeGridItem.Folder ->
                "${item.item.label.value} = type(FOLDER) cell(${item.x},${item.y})"

            is FreeGridItem.Widget -> {
                // Any Throwable while reading widget info yields an empty entry instead of failing
                // the dump.
                try {
                    val providerInfo = context.getSystemService(AppWidgetManager::class.java).getAppWidgetInfo(item.appWidgetId)
                    val appLabel = getLabel(providerInfo).toString()
                    val component = ComponentName.unflattenFromString(item.component)
                    val componentName = component?.className ?: ""
                    "$appLabel/$componentName = type(WIDGET) cell(${item.x},${item.y}) span(${item.spanX},${item.spanY})"
                } catch (error: Throwable) {
                    errorInfo("error while retrieving widget info")
                    ""
                }
            }

            is FreeGridItem.DeepShortcut -> ""

            is FreeGridItem.PairApps -> ""

            is FreeGridItem.Shortcut -> ""

            is FreeGridItem.StackedWidget -> ""

            else -> ""
        }
    }

    // Produces " - " followed by, for each of seven types, the type value, a colon and its count.
    private fun getItemCountSummary(): String {
        return " - " + buildString {
            append(ItemType.APP.value)
            append(": ")
            append(items.count { it is FreeGridItem.App })
            append(" ")
            append(ItemType.WIDGET.value)
            append(": ")
            append(items.count { it is FreeGridItem.Widget })
            append(" ")
            append(ItemType.FOLDER.value)
            append(": ")
            append(items.count { it is FreeGridItem.Folder })
            append(" ")
            append(ItemType.DEEP_SHORTCUT.value)
            append(": ")
            append(items.count { it is FreeGridItem.DeepShortcut })
            append(" ")
            append(ItemType.SHORTCUT.value)
            append(": ")
            append(items.count { it is FreeGridItem.Shortcut })
            append(" ")
            append(ItemType.STACKED_WIDGET.value)
            append(": ")
            append(items.count { it is FreeGridItem.StackedWidget })
            append(" ")
            append(ItemType.PAIR_APPS.value)
            append(": ")
            append(items.count { it is FreeGridItem.PairApps })
        }
    }

    // Moves the page id from fromRank to toRank in the ordered id list, then rewrites the ranks
    // only for the range that shifted. For example, pages [a, b, c, d] moved from 1 to 3 become
    // [a, c, d, b], and ranks 1 to 3 are rewritten.
    fun updateReorderedPage(fromRank: Int, toRank: Int) {
        val pageId: Int = freeGridRepository.getPageIdByRank(fromRank)
        info("updateReorderedPage (rank = $fromRank, id = $pageId) -> rank = $toRank")

        // The list is edited locally; the repository changes only through updatePageById.
        val originalPageIds = with(SparseArrayExtension) { freeGridRepository.getAllPages().valueArray }
        info("originalPageIds $originalPageIds")
        // Removing first and then inserting at toRank shifts the pages in between by one.
        originalPageIds.removeAt(fromRank)
        originalPageIds.add(toRank, pageId)
        info("reorderedPageIds $originalPageIds")

        // Pages outside this range keep their ranks, so they are not rewritten.
        val start = min(fromRank, toRank)
        val end = max(fromRank, toRank)

        // Each page in the range gets its list index as its new rank.
        for (i in start..end) {
            freeGridRepository.updatePageById(
                originalPageIds[i],
                i,
                "reorder page"
            )
        }

        // Observers re-read the order after the writes.
        updatePageOrder()
    }
    // Emits on a new coroutine, because the shared flow may suspend when its buffer is full.
    private fun updatePageOrder(): Job {
        return viewModelScope.launch {
            _updatedPageOrder.emit(Unit)
        }
    }

    // Removes each base item's grid copy by id: stacked widgets get an empty child list, the
    // removal animation is flagged, the item leaves the list, type-specific cleanup runs, and the
    // row is deleted. Ids not on the grid are ignored.
    fun removeFromHome(baseItems: List<BaseItem>, reason: String? = null) {
        info("removeFromHome it = $baseItems")
        baseItems.forEach { item ->
            _items.firstOrNull { it.id == item.id }?.let { freeGridItem ->
                val isStackedWidget = freeGridItem is FreeGridItem.StackedWidget
                // The child list is cleared before the item leaves the list.
                if (isStackedWidget) {
                    stackedWidgetUpdateRunnable.invoke(freeGridItem.id, emptyList())
                }
                // Must come before the remove, because setRemoveAnimation finds the item by its
                // index.
                setRemoveAnimation(item = freeGridItem)
                _items.remove(freeGridItem)
                val deleteReason = reason ?: "removeFromHome"
                // Widgets release their host id, folders delete their children's rows, and stacked
                // widgets clear any resize frame.
                if (freeGridItem is FreeGridItem.Widget) {
                    deleteAppWidget(
                        widget = freeGridItem,
                        reason = "removeFromHome($reason)"
                    )
                } else if (freeGridItem is FreeGridItem.Folder) {
                    freeGridRepository.deleteFolderChildItem(freeGridItem.id)
                } else if (isStackedWidget) {
                    resizableFrameHolder.clearResizeFrameIfExists("removeFromHome")
                }
                // The deletion reason defaults to "removeFromHome".
                freeGridRepository.delete(freeGridItem, deleteReason)
            }
        }
    }

    // Flags the item for the removal animation and sets it at the same index, so observers see a
    // change before the item is removed. Items not in the list are ignored.
    internal fun setRemoveAnimation(item: FreeGridItem) {
        val index = _items.indexOf(item)
        if (index < 0) {
            return
        }
        // The flag is set on the item itself, which the set call then reports.
        item.animateRemove = true
        // The same instance is written back only to trigger the change notification.
        _items.set(index, item)
    }

    // Releases the widget's host id under a tagged reason and clears any resize frame.
    private fun deleteAppWidget(widget: FreeGridItem.Widget, reason: String? = null) {
        appWidgetHost.deleteAppWidgetId(
            appWidgetId = widget.appWidgetId,
            reason = "deleteAppWidget-$reason",
            widgetItemId = widget.id
        )
        resizableFrameHolder.clearResizeFrameIfExists("deleteAppWidget")
    }

    // The callback adjusts label styles in place: first the common style, then each icon item's
    // own style, which is deep-copied and reassigned so observers receive a new object. Spannable
    // items take a copy of the common label style.
    fun updateDarkFont(callback: (LabelStyle) -> Unit) {
        val itemStyle = commonItemStyle.value
        itemStyle?.also { style ->
            callback(style.labelStyle)
            // Icon items and spannable items are handled separately, and one item can match both.
            _items.forEach { item ->
                (item.item as? IconItem)?.also { item ->
                    item.style.value?.also { style ->
                        callback(style.labelStyle)
                        // Reassigning a deep copy triggers LiveData observers even though the
                        // callback changed the original.
                        item.style.value = style.copyDeep()
                    }
                }
                (item.item as? SpannableItem)?.also { item ->
                    item.spannableStyle.labelStyle.value = style.labelStyle.copy()
                }
            }
        }
    }

    // Rescales every item's position for the current cell layout size, but only when the launcher
    // and the home UI context agree on orientation.
    fun updateAllItemByLayoutChanged() {
        info("updateAllItemByLayoutChanged")
        val launcherOrientation = context.orientation
        val launcherAppUiOrientation = uiContext.homeContext.orientation
        // Mismatched orientations skip rescaling, which avoids scaling to the wrong layout.
        if (launcherOrientation != launcherAppUiOrientation) {
            info("skip sanitize - orientations of launcher and launcherApplication is different.")
            return
        }
        // A new factor is computed for this pass instead of reusing the load factor.
        val sanitizerFactor = sanitizeOnCellLayoutSizeChanged("updateLayout")
        // Writing each item back notifies observers even when its position did not change.
        _items.forEachIndexed { index, item ->
            val sanitized = sanitizeByCellLayoutSize(item, sanitizerFactor)
            _items[index] = sanitized
        }
    }

    // Rewrites each non-widget item that is not a large folder in place, so observers rebind them,
    // then emits the style event.
    fun updateAppItemStyleInfo() {
        info("updateAppItemStyleInfo")
        // Writing the same instance back is only a change signal.
        _items.forEachIndexed { index, item ->
            if (item !is WidgetItem && !item.isLargeFolderItem) {
                _items[index] = item
            }
        }
        // Uses the default arguments, namely the current common style and display type.
        notifyChangedAppItemStyle()
    }

    // The factor depends on the current cell layout size and the home orientation suffix.
    private fun sanitizeOnCellLayoutSizeChanged(reason: String = ""): PointF {
        info("call $reason - sanitizeOnCellLayoutSizeChanged")
        return FreeGridDataSanitizer.sanitizeOnCellLayoutSizeChanged(
            context = context,
            orientation = FreeGridDataSanitizer.getOrientationSuffix(uiContext.homeContext),
            cellLayoutSize = cellLayoutSize
        )
    }

    // Multiplies positions by the ratio and truncates; for example, x 300 with ratio 0.9 gives
    // 270. DEFAULT_RATIO leaves the item unchanged.
    private fun sanitizeByCellLayoutSize(
        item: FreeGridItem,
        ratio: PointF = cellLayoutSizeSanitizerFactor,
    ): FreeGridItem {
        (ratio != FreeGridDataSanitizer.DEFAULT_RATIO).then {
            // Rescale the item position to the changed cell layout size
            item.x = (item.x * ratio.x).toInt()
            // The item is changed in place and also returned.
            item.y = (item.y * ratio.y).toInt()
        }
        return item
    }

    // Matches on the inner item's id.
    fun getWorkspaceItem(targetId: Int): FreeGridItem? =
        _items.firstOrNull { it.item.id.equals(targetId) }

    // Stickers are excluded, because getItems filters them out.
    fun getWorkspaceItemWithPageRank(targetId: Int, pageRank: Int): FreeGridItem? =
        getItems(pageRank).firstOrNull { it.item.id.equals(targetId) }

    // The id must match and the point must fall inside the item's scaled bounds.
    fun getItemByViewId(targetViewId: Int, targetViewPoint: Point): FreeGridItem? =
        _items.firstOrNull { it.item.id.equals(targetViewId) && includePoint(it, targetViewPoint) }

    // Returns the first listed item on that page rank whose scaled bounds contain the point.
    fun getItemByPoint(point: Point, pageRank: Int): FreeGridItem? =
        getItems(pageRank).firstOrNull { includePoint(it, point) }

    // Bounds are half-open and scaled, and angle is ignored. For example, an item at (100, 100)
    // with a 200x200 base at scale 0.5 contains (199, 150) but not (200, 150).
    private fun includePoint(item: FreeGridItem, point: Point): Boolean {
        val itemSize = getBaseItemSize(item.spanX, item.spanY)
        // Scale shrinks the bounds from the top-left corner, not from the center.
        return item.x <= point.x && point.x < item.x + itemSize.width * item.scale &&
                item.y <= point.y && point.y < item.y + itemSize.height * item.scale
    }

    // The new folder takes the target's page, position, scale, angle and elevation, and is stored
    // in the repository only; the caller adds it to the list.
    fun insertFolderItem(folderId: Int, targetItem: FreeGridItem): FreeGridItem {
        val folderItem = iconItemDataCreator.createFolderItem(folderId) { id, remainItem ->
            removeFolder(
                folderId = id,
                remainItem = remainItem
            )
        }
        // Taking the position from the target means the folder appears where the target was.
        val newFolder = FreeGridItem.Folder(
            item = folderItem,
            pageId = targetItem.pageId,
            x = targetItem.x,
            y = targetItem.y,
        ).apply {
            scale = targetItem.scale
            angle = targetItem.angle
            elevation = targetItem.elevation
        }
        info("${::insertFolderItem.name} folder=$newFolder")
        // Persisted here; the list update is left to the caller.
        freeGridRepository.insert(newFolder)
        return newFolder
    }

    // The first listed item becomes the folder's anchor. Each item moves into the folder with its
    // list index as rank, and the page's elevations are repacked afterwards.
    fun createFolder(items: List<BaseItem>): Job {
        return viewModelScope.launch {
            // When none of the items is on the grid, nothing is created.
            val targetItem = items.firstNotNullOfOrNull { getWorkspaceItem(it.id) } ?: return@launch
            val folderId = freeGridRepository.getNewItemId()
            val folder = insertFolderItem(folderId, targetItem)
            // Ranks follow the order of items, starting at 0.
            items.forEachIndexed { index, item ->
                getWorkspaceItem(item.id)?.let { _items.remove(it) }
                // Rows are moved even for items that were not on the grid.
                freeGridRepository.update(item.id, folderId, index, ContainerType.FOLDER)
            }
            // The folder joins the list only after its children were moved.
            _items.add(folder)
            // Repacking the folder's page closes the elevation gaps left by removed items.
            refreshItemsElevation(folder.pageId)
        }
    }

    // The drop target becomes the folder's rank 0 child, and the folder inherits its place along
    // with the given scale and angle. Dragged items leave the list, and every page they came from
    // is repacked.
    fun createFolderByDrop(targetId: Int, dragItemList: List<DragItem>, scale: Float = 1f, angle: Float = 0f): Job {
        return viewModelScope.launch {
            // If the target id is not on the grid, nothing happens.
            val targetItem = getWorkspaceItem(targetId) ?: return@launch
            info ( "createFolderByDrop targetItem=$targetItem")
            val id = freeGridRepository.getNewItemId()
            // The scale and angle set here override those copied from the target.
            val folders = insertFolderItem(id, targetItem).apply {
                this.scale = scale
                this.angle = angle
            }
            // Only the target's row is moved into the folder here.
            freeGridRepository.update(targetItem, id, 0, ContainerType.FOLDER)
            _items.remove(targetItem)
            // Source pages are read before the items are removed, because the lookup needs them in
            // the list.
            val elevatedPageIds = dragItemList.mapNotNull { dragItem ->
                val fromPageId = getWorkspaceItem(dragItem.item.id)?.pageId
                fromPageId?.let {
                    fromPageId
                }
            }.distinct()
            // Remove the dragged items from the workspace
            dragItemList.forEach { dragItem ->
                val targetItem = getWorkspaceItem(dragItem.item.id)
                targetItem?.let {
                    info ( "createFolderByDrop dragItem=$targetItem")
                    _items.remove(targetItem)
                }
            }
            // The folder is added after the items it replaces have left the list.
            _items.add(folders)
            // The target's page is repacked only if some dragged item came from it.
            elevatedPageIds.forEach {
                refreshItemsElevation(it)
            }
        }
    }

    // Creates a folder from inside an open folder: it is placed on home with addToHome, the open
    // folder is told its items changed, the items become the new folder's children in order, and
    // the new folder is emitted to be opened.
    fun createFolderInOpenFolder(items: List<BaseItem>, openFolderId: Int, defaultPageRank: Int): Job {
        return viewModelScope.launch {
            // Id -1 makes the insert path assign a new id.
            val newFolderItem = iconItemDataCreator.createFolderItem(
                -1,
                folderRemoveCallback = FreeGridViewModelCreateFolderInOpenFolder1FolderItem1(this@FreeGridViewModel)
            )
            // addToHome returns the folder only because a single item is passed.
            val insertedFolder = addToHome(listOf(BaseItemWithInsertInfo(newFolderItem)), defaultPageRank).also {
                _items.firstOrNull { item -> item.item.id == openFolderId }?.also { folderItem->
                    notifyFolderItemsChanged(openFolderId)
                }
            }
            // Ranks start at 0 and follow the order of items.
            var index = 0
            insertedFolder?.let {
                items.forEach { item->
                    freeGridRepository.update(item.id, insertedFolder.id, index++, ContainerType.FOLDER)
                }
                // Suspends until every openFolderFlow collector receives the folder.
                openFolderFlow.emit(insertedFolder)
            }
        }
    }

    // Drop target type 0 is a single widget, 1 an existing stacked widget
    fun onWidgetDropOntoWidgetDropTarget(destView: WidgetDropAcceptable, dragWidget: View, widgetItem: BaseItem) {
        // Handles a widget dropped on another widget or on an existing stack.
        info( "onWidgetDropOntoWidgetDropTarget")
        // Read once; the second branch reads the property again.
        val dropTargetType = destView.dropTargetType
        // A single widget target is found by its host widget id; if it is not on the grid, nothing
        // happens.
        if (dropTargetType == 0 && destView is WidgetHostViewContainer) {
            // Matches listed items that are also WidgetItem instances with the same appWidgetId.
            val item = _items.firstOrNull { it is WidgetItem && it.appWidgetId == destView.appWidgetId }
            item?.let { targetItem ->
                info( "create StackedWidget with Drag & Drop")
                // A pending widget is allocated and bound, flagged as dropped, and made to wait
                // when it needs configuration.
                if (widgetItem is PendingItem) {
                    if (widgetItem.widgetId == -1) {
                        widgetItem.widgetId = allocateAndBindWidget(widgetItem.componentName, widgetItem.user)
                    }

                    // Set before the configuration check, so it stays true even when the drop
                    // waits.
                    pendingWidgetDropped = true
                    // A configuration that starts stores both the widget and the target, and
                    // onActivityResult code 15 finishes the stack later.
                    if (isConfigActivityItem(widgetItem, widgetItem.widgetId)) {
                        configWaitingItem = widgetItem
                        configTargetItem = targetItem
                        return
                    }
                }
                // Stack creation is launched before the add, which looks up the stack at the
                // target's position.
                createStackedWidget(targetItem)
                dragAddToStackedWidget(targetItem.pageId, targetItem.x, targetItem.y, dragWidget, widgetItem, false)
            }
        } else if(destView.dropTargetType == 1){
            // An existing stack is found by its container id.
            val item = _items.firstOrNull { it.id == destView.containerId }
            item?.let { targetItem ->
                if (widgetItem is PendingItem) {
                    if (widgetItem.widgetId == -1) {
                        widgetItem.widgetId = allocateAndBindWidget(widgetItem.componentName, widgetItem.user)
                    }

                    pendingWidgetDropped = true
                    if (isConfigActivityItem(widgetItem, widgetItem.widgetId)) {
                        configWaitingItem = widgetItem
                        configTargetItem = targetItem
                        return
                    }
                }
                // The widget goes into the existing stack; no new stack is created.
                dragAddToStackedWidget(targetItem.pageId, targetItem.x, targetItem.y, dragWidget, widgetItem, false)
            }
        }
    }

    // Widgets from the add-item activity never wait for configuration; others ask the runnable
    // with the stack flag set to true.
    private fun isConfigActivityItem(widgetItem: PendingItem, allocatedWidgetId: Int): Boolean {
        return if (widgetItem.widgetFromAddItemActivity) {
            false
        } else {
            widgetConfigurationRunnable.invoke(allocatedWidgetId, true, Point(widgetItem.spanX, widgetItem.spanY))
        }
    }

    // Folders and stacked widgets go through their own removal paths; other items leave the list
    // and the repository. Unknown ids are ignored.
    fun removeWorkspaceItem(id: Int) {
        val item = getWorkspaceItem(id) ?: return
        if (item is FreeGridItem.Folder) {
            removeFolder(id)
        } else if (item is FreeGridItem.StackedWidget) {
            removeStackedWidget(id, null)
        } else {
            _items.remove(item)
            freeGridRepository.delete(item,"remove freegrid item")
        }
    }

    // Deletes the folder. When one item remains, it takes the folder's page, position, scale,
    // angle and elevation, unless it is a hidden app or has no stored row. Without a remaining
    // item, the page is repacked.
    fun removeFolder(folderId: Int, remainItem: IconItem? = null) {
        val folder = _items.firstOrNull { it.item.id == folderId }
        if (folder == null) {
            warn("removeFolder target folder is not exist - $folderId")
            return
        }
        // The folder leaves the list and the repository before its replacement is considered.
        _items.remove(folder)
        freeGridRepository.delete(folder, "removeFolder")
        // A null remainItem means nothing needs to take the folder's place.
        if (remainItem != null) {
            // The remaining icon takes the folder's place on the page
            val remainFreeGridItem = when (remainItem) {
                is AppItem -> FreeGridItem.App(remainItem, folder.pageId, folder.x, folder.y)
                is ShortcutItem -> if (remainItem.isDeepShortcut()) {
                    FreeGridItem.DeepShortcut(remainItem, folder.pageId, folder.x, folder.y)
                } else {
                    FreeGridItem.Shortcut(remainItem, folder.pageId, folder.x, folder.y)
                }
                is PairAppsItem -> FreeGridItem.PairApps(remainItem, folder.pageId, folder.x, folder.y)
                is AppsButtonItem -> FreeGridItem.AppsButton(remainItem, folder.pageId, folder.x, folder.y)
                else -> {
                    warn("removeFolder why this is not app? $remainItem")
                    null
                }
            }?.apply {
                // The replacement inherits the folder's transform and stacking so the grid looks
                // unchanged.
                scale = folder.scale
                angle = folder.angle
                elevation = folder.elevation
            }
            // Apps hidden by the package source do not come back on the grid.
            val isHiddenApp = remainFreeGridItem is FreeGridItem.App &&
                cyreRelPackageSource.hiddenItems.contains(remainFreeGridItem.item.component)
            // A null replacement, from an unsupported type, adds nothing.
            if (!isHiddenApp && remainFreeGridItem != null) {
                // A replacement whose row is gone is only logged.
                if (honeyDataSource.getHoneyData(remainFreeGridItem.id) == null) {
                    info("removeFolder replace request but not exist - ${remainFreeGridItem.id}")
                } else {
                    _items.add(remainFreeGridItem)
                    freeGridRepository.update(remainFreeGridItem)
                    info("removeFolder updated into apps - ${remainItem.id}")
                }
            }
        } else {
            // Only the no-remaining-item path repacks elevations.
            refreshItemsElevation(folder.pageId)
        }
        info("request remove folder - $folderId")
    }

    // Like a drop, but the stack opens for editing, the dragged item stays on the grid, and no
    // configuration step runs.
    fun onWidgetOverlappedOnToTarget(destView: WidgetDropAcceptable, dragWidget: View, widgetItem: BaseItem, dragType: DragType) {
        info( "onWidgetOverlappedOnToTarget")
        val dropTargetType = destView.dropTargetType
        if (dropTargetType == 0 && destView is WidgetHostViewContainer) {
            val item = _items.firstOrNull { it is WidgetItem && it.appWidgetId == destView.appWidgetId }
            item?.let { targetItem ->
                createStackedWidget(targetItem)
                // The drag type is passed along so the receiving side knows where the drag came
                // from.
                dragAddToStackedWidget(targetItem.pageId, targetItem.x, targetItem.y, dragWidget, widgetItem, true, dragType)
            }
        } else if(destView.dropTargetType == 1){
            val item = _items.firstOrNull { it.id == destView.containerId }
            item?.let { targetItem ->
                dragAddToStackedWidget(targetItem.pageId, targetItem.x, targetItem.y, dragWidget, widgetItem, true, dragType)
            }
        }
    }

    // stacked widget
    private fun createStackedWidget(targetItem: FreeGridItem) : Job {
        // Launched; the caller's next steps may run before this coroutine does.
        return viewModelScope.launch {
            info("createStackedWidget targetItem=$targetItem")
            // The stack gets a new id and takes the target's geometry and stacking.
            val stackedWidgetId = freeGridRepository.getNewItemId()
            val stackedWidget = insertNewStackedWidget(stackedWidgetId, targetItem)
            // The target's row moves into the stack as its rank 0 child.
            freeGridRepository.update(targetItem, stackedWidgetId, 0, ContainerType.STACK_WIDGET)
            _items.remove(targetItem)
            _items.add(stackedWidget)
        }
    }

    // Persists a stacked widget that copies the target's span, page, position, scale, angle and
    // elevation; the caller adds it to the list.
    private fun insertNewStackedWidget(stackedWidgetId: Int, targetItem: FreeGridItem): FreeGridItem {
        val stackedWidget = FreeGridItem.StackedWidget(
            id = stackedWidgetId,
            spanX = targetItem.spanX,
            spanY = targetItem.spanY,
            pageId = targetItem.pageId,
            x = targetItem.x,
            y = targetItem.y
        ).apply {
            scale = targetItem.scale
            angle = targetItem.angle
            elevation = targetItem.elevation
        }
        // Logged before the repository insert.
        info("insertStackedWidget stackedWidget=$stackedWidget")
        freeGridRepository.insert(stackedWidget)
        return stackedWidget
    }

    // Emits an add-to-stack event for the stack at the given page and position. Grid items leave
    // the grid unless the stack opens for editing, and pending widgets get a new widget row first.
    private fun dragAddToStackedWidget(
        pageId: Int,
        x: Int,
        y: Int,
        widgetView: View,
        item: BaseItem,
        shouldOpenEdit: Boolean,
        dragType: DragType? = null
    ) {
        // Runs as a coroutine, after any stack creation launched before it.
        viewModelScope.launch {
            // The stack is found by exact page and coordinates, not by id.
            val findItem = _items.firstOrNull {
                it.isStackedWidgetItem && it.pageId == pageId && it.x == x && it.y == y
            }
            if (findItem != null) {
                info("dropToStackedWidget stackedWidget=$findItem")

                // A null result, from an unsupported type, suppresses the event.
                val widgetItem = when(item) {
                    is FreeGridItem -> {
                        // When the stack opens for editing, the dragged grid item is left in
                        // place.
                        if (!shouldOpenEdit) {
                            _items.remove(item)
                        }
                        item
                    }
                    is PendingItem -> {
                        // A pending widget becomes a stored widget at the stack's position before
                        // it joins.
                        val newWidgetId = freeGridRepository.getNewItemId()
                        val widget = FreeGridItem.Widget(
                            id = newWidgetId,
                            appWidgetId = item.widgetId,
                            component = item.componentName.flattenToShortString(),
                            spanX = item.spanX,
                            spanY = item.spanY,
                            pageId = pageId,
                            x = x,
                            y = y,
                            user = item.user
                        )
                        // The row is inserted, but the widget is not added to the grid list.
                        freeGridRepository.insert(widget)
                        widget
                    }
                    is WidgetItem -> {
                        item
                    }
                    else -> {
                        null
                    }
                }

                // The view is sent only for existing items; pending widgets have no view yet. The
                // source id defaults to 1 when no drag type is given.
                if (widgetItem is WidgetItem) {
                    honeySharedData.getEvent<AddToStackedWidgetEventData>("AddToStackedWidget")?.emit(
                        AddToStackedWidgetEventData(
                            findItem.id,
                            if (item is PendingItem) null else widgetView,
                            widgetItem,
                            shouldOpenEdit,
                            dragType?.fromState,
                            dragType?.fromId ?: 1
                        )
                    )
                }
            }
            // The page is repacked whether or not a stack was found.
            refreshItemsElevation(pageId)
        }
    }

    // Adds a pending widget to a target through the button path: the widget id is allocated if
    // needed, configuration may defer the work, and otherwise a stack is created and the widget
    // stored in it.
    fun createStackedWidgetWithButton(targetItem: BaseItem, addItem: BaseItem) {
        info("create StackedWidget with button")
        // A non-pending addItem throws ClassCastException.
        addItem as PendingItem

        if (addItem.widgetId == -1) {
            addItem.widgetId = allocateAndBindWidget(addItem.componentName, addItem.user)
        }
        // Widgets from the add-item activity skip the configuration check.
        if (!addItem.widgetFromAddItemActivity) {
            if (widgetConfigurationRunnable(
                    addItem.widgetId,
                    true,
                    Point(addItem.spanX, addItem.spanY)
                )
            ) {
                configWaitingItem = addItem
                configTargetItem = targetItem as FreeGridItem
                return
            }
        }
        // targetItem must be a FreeGridItem, or this cast throws.
        targetItem as FreeGridItem
        createStackedWidget(targetItem)
        addStackWidgetToRepository(addItem, targetItem)
    }

    // Launched on viewModelScope, after any stack creation launched earlier.
    private fun addStackWidgetToRepository(pending: PendingItem, targetItem: FreeGridItem) : Job {
        return viewModelScope.launch {
            AddStackWidgetToRepositoryAction(pending, this@FreeGridViewModel, targetItem).invoke(this)
        }
    }

    // Returns true to consume the event in popup folder mode, false in free edit mode when a
    // sticker can take the touch, and null in every other case.
    fun handleDispatchTouchEvent(ev: MotionEvent?): Boolean? {
        return when (changedHoneyState) {
            is PopupFolderMode -> {
                // In popup folder mode, lifting the finger leaves the folder, and every event is
                // consumed.
                if (ev?.action == MotionEvent.ACTION_UP) {
                    goToHomeScreen()
                }
                true
            }

            is FreeEditMode -> {
                // A null event in free edit mode also gives null.
                ev?.let { event ->
                    val point = Point(event.rawX.toInt(), event.rawY.toInt())
                    val info = stickerOperator.canHandleTouchEvent(
                        dataObserver.currentPageId, point.x, point.y
                    )
                    // a sticker under the touch point takes the event
                    if (info == null) null else false
                }
            }

            else -> {
                null
            }
        }
    }

    // Emits an add-to-stack event for the stack at that page and position, without a drag view;
    // nothing happens when no stack is there.
    fun addToStackedWidget(pageId: Int, x: Int, y: Int, item: WidgetItem) {
        viewModelScope.launch {
            val findItem = _items.firstOrNull {
                it.isStackedWidgetItem && it.pageId == pageId && it.x == x && it.y == y
            }
            if (findItem != null) {
                info("addToStackedWidget stackedWidget=$findItem")
                honeySharedData.getEvent<AddToStackedWidgetEventData>("AddToStackedWidget")?.emit(
                    AddToStackedWidgetEventData(
                        findItem.id,
                        null,
                        item,
                        false
                    )
                )
            }
        }
    }

    // Emits a deep copy of the style with the display device type. Both defaults are evaluated at
    // call time, and a null style or device type sends nothing.
    private fun notifyChangedAppItemStyle(
        notifyStyle: ItemStyle? = commonItemStyle.value,
        displayDeviceType: Int? = context.getHomeContext().getDisplayDeviceType()
    ) {
        // Two separate null checks skip the emit.
        if (notifyStyle == null) return
        if (displayDeviceType == null) return
        // The emit runs as a coroutine, because the event flow may suspend.
        viewModelScope.launch {
            info("notifyChangedIconSize $notifyStyle")
            honeySharedData.getEvent<UpdateWorkspaceItemStyleData>("UpdateWorkspaceItemStyle")?.emit(
                UpdateWorkspaceItemStyleData(
                    displayDeviceType,
                    notifyStyle.copyDeep()
                )
            )
        }
    }

    // Each icon item is handed to AddToExistFolderAction in its own coroutine and immediately
    // removed from the grid list; non-icon items are skipped. A missing target returns before any
    // work.
    fun addToExistFolder(targetId: Int, dragItemList: List<DragItem>, updateIcon: Boolean, byDrop: Boolean = true) {
        val targetItem = getWorkspaceItem(targetId) ?: return
        for (dragItem in dragItemList) {
            info("addToExistFolder source:${dragItem.item}  target:$targetItem")
            // Items that are not IconItem are skipped rather than failing.
            val draggedItem = dragItem.item as? IconItem ?: continue
            // The coroutine runs after this loop has already removed the item from the list.
            viewModelScope.launch {
                AddToExistFolderAction(targetItem, draggedItem, updateIcon, this@FreeGridViewModel, dragItem, byDrop).invoke(this)
            }
            // Only the list changes here; the row is not touched.
            removeItemWithoutDBUpdate(draggedItem.id, "addToExistFolder")
        }
    }

    // Does nothing when the id is not on the grid.
    fun notifyFolderItemsChanged(itemId: Int, doOnEnd: (() -> Unit)? = null) {
        getWorkspaceItem(itemId)?.let {
            dataObserver.notifyFolderItemsChanged(it, doOnEnd)
        }
    }

    // Removes the item from the list and repacks its page, leaving its row as it is.
    fun removeItemWithoutDBUpdate(id: Int, reason: String = "") {
        info("removeItemWithoutDBUpdate, id=$id, reason{$reason}")
        getWorkspaceItem(id)?.let {
            _items.remove(it)
            refreshItemsElevation(it.pageId)
        }
    }

    // Allocates a host id and binds it to the provider; on failure the id is released and -1 is
    // returned.
    fun allocateAndBindWidget(
        componentName: ComponentName,
        user: UserHandle
    ): Int {
        val appWidgetId = appWidgetHost.allocateAppWidgetId()
        // bindAppWidget deletes the id itself when binding is not allowed.
        val bound = bindAppWidget(appWidgetHost, appWidgetId, componentName, user)
        return if (bound) {
            appWidgetId
        } else {
            info("Unable to bind app widget id : $appWidgetId, component : $componentName")
            -1
        }
    }

    // bindAppWidgetIdIfAllowed returns false when this app may not bind the provider without
    // asking the user, and the allocated id is then freed.
    private fun bindAppWidget(
        host: HoneyAppWidgetHost,
        appWidgetId: Int,
        cn: ComponentName,
        user: UserHandle,
        options: Bundle = Bundle(),
    ): Boolean {
        // The options default to an empty Bundle.
        val isAllowed = AppWidgetManager.getInstance(context)
            .bindAppWidgetIdIfAllowed(appWidgetId, user, cn, options)
        // A refused bind frees the id so the host keeps no unbound ids.
        if (!isAllowed) {
            host.deleteAppWidgetId(appWidgetId, "bindAppWidget")
        }
        return isAllowed
    }

    // True for drags from quick options, the add-item flow, the app list, the widget list, the app
    // screen folder, running tasks or history, and false for a null drag type.
    fun insertDropItemFolderFrom(dragType: DragType?): Boolean {
        return dragType?.let {
            it.from(OtherType.QUICK_OPTION) ||
                    it.from(OtherType.ADD_ITEM) ||
                    it.from(HoneyType.APPLIST) ||
                    it.from(HoneyType.WIDGETLIST) ||
                    it.from(AppScreen.OpenFolder) ||
                    it.from(HoneyType.RUNNINGTASKS) ||
                    it.from(HoneyType.HISTORY)
        } ?: false
    }

    // Deletes the stack. When a widget remains, it keeps its own id, host id, component, user and
    // restored flag, but takes the stack's span, page, position, scale, angle and elevation.
    fun removeStackedWidget(stackedWidgetId: Int, remainedAppWidget: WidgetItem?) {
        val stackedWidget = _items.find { it.id == stackedWidgetId }
        stackedWidget?.let { it ->
            freeGridRepository.delete(it, "stacked widget broken")
            _items.remove(it)
            remainedAppWidget?.let { widgetItem ->
                val newWidgetItem = FreeGridItem.Widget(
                    id = widgetItem.id,
                    appWidgetId = widgetItem.appWidgetId,
                    component = widgetItem.component,
                    spanX = it.spanX,
                    spanY = it.spanY,
                    pageId = it.pageId,
                    x = it.x,
                    y = it.y,
                    user = widgetItem.user,
                    restored = widgetItem.restored,
                ).apply {
                    this.scale = it.scale
                    this.angle = it.angle
                    this.elevation = it.elevation
                }
                // The surviving widget's row is updated and it joins the grid list.
                freeGridRepository.update(newWidgetItem)
                _items.add(newWidgetItem)
            }
        }
    }

    // Emits on a coroutine, because the shared event may suspend.
    fun startMinusOnePage(isSwipe: Boolean = false) {
        viewModelScope.launch {
            honeySharedData.getEvent<Boolean>("StartMinusOnePage")?.emit(isSwipe)
        }
    }

    // Returns the launched Job so callers can wait for the emit.
    fun onHotseatChange() = viewModelScope.launch {
        honeySharedData.getEvent<Unit>(
            "HotseatChanged"
        )?.emit(Unit)
    }

    // Places staged items whose page is -1 through addRemainItem.
    private fun addOutsideItemToAnotherPageIfNecessary() {
        loadedItems.filter { it.pageId == -1 }
            .forEach {
                // add item to another page
                addRemainItem(it)
                info("add item to another page: $it")
            }
    }
    // Sets the shared drop target bar flag, if the state exists.
    fun showDragTargetBar() {
        honeySharedData.getState<Boolean>("IsShowDropTargetBar")?.value = true
    }

    // Clears the same flag, if the state exists.
    private fun hideDragTargetBar() {
        honeySharedData.getState<Boolean>("IsShowDropTargetBar")?.value = false
    }

    // Hides a newly changed app when game hiding is on and the package is in the game list. The
    // check runs on the default dispatcher, and the hiding runs on the main dispatcher.
    private fun hideAppIfNeeded(componentKey: ComponentKey) {
        viewModelScope.launch(defaultDispatcher) {
            // Only the exact value 1 counts as hidden mode.
            val isHiddenMode = globalSettingsDataSource.get(GlobalSettingKeys.GAME_HIDDEN_ENABLED).value == 1
            if (isHiddenMode && gamePackageSource.getGameAppList().contains(
                    PackageKey(componentKey.packageName, componentKey.user)
                )
            ) {
                // List changes are moved back to the main dispatcher.
                withContext(mainDispatcher) {
                    hideApps(HiddenType.GAME, listOf(componentKey))
                }
            }
        }
    }

    // Removes grid apps that match the keys, marks them hidden, and applies the change to the
    // other display when needed. Removed items are reported to dataObserver.
    fun hideApps(hiddenType: HiddenType, hideList: List<ComponentKey>) {
        val oldItems = ArrayList<FreeGridItem>()
        hideList.forEach { componentKey ->
            _items.filter { it.item is AppItem && (it.item as AppItem).component == componentKey }.forEach {
                _items.remove(it)
                if (it is FreeGridItem.App) {
                    oldItems.add(it)
                    freeGridRepository.updateHidden(it, hiddenType)
                } else return
            }
        }

        // Runs after the list changes.
        hideForAcrossApps(hiddenType, hideList)
        // Only items marked hidden are reported.
        dataObserver.notifyItemsRemoved(oldItems)
    }

    // Applies the hidden state to the workspace of the other display when cover and main are not synced.
    private fun hideForAcrossApps(hiddenType: HiddenType, hideList: List<ComponentKey>) {
        // Applies only to GAME hiding, on builds supporting cover home, when cover and main are
        // not synced.
        if (hiddenType == HiddenType.GAME && Rune.SUPPORT_FOLDABLE_COVER_HOME && !coverSyncHelper.isCoverMainSyncEnabled()) {
            val displayType = if (coverSyncHelper.getCurrentDisplay() == DisplayType.COVER) {
                DisplayType.MAIN
            } else {
                DisplayType.COVER
            }

            // Finds the other display's workspace by type and reference package; returns if none
            // exists.
            val honeyWorkSpace = honeyDataSource.getHoneyGroupData(
                HoneyType.WORKSPACE.type,
                displayType = displayType,
                refPackage = "com.samsung.android.app.fentavex"
            ).firstOrNull() ?: return

            // All pages of that workspace are passed as containers.
            val acrossScreenPageIds = honeyDataSource.getHoneyGroupData(
                containerId = honeyWorkSpace.id,
                displayType = displayType
            ).map { it.id }

            // Each component is marked hidden across those pages by its short component string.
            hideList.forEach { componentKey ->
                freeGridRepository.updateHiddenByContainer(
                    component = componentKey.componentName.flattenToShortString(),
                    containerIds = acrossScreenPageIds,
                    type = hiddenType
                )
            }
        }
    }

    // Adds apps to a home folder.
    suspend fun addFolderItem(data: AddFolderItemEventData) {
        addFolderItemForHomeApps(data)
    }

    // Adds a sticker after the operator accepts its type and the page exists. Text and container
    // stickers are built directly, bitmaps and resource names become image stickers, and any other
    // payload is ignored.
    fun addStickerItem(data: AddStickerItemEventData, pageRank: Int) {
        val isAcceptance = stickerOperator.isAcceptable(
            uiContext, data.stickerType
        )
        // A refused type adds nothing.
        if (!isAcceptance) return
        val page = getPageIdByRank(pageRank)
        // An unknown page rank adds nothing.
        if (page == -1) return

        // Stickers record the orientation they were created in; loadStickerItems later filters on
        // it.
        val orientation = StickerOperator.getOrientation(context)
        // A non-string payload gives an empty text.
        if (data.stickerType == StickerType.TEXT) {
            val item = StickerItem(
                id = -1,
                type = StickerType.TEXT,
                orientation = orientation,
                image = null,
                text = data.stickerItem as? String ?: "",
                select = data.select,
                fontName = data.fontName,
            )
            // Id -1 combined with update=false makes this an insert with a new id.
            updateOrInsertItem(item, page, data.position.x, data.position.y)
            return
        } else if (data.stickerType == StickerType.CONTAINER) {
            val item = StickerItem(
                id = -1,
                type = data.stickerType,
                orientation = orientation,
                image = null
            )
            // A container sticker has no image.
            updateOrInsertItem(item, page, data.position.x, data.position.y)
            return
        } else {
            // Bitmap payloads become BITMAP stickers, and String payloads are treated as resource
            // ids.
            val it = data.stickerItem
            info("addStickerItem data=$it")
            // Content URI and free-content flag come only with bitmaps.
            if (it is Bitmap) {
                StickerItem(
                    id = -1,
                    type = StickerType.BITMAP,
                    orientation = orientation,
                    image = it,
                    contentUri = data.contentUri,
                    isFreeContent = data.isFreeContent,
                )
            } else if (it is String) {
                // A resource sticker carries no image.
                StickerItem(
                    id = -1,
                    type = StickerType.RESOURCE,
                    orientation = orientation,
                    image = null,
                    resourceId = it,
                ).apply {
                    // Each axis of the maximum size is overridden only when the given value is
                    // positive.
                    when {
                        data.maxSize.x > 0 -> maxSize.x = data.maxSize.x
                    }
                    when {
                        data.maxSize.y > 0 -> maxSize.y = data.maxSize.y
                    }
                }
            } else return
        }.also { updateOrInsertItem(it.apply { select = data.select }, page, data.position.x, data.position.y) }
    }

    // No search happens: the item is updated to the requested cell and span, and that cell is
    // returned unchanged.
    fun findPositionForExpandedFolder(
        itemId: Int,
        targetCell: android.graphics.Point,
        targetSpan: android.graphics.Point,
        targetPageIndex: Int,
    ): android.graphics.Point {
        // The page arrives as an index and is mapped to an id inside updateChangedSpannableItem.
        updateChangedSpannableItem(targetPageIndex, targetCell, targetSpan, itemId)
        return targetCell
    }

    // Emits each app to the folder's last rank, marking it for insertion and tagging it as a
    // suggestion or a picker addition, then asks the folder to refresh. A missing folder returns.
    private suspend fun addFolderItemForHomeApps(folderEventData: AddFolderItemEventData) {
        val folder = getWorkspaceItem(folderEventData.folderId)
        folder ?: return
        // Apps are added in the order they appear in the event data.
        folderEventData.items.forEach {
            // Every entry is created as an app with id -1.
            val app = iconItemDataCreator.createAppItem(-1, it) as AppItem
            (folder.item as FolderItem).folderEvent.addItemToLastRank.emit(
                FolderItem.AddItemToLastRank(
                    iconItem = app,
                    updateIcon = false,
                    insertDb = true,
                    addBy = if (folderEventData.isSuggestionItem ) {
                        FolderItem.AddBy.SUGGESTION
                    } else {
                        FolderItem.AddBy.APP_PICKER
                    }
                )
            )
        }
        (folder.item as FolderItem).folderEvent.notifyItemChanged.emit(Unit)
    }

    // Queues the operation while a removal animation runs. Otherwise it dispatches by type, cleans
    // invalid hidden rows for removals, changes and shortcut changes, and records dirty packages
    // for additions, changes and availability changes.
    suspend fun handlePackageEvent(packageOperation: PackageOperation) {
        // Queued operations are drained by endRemoveAnimation.
        if (isIconRemoveAnimationRunning) {
            info("handlePackageEvent: animation is running! So, operation is postponed.")
            pendingPackageOperations.add(packageOperation)
            return
        }

        // Each branch runs its cleanup after the main handling.
        when (packageOperation) {
            is PackageOperation.Removed -> handlePackageRemoved(packageOperation).also {
                freeGridRepository.deleteInvalidHiddenItem(packageOperation.packageName)
            }
            is PackageOperation.Added -> handlePackageAdded(packageOperation).also {
                addDirtyPackage(packageOperation.packageName)
            }
            is PackageOperation.ShortcutChanged -> {
                // The hidden row cleanup runs on the IO dispatcher.
                viewModelScope.launch(ioDispatcher) {
                    freeGridRepository.deleteInvalidHiddenItem(packageOperation.packageName)
                }
                // Shortcut checks run on the default dispatcher against a snapshot of the list.
                viewModelScope.launch(defaultDispatcher) {
                    // toList takes the snapshot, so list changes on the main thread do not affect
                    // the iteration.
                    handleShortcutChanged(items.toList(), packageOperation)
                    // The dirty package is recorded back on viewModelScope.
                    viewModelScope.launch {
                        addDirtyPackage(packageOperation.packageName)
                    }
                }
            }
            is PackageOperation.Changed -> handlePackageChanged(packageOperation).also {
                freeGridRepository.deleteInvalidHiddenItem(packageOperation.packageName)
                addDirtyPackage(packageOperation.packageName)
            }
            is PackageOperation.Available -> packageEventOperator.handlePackageAvailable(
                items,
                packageOperation
            ).run {
                packageOperation.packageNames?.forEach {
                    addDirtyPackage(it)
                }
            }
            is PackageOperation.Unavailable -> packageEventOperator.handlePackageUnavailable(
                items,
                packageOperation
            ).run {
                packageOperation.packageNames?.forEach {
                    addDirtyPackage(it)
                }
            }
            is PackageOperation.Suspended -> packageEventOperator.handlePackageSuspended(
                items,
                packageOperation
            ).run {
                packageOperation.packageNames.forEach {
                    addDirtyPackage(it)
                }
            }
        }
    }

    // Each removed item is flagged for the removal animation, taken off the list, its widget host
    // id released, and its row deleted.
    private fun handlePackageRemoved(packageOperation: PackageOperation.Removed) {
        // The operator decides which items belong to the removed package.
        packageEventOperator.handlePackageRemoved(items, packageOperation) {
            if (it.isNotEmpty()) {
                info("Package removed : ${it.joinToString(transform = { item -> "${item.item}" })}")
            }
            it.forEach { item ->
                setRemoveAnimation(item)
                _items.remove(item)
                if (item is FreeGridItem.Widget) {
                    deleteAppWidget(item, "package removed")
                }
                freeGridRepository.delete(item,"package removed")
            }
        }
    }

    // When the operator asks for removal, the promise item the installed app replaces leaves the
    // list and the repository; otherwise the promise item is updated from the data source.
    private suspend fun handlePackageAdded(packageOperation: PackageOperation.Added) {
        // The last two callbacks are left empty.
        packageEventOperator.handlePackageAdded(
            items,
            packageOperation,
            { appItem, removeItem ->
                if (removeItem) {
                    // Drop the promise item that the installed app replaces
                    items.find { it.id == appItem.id }?.run {
                        _items.remove(this)
                        freeGridRepository.delete(this,"remove promise item when package add")
                    }
                } else {
                    appItem.updatePromiseItem(honeyDataSource)
                }
            },
            { },
            { }
        )
    }

    // Changed components may hide new game apps, promise items are refreshed, updated items are
    // persisted, and removed items are deleted and animated out, closing any open quick option.
    private suspend fun handlePackageChanged(packageOperation: PackageOperation.Changed) {
        // Non-main activities are allowed for this handling.
        packageEventOperator.handlePackageChanged(
            items = items,
            event = packageOperation,
            allowNonMainActivity = true,
            extraAddedOperation = { info ->
                hideAppIfNeeded(ComponentKey(info.componentName, info.user))
            },
            promisedItemOperator = { appItem ->
                appItem.updatePromiseItem(honeyDataSource = honeyDataSource)
            },
            iconUpdatePostOperator = {},
            extraUpdatedOperation = {
                freeGridRepository.update(it)
            },
            extraRemovedOperation = {
                info("Package changed [REMOVED] : $it")
                if (quickOptionController.isShowQuickOption) {
                    // Closed before the item disappears.
                    quickOptionController.close()
                }

                freeGridRepository.delete(it, "package changed")
                setRemoveAnimation(it)
                _items.remove(it)
            }
        )
    }

    // Updates changed shortcut rows directly; removals go back to viewModelScope because this runs
    // on the default dispatcher.
    private fun handleShortcutChanged(
        list: List<FreeGridItem>,
        packageOperation: PackageOperation.ShortcutChanged
    ) {
        // list is the snapshot taken by the caller.
        packageEventOperator.handleShortcutChanged(
            items = list,
            event = packageOperation,
            changeShortcutOperation = {
                freeGridRepository.update(it)
            },
            removeShortcutOperation = {
                viewModelScope.launch {
                    _items.remove(it)
                }
            }
        )
    }

    // Builds the launch intent for a deep shortcut from its package, id and activity, starting in
    // a new task.
    internal fun getShortcutIntent(shortcutInfo: ShortcutInfo): Intent {
        return Intent(Intent.ACTION_MAIN)
            .addCategory("com.android.launcher3.DEEP_SHORTCUT")
            .setPackage(shortcutInfo.`package`)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            .putExtra("shortcut_id", shortcutInfo.id)
            .setComponent(shortcutInfo.activity)
    }

    // replay 0 with one buffer slot: an emission with no collector is lost, and a second emission
    // while the slot is full suspends.
    private fun <T> sharedFlow() = MutableSharedFlow<T>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    // Handles workspace events from external callers: adding a stored app, folder, shortcut or
    // widget, removing widgets or shortcuts from the list, or removing a page. Added items with an
    // invalid position are placed automatically.
    private fun initExternalMethodEvent() {
        externalMethodEventSource.event.onEach { event ->
            if (event.target != ExternalMethodTarget.WORKSPACE) return@onEach
            // Pages created by the caller are listed by rank, and the list is empty when absent.
            val addedPage = event.getIntList("addedPage") ?: intArrayOf()
            // A null result means nothing to add.
            val item: FreeGridItem? = with(event) {
                when (actionType) {
                    ExternalMethodActionType.ADD_ITEM -> {
                        // A missing row ends handling of this event.
                        val itemData = honeyDataSource.getHoneyData(itemId) ?: run {
                            warn("item is not exist in DB. $event")
                            return@onEach
                        }

                        when (itemData.type) {
                            ItemType.APP -> {
                                // component!! throws when an app row has no component.
                                val componentName = ComponentKey(itemData.component!!, itemData.profileId).componentName
                                // A disabled component's row is deleted and nothing is added.
                                if (!PackageUtils.isComponentEnabled(context, componentName)) {
                                    honeyDataSource.deleteItem(itemData, "$componentName is not enabled!")
                                    warn("$componentName is not enabled!")
                                    return@with null
                                }

                                // Container, position X and position Y come from the event, not
                                // from the row.
                                val appItem = appItemCreator.create(itemId, itemData, ComponentKey(itemData.component!!, itemData.profileId))
                                FreeGridItem.App(
                                    appItem,
                                    getInt("containerId"),
                                    getInt("positionX"),
                                    getInt("positionY")
                                )
                            }

                            ItemType.FOLDER -> {
                                // Children are rebuilt from rows with their ranks; invalid child
                                // rows are deleted through onInvalid.
                                val children = mutableMapOf<IconItem, Int>()
                                // Every row whose container is this folder is read.
                                honeyDataSource.getHoneyData(containerType = ContainerType.FOLDER, containerId = itemData.id).forEach {
                                    freeGridRepository.createItem(item = it, onInvalid = { reason ->
                                        honeyDataSource.deleteItem(it, reason)
                                    }).takeIf { folderCallback ->
                                        folderCallback is BaseItem
                                    }?.let { baseItem ->
                                        children[baseItem as IconItem] = it.rank
                                    }
                                }
                                // A folder with no valid child is not added.
                                if (children.isEmpty()) {
                                    warn("Folder children is empty!")
                                    return@with null
                                }
                                // The rebuilt folder's remove callback does nothing.
                                FreeGridItem.Folder(
                                    iconItemDataCreator.createFolderItem(
                                        id = itemData.id,
                                        label = itemData.title.toString(),
                                        children = children,
                                        folderRemoveCallback = { _, _ -> }
                                    ),
                                    getInt("containerId"),
                                    getInt("positionX"),
                                    getInt("positionY")
                                )
                            }

                            // Only results that are BaseItem become shortcut items.
                            ItemType.SHORTCUT -> {
                                (freeGridRepository.createItem(item = itemData)
                                    .takeIf { it is BaseItem }?.let {
                                        FreeGridItem.Shortcut(
                                            it as ShortcutItem,
                                            getInt("containerId"),
                                            getInt("positionX"),
                                            getInt("positionY")
                                        )
                                    })
                            }

                            // The widget keeps its stored host id and span.
                            ItemType.WIDGET -> {
                                FreeGridItem.Widget(
                                    id = itemData.id,
                                    appWidgetId = itemData.appWidgetId,
                                    component = itemData.component!!,
                                    spanX = itemData.spanX,
                                    spanY = itemData.spanY,
                                    pageId = getInt("containerId"),
                                    x = getInt("positionX"),
                                    y = getInt("positionY"),
                                    user = UserHandleWrapper.getUserHandle(itemData.profileId),
                                )
                            }

                            else -> null
                        }
                    }
                    // Only the list changes here; the rows are left as they are.
                    ExternalMethodActionType.REMOVE_WIDGET, ExternalMethodActionType.REMOVE_SHORTCUT -> {
                        // A missing id list removes nothing.
                        val idList = getIntList("IdList")?.toList() ?: emptyList()
                        if (idList.isNotEmpty()) {
                            val removeList = items.filter { item -> idList.contains(item.id) }
                            removeList.forEach {
                                _items.remove(it)
                            }
                        }

                        null
                    }

                    // The container id is taken as the page id.
                    ExternalMethodActionType.REMOVE_PAGE -> {
                        val pageId = getInt("containerId")
                        removePageWithItems(pageId, "remove page by external method")
                        null
                    }

                    else -> {
                        warn("not supported ExternalMethodActionType. $event")
                        null
                    }
                }
            }

            // Items without a valid position are placed by addRemainItem and skip the page and add
            // steps below.
            item?.let { item ->
                info("add item by external method : $item")
                // Placement also adds the item to the list.
                if (isInvalidItem(item)) {
                    addRemainItem(item)
                    return@let
                }

                // Page views are created before the item is added to one.
                if (!addedPage.isEmpty()) {
                    addedPage.indices.forEach {
                        insertNewPage(addedPage[it])
                    }
                }

                // Items marked add_by_postposition are not added here.
                if (!event.getBoolean("add_by_postposition")) {
                    _items.add(item)
                }
            }

            info("externalMethodEventSource $event")
        }.launchIn(viewModelScope)
    }

    // Package events are pended while loading or dragging, and handled directly otherwise.
    private fun initPackageUpdateEvent() {
        freeGridRepository.packageUpdateEvent.onEach {
            // Pended events run through runPendingPackageOperation after a load or at the end of a
            // state change.
            if (loading.value || isPendingPackageUpdateEventState()) {
                packageEventOperator.pendingPackageOperation(it)
                return@onEach
            }
            handlePackageEvent(it)
        }.launchIn(viewModelScope)
    }

    // Only the Drag state pends updates.
    private fun isPendingPackageUpdateEventState() =
        changedHoneyState is HomeScreen.Drag

    // Adds a pair-apps shortcut broadcast to home. Only extras with add_app_pair_to equal to 1 are
    // handled, and when editing is locked a toast is shown instead.
    private fun initPairAppsEvent() {
        broadcastDispatcher.invoke("com.samsung.android.multiwindow.ADD_PAIR_APP_SHORTCUT_LAUNCHER").onEach { intent ->
            val pairTo = intent.getIntExtra("add_app_pair_to", -1)
            // Any other target value, including a missing extra read as -1, is ignored.
            if (pairTo != 1) {
                return@onEach
            }
            // Locked layouts show a toast and add nothing.
            if (EditLockPopup.isEditLock(context)) {
                val toastMessage =
                    context.resources.getString(R.string.home_screen_layout_is_locked)
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
                return@onEach
            }
            // An intent that cannot form an item adds nothing.
            PairAppsItem.createItem(intent, -1)?.run {
                val toastMessage =
                    context.resources.getString(R.string.add_pair_added_on_home_screen)
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
                addToHome(listOf(BaseItemWithInsertInfo(this)), defaultPageRank)
            }
        }.launchIn(viewModelScope)
    }

    // Adds an icon for an app whose install session was committed, when the model flag or
    // automatic adding allows it and the installer rule does not forbid it. Only user-initiated
    // installs of apps not yet on home are added.
    private fun initSessionCommitEvent() {
        broadcastDispatcher.invoke(PackageInstaller.ACTION_SESSION_COMMITTED).onEach { intent ->
            val sessionInfo = intent.getParcelableExtra<PackageInstaller.SessionInfo>(
                PackageInstaller.EXTRA_SESSION,
                PackageInstaller.SessionInfo::class.java
            )
            // Check Store GSS Setting value.
            if ((Rune.MODEL_SUPPORT_GALAXY_STORE_ADD_SHORTCUT_TO_HOME || isEnabled()) &&
                !(Rune.MODEL_SUPPORT_GALAXY_STORE_ADD_SHORTCUT_TO_HOME &&
                        newAppShortcutToHomeNotAllowed(sessionInfo?.installerPackageName))
            ) {
                // The user comes from the broadcast itself, not from the session.
                val intentUser =
                    intent.getParcelableExtra<UserHandle>(Intent.EXTRA_USER, UserHandle::class.java)

                // Both the session and the user must be present.
                if (sessionInfo == null || intentUser == null) {
                    info("onReceive() invalid intent or info : $sessionInfo, user : $intentUser")
                    return@onEach
                }

                // Non-user installs are skipped.
                if (sessionInfo.installReason != PackageManager.INSTALL_REASON_USER) {
                    info("onReceive() is not enabled, reason : ${sessionInfo.installReason}")
                    return@onEach
                }

                val packageName = sessionInfo.appPackageName
                val userHandle = sessionInfo.user

                // An existing icon for the package and user stops the addition.
                if (packageName != null && isExistItem(packageName, userHandle)) {
                    info("$packageName already exists on Home screen so no need to add another app")
                } else {
                    if (EditLockPopup.isEditLock(context)) {
                        val toastMessage =
                            context.resources.getString(R.string.home_screen_layout_is_locked)
                        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
                        return@onEach
                    }
                    info("onReceive() Session Commit: ${sessionInfo.appPackageName}")

                    // The first launcher activity of the package for that user becomes the icon.
                    val launcherApps = context.getSystemService(LauncherApps::class.java)
                    // A package without a launcher activity adds nothing.
                    launcherApps.getActivityList(null, intentUser)
                        .firstOrNull { it.componentName.packageName == sessionInfo.appPackageName }
                        ?.run {
                            val componentKey = ComponentKey(componentName, user)
                            // Inserted in the repository first, then placed on the grid.
                            val item = freeGridRepository.insert(componentKey) as FreeGridItem.App
                            addRemainItem(item)
                            val toastMessage = context.resources
                                .getString(R.string.shortcut_to_added_on_home_screen)
                                .format(item.item.label.value)
                            // Under RTL the message is prefixed with a right-to-left mark.
                            Toast.makeText(
                                context,
                                if (isRTL()) "\u200F$toastMessage" else toastMessage,
                                Toast.LENGTH_SHORT
                            ).show()
                            // Snaps to the new page only in Normal.
                            snapToPageIfNeeded(item.pageId)
                        }
                }
            }
        }.launchIn(viewModelScope)
    }

    // The automatic new-app adding setting.
    private fun isEnabled() =
        commonSettingsDataSource.addNewAppAutomatic.value

    // Wraps the store setting check.
    private fun isGssSettingsEnabled(): Boolean {
        return isAddIconToHomeFromGalaxyStoreEnabled()
    }

    // Enabled unless the setting value is exactly 0; a null value counts as enabled.
    private fun isAddIconToHomeFromGalaxyStoreEnabled(): Boolean {
        // The cast to Int? allows a missing value.
        val store = globalSettingsDataSource.get(
            GlobalSettingKeys.SYSTEM_SETTINGS_GALAXY_STORE_ADD_ICON_TO_HOME
        ).value as Int?
        return store != 0
    }

    // True when neither rule allows the installer: automatic adding with the first installer
    // identifier, or the store setting with the second. A null installer becomes the string
    // "null", which matches neither.
    private fun newAppShortcutToHomeNotAllowed(installer: String?): Boolean {
        return ((!isEnabled() ||
                !ComponentConstants.isEquals("Y29tLmFuZHJvaWQudmVuZGluZw==", installer.toString())) &&
                (!isGssSettingsEnabled() ||
                        !ComponentConstants.isEquals("Y29tLnNlYy5hbmRyb2lkLmFwcC5zYW1zdW5nYXBwcw==", installer.toString())))
    }

    // Applies an OMC refresh event, then deletes each removed row and takes matching app items off
    // the list.
    private fun initOmcUpdateEvent() {
        honeySharedData.getEvent<OMCRefreshEventData>("UpdateOMCItems")?.onEach { omcRefreshData ->
            omcRefreshData.executeUpdate(context, honeyDataSource, items, OmcUpdateLogger(this@FreeGridViewModel))

            // Removed rows are deleted even when no grid item matches them.
            omcRefreshData.removed.forEach { removedData ->
                honeyDataSource.deleteItem(removedData, "omc Item removed")

                items.filter {
                    it.item is AppItem
                }.filter {
                    it.item.id == removedData.id
                }.forEach {
                    items.remove(it)
                    info("removeChangedItem : ${it.item}")
                }
            }
        }?.launchIn(viewModelScope)
    }

    // Collects change dialer events only when the operator supports the change.
    private fun initChangeDialerEvent() {
        // Unsupported builds never collect the event.
        if (changeDialerOperator.isSupportChangeTDialer()) {
            honeySharedData.getEvent<ChangeDialerEventData>("ChangeDialer")
                ?.onEach { event ->
                    changeDialer(event.folderId, event.itemId)
                }
                ?.launchIn(viewModelScope)
        }
    }

    // Answers style requests for another context's display device type using the current common
    // style.
    private fun initRequestUpdateWorkspaceItemStyleEvent() {
        honeySharedData.getEvent<Context>("RequestUpdateWorkspaceIconSize")
            ?.onEach { eventContext ->
                commonItemStyle.value?.let { notifyStyle ->
                    info("requested update freegrid icon size ${notifyStyle.itemSize}")
                    notifyChangedAppItemStyle(notifyStyle, eventContext.getDisplayDeviceType())
                }
            }
            ?.launchIn(viewModelScope)
    }

    // Reacts to apps button and sticker preference changes on builds with home up support.
    private fun initHomeUpEvent() {
        // Builds without support register none of these listeners.
        if (!Rune.SUPPORT_HOME_UP) return

        // Removes the first apps button from the repository and the list, and reports it.
        fun deleteAppsButton() {
            _items.firstOrNull { item ->
                item.item is AppsButtonItem
            }?.let { appsButtonItem ->
                freeGridRepository.delete(appsButtonItem, "remove apps button item")
                _items.remove(appsButtonItem)
                dataObserver.notifyItemsRemoved(listOf(appsButtonItem))
            }
        }

        // Turning the apps button off removes it.
        preferenceDataSource.appsButton.onEach {
            if (!it) {
                deleteAppsButton()
            }
        }.launchIn(viewModelScope)

        // A button that may not move is removed as well.
        preferenceDataSource.homeUp.appsButton.onEach {
            if (!it.allowToMove) {
                deleteAppsButton()
            }
        }.launchIn(viewModelScope)

        // drop(1) skips the value present at collection start, so only later changes act.
        preferenceDataSource.homeUp.sticker
            .drop(1)
            .onEach {
                _stickerEnabled.value = it.enabled
                // When enabled with a timestamp, the screen goes to Normal and then to item edit.
                if (it.enabled && it.showListTimeStamp > 0L) {
                    honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal)
                    withContext(Dispatchers.IO) {
                    }
                    honeyScreenManager.gotoScreenWithAnimation(HomeScreen.FreeGridItemEdit)
                }

                // Enabling loads the stored stickers; disabling removes stickers from the list and
                // reports them.
                if (it.enabled) loadStickerItems()
                else {
                    // Collected first, so the report lists everything removed.
                    val needRemoveList = mutableListOf<FreeGridItem>()
                    _items.filter { item -> item.item is StickerItem }
                        .forEach { sticker ->
                            _items.remove(sticker)
                            needRemoveList.add(sticker)
                        }

                    if (needRemoveList.isNotEmpty())
                        dataObserver.notifyItemsRemoved(needRemoveList)
                }
            }
            .launchIn(viewModelScope)
    }

    // Adds the stored stickers whose restored field equals the current orientation.
    private fun loadStickerItems() {
        val itemList = mutableListOf<FreeGridItem.Sticker>()
        val orientation = StickerOperator.getOrientation(context)
        // Only stickers of the current orientation are loaded.
        honeyDataSource.getHoneyData(ItemType.STICKER)
            .filter { param -> param.restored == orientation }
            .forEach {
                val item = FreeGridItem.Sticker.create(it)
                itemList.add(item)
                _items.add(item)
            }
    }

    // Reloads stickers when the feature is on, with the reloading flag raised only during the
    // synchronous reload.
    fun reloadStickerItem() {
        if (preferenceDataSource.homeUp.sticker.value.enabled) {
            // Observers see true, then false once the reload finishes.
            _stickerReloading.value = true
            stickerOperator.clearStickers()
            // All sticker items leave the list before the reload.
            _items.removeIf { item -> item.item is StickerItem }
            loadStickerItems()
            _stickerReloading.value = false
        }
    }

    // Comes from systemController.
    fun getFragmentManager(): FragmentManager? {
        return systemController.getFragmentManager()
    }

    // May return null when systemController creates no dialog.
    fun createColorPicker(
        currentColor: Int,
        recentlyUsedColors: IntArray,
        action: (Int) -> Unit,
    ): AppCompatDialog? {
        return systemController.createColorPicker(currentColor, recentlyUsedColors, action)
    }

    // Swaps the dialer component through the operator; when anything changed, the badge updates
    // and a containing folder is refreshed.
    private suspend fun changeDialer(folderId: Int, itemId: Int) {
        val item = changeDialerOperator.changeComponent(
            items, folderId, itemId
        )
        // A null result means nothing changed.
        item ?: return

        // The badge is updated right away.
        packageEventOperator.updateBadgeDirectly(item)
        if (folderId != -1) {
            notifyFolderItemsChanged(folderId)
        }
    }

    // Snaps to the page only in Normal, after SNAP_DELAY_TIME.
    private fun snapToPageIfNeeded(pageId: Int) {
        // Other states are left on their current page.
        if (changedHoneyState != HomeScreen.Normal) return
        viewModelScope.launch {
            delay(SNAP_DELAY_TIME)
            val currentPageRank = getPageRankById(pageId)
            snapToPage.invoke(currentPageRank, true, null)
        }
    }

    // Starts queuing package operations and cancels any scheduled drain.
    fun startRemoveAnimation() {
        isIconRemoveAnimationRunning = true
        // A cancelled drain leaves its operations queued for the next one.
        pendingPackageOperationJob?.cancel()
        pendingPackageOperationJob = null
    }

    // Schedules the drain of queued package operations after RESTART_PENDING_JOB_DELAY; a new
    // animation within that time cancels it.
    fun endRemoveAnimation() {
        isIconRemoveAnimationRunning = false
        // The job clears its own reference when it runs.
        pendingPackageOperationJob = viewModelScope.launch {
            delay(RESTART_PENDING_JOB_DELAY)
            pendingPackageOperationJob = null
            // Checked again after the delay, in case another animation started.
            if (!isIconRemoveAnimationRunning && pendingPackageOperations.isNotEmpty()) {
                info(
                    "start pending operations." +
                        " size = ${pendingPackageOperations.size}"
                )
                // Handed to the operator in the order they were queued in.
                pendingPackageOperations
                    .forEach {
                        packageEventOperator.pendingPackageOperation(it)
                    }
                // Cleared only after every operation has been handed to the operator.
                pendingPackageOperations.clear()
                // Runs the handed operations through handlePackageEvent.
                runPendingPackageOperation()
            }
        }
    }

    // Saves the resized cell and span, then asks a stacked widget to refresh.
    fun endWidgetResize(
        pageIndex: Int,
        cell: Point,
        cellSpan: Point,
        itemId: Int
    ) {
        // The page arrives as an index and is mapped to an id.
        updateChangedSpannableItem(pageIndex, cell, cellSpan, itemId)
        // Only StackedWidgetItem instances emit the update.
        existOrNotExistOperation(
            _items,
            { it.id == itemId },
            {
                if (it is StackedWidgetItem) {
                    viewModelScope.launch { emitUpdateStackedWidget(itemId) }
                }
            }
        )
    }

    // The operator calls handlePackageEvent for each pended operation.
    private fun runPendingPackageOperation() {
        packageEventOperator.runPendingPackageOperation(
            TAG,
            viewModelScope,
            ::handlePackageEvent
        )
    }

    // Runs and clears the operation once.
    private fun runPendingWidgetUpdateOperation() {
        pendingWidgetUpdateOperation?.invoke()
        pendingWidgetUpdateOperation = null
    }

    // A later call replaces an earlier one.
    fun setPendingWidgetUpdateOperation(updateOperation: () -> Unit) {
        pendingWidgetUpdateOperation = updateOperation
    }

    // Builds a grid item from a stored row for moving. A missing row gives null, and the result is
    // null if the build does not set it.
    suspend fun createBaseItemForMove(itemId: Int): FreeGridItem? {
        val honeyItem = honeyDataSource.getHoneyData(itemId)
        if (honeyItem == null) {
            warn("item is not exist in DB. $itemId")
            return null
        }
        // A reference holder carries the result out of the coroutine.
        val newItem = Ref.ObjectRef<FreeGridItem?>()
        // The item is built in viewModelScope and join waits for it; if that job is cancelled,
        // join still returns and the result stays null.
        viewModelScope.launch {
            FreeGridViewModelCreateBaseItemForMove2(honeyItem, newItem, this@FreeGridViewModel, itemId)()
        }.join()
        return newItem.element
    }

    // Starts every event listener, except in preview. Each call starts new collectors, so calling
    // it twice handles each event twice.
    fun initEventListener() {
        if (isPreview) return
        initPackageUpdateEvent()
        initExternalMethodEvent()
        initPairAppsEvent()
        initOmcUpdateEvent()
        initSessionCommitEvent()
        initChangeDialerEvent()
        initInstallSessionEvent()
        initRequestUpdateWorkspaceItemStyleEvent()
        initHomeUpEvent()
    }

    // Fold models only; skipped while any folder is on the grid.
    internal fun addDirtyPackage(packageName: String) {
        // Non-fold models never record dirty packages.
        if (!ModelFeature.isFoldModel()) return
        // Any folder on the grid skips recording.
        val folders = items.filterIsInstance<FreeGridItem.Folder>()
        if (folders.isNotEmpty()) {
            return
        }
        // Passed on to the view callback.
        addCurrentDirtyPackage(packageName)
    }

    // Keeps drag items that have a stored row or that come from history.
    fun getValidItems(dragItems: ArrayList<DragItem>): ArrayList<DragItem> {
        return ArrayList(dragItems.filter {
            //item is exist in Database
            honeyDataSource.getHoneyData(it.item.id) != null
                    || it.fromType?.from(HoneyType.HISTORY) ?: false
        })
    }

    // Reads the drag info from the event's clip data.
    fun setDragInfo(event: DragEvent) {
        dragInfo = clipDataHelper.getDragInfo(event)
    }

    // With drag info held: records the drop point, clears the clip data and workspace drag item,
    // hides the drop bar, notifies the drop, then forgets the info.
    fun endDrag(event: DragEvent) {
        dragInfo?.let {
            info("endDrag, from? ${it.fromType}")
            // Coordinates are truncated to integers.
            dropPoint = Point(event.x.toInt(), event.y.toInt())
            clipDataHelper.clearDragInfo()
            clipDataHelper.clearDragItem(HoneyType.WORKSPACE)
            hideDragTargetBar()
            notifyDrop()
            dragInfo = null
        }
    }

    // A tool other than the common one is closed first; otherwise a selection is cleared;
    // otherwise the screen returns to Normal.
    fun onOutsideOfStickerClicked() {
        info("onOutsideOfStickerClicked")
        // Closing a tool also vibrates.
        if (_editToolShowing.value != EditToolDisplay.COMMON_EDIT_TOOL) {
            vibratorUtil.performHapticFeedbackBackground()
            _editToolShowing.value = EditToolDisplay.COMMON_EDIT_TOOL
            return
        }
        // The selection is read for the current page only.
        if (stickerOperator.getSelectedItems(dataObserver.currentPageId).isNotEmpty()) {
            stickerOperator.deselectAll()
        } else {
            honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal)
        }
    }

    /**
     * When multiple free grid properties are changed, all the items are updated
     * at once by using this function.
     */
    fun updateFreeGridProperty(infos: List<FreeEditInfo>, updateHistory: Boolean = true) {
        // The list size is logged.
        info("updateFreeGridProperty, ${infos.size}")
        // Ids not on the grid are dropped from the change check.
        val itemWithFreeEditInfoList = infos.mapNotNull { freeEditInfo ->
            getWorkspaceItem(freeEditInfo.id)?.let { item -> item to freeEditInfo }
        }

        // Only a real change runs the action; it receives every info, including ids dropped above.
        if (itemWithFreeEditInfoList.hasAnyChange()) {
            UpdateFreeGridPropertyAction(updateHistory, infos, this)()
        } else {
            info("skip - no change")
        }
    }

    // True if any item differs from its info.
    private fun List<Pair<FreeGridItem, FreeEditInfo>>.hasAnyChange(): Boolean {
        return any { (item, freeEditInfo) -> !item.hasSameInfo(freeEditInfo) }
    }

    /**
     * Adds the workspace items of [freeEditInfoList] to the [freeEditHistoryManager]
     */
    fun addHistory(freeEditInfoList: List<FreeEditInfo>) {
        // Only ids on the grid are recorded.
        freeEditHistoryManager.addHistory(freeEditInfoList.mapNotNull { freeEditInfo ->
            getWorkspaceItem(freeEditInfo.id)
        })
    }

    // Turns (id, elevation) pairs into edit infos for listed items and applies them with history.
    fun updateItemElevation(list: List<Pair<Int, Int>>) {
        info("updateItemElevation, list = $list")
        val freeEditInfos = list.mapNotNull { (id, elevation) ->
            info("updateItem, id = $id, elevation = $elevation")
            val item = getWorkspaceItem(id)
            item?.run { FreeEditInfo(id = id, elevation = elevation) }
        }
        updateFreeGridProperty(freeEditInfos)
    }

    // Updates the count and the size and rotation flags from the selected views.
    fun onSelectedItemChanged() {
        with(stickerOperator.getSelectedViews()) {
            _selectedItemCount.value = size
            onUpdateSelectedItemState(this)
        }
    }

    /* Method description
     * If at least one selected item is sizeChanged, set true
     * If at least one selected item is rotationChanged, set true
     */
    fun onUpdateSelectedItemState(selectedStickers: List<StickerView>) {
        // Size
        _hasChangedSizeOfSelectedItem.value = selectedStickers.any {
            // Unknown ids count as resized, because isDefaultSize returns false for them.
            !isDefaultSize(it)
        }

        // Rotation
        _hasChangedRotationOfSelectedItem.value = selectedStickers.any {
            // A missing item or any non-zero angle counts as rotated.
            val workspaceItem = getWorkspaceItem(it.id)
            workspaceItem == null || workspaceItem.angle != 0f
        }
    }

    // Opens the sticker list only when the operator accepts an undefined sticker type.
    fun onStickerAddButtonClicked() {
        info("click stickerAddButton")
        // A refused type does nothing.
        if (!(stickerOperator.isAcceptable(uiContext, StickerType.UNDEFINED))) return

        honeyScreenManager.gotoScreenWithAnimation(
            honeyState = HomeScreen.StickerList
        )
    }

    // Aligns the selected items and applies the result as a change with history.
    fun onAlignmentButtonClicked(type: AlignmentButton) {
        info("onAlignmentButtonClicked, type = $type")
        vibratorUtil.performHapticFeedbackBackground()
        // selectedItems is read once per click.
        AlignmentController.alignItems(type, selectedItems) {
            updateFreeGridProperty(infos = it)
        }
    }

    // Vibrates, then runs the button's action.
    fun onFreeEditButtonClicked(type: FreeEditButton) {
        info("onFreeEditButtonClicked, type = $type")
        vibratorUtil.performHapticFeedbackBackground()
        when (type) {
            // Deleted items are removed from the history too.
            EditButton.Delete -> {
                stickerOperator.deleteSelectedItems {
                    freeEditHistoryManager.removeItems(it)
                }
            }
            // Resets are handled by the operator.
            EditButton.ResetSize -> {
                stickerOperator.resetSelectedItemSize()
            }
            EditButton.ResetRotation -> {
                stickerOperator.resetSelectedItemRotation()
            }
            // Undo applies without recording new history.
            EditButton.Undo -> {
                freeEditHistoryManager.undo {
                    updateFreeGridProperty(
                        infos = it,
                        updateHistory = false
                    )
                }
            }
            // Redo also applies without recording history.
            EditButton.Redo -> {
                freeEditHistoryManager.redo {
                    updateFreeGridProperty(
                        infos = it,
                        updateHistory = false
                    )
                }
            }
            // Same as the sticker add button.
            EditButton.Sticker -> {
                onStickerAddButtonClicked()
            }
            // Switches to the alignment tool bar.
            EditButton.Alignment -> {
                updateEditToolShowing(EditToolDisplay.ALIGNMENT_TOOL)
            }
        }
    }

    // Sets the tool bar directly.
    fun updateEditToolShowing(showing: EditToolDisplay) {
        _editToolShowing.value = showing
    }

    // Persists the sticker without touching the list.
    fun updateSticker(item: FreeGridItem.Sticker) {
        freeGridRepository.update(item)
    }

    // A locked layout shows the lock popup. Otherwise the screen goes to Normal, then to item
    // edit, animated only if the current page has stickers.
    fun onStickerClicked(view: View) {
        // The lock check uses the view's own context.
        if (EditLockPopup.isEditLock(view.context)) {
            EditLockPopup.createAndShow(
                view.context,
                view.rootView
            )
            return
        }

        // The coroutine keeps the two screen changes in order.
        viewModelScope.launch {
            // The page is read before leaving the current screen.
            val currentPageId = dataObserver.currentPageId

            honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal)

            withContext(Dispatchers.IO) {
            }

            // Goto FreeGridItemEdit
            val isSticker = stickerOperator.hasSticker(currentPageId)
            // With stickers the change animates; without them it switches directly.
            if (isSticker) {
                honeyScreenManager.gotoScreenWithAnimation(HomeScreen.FreeGridItemEdit)
            } else {
                honeyScreenManager.gotoScreen(HomeScreen.FreeGridItemEdit)
            }
        }
    }

    // True when stickers are enabled and the event's clip description marks a sticker.
    fun isStickerContentAcceptable(event: DragEvent): Boolean =
        _stickerEnabled.value &&
                event.clipDescription != null &&
                clipDataHelper.isStickerItem(event.clipDescription)

    // Inside a band 50 px either side of the horizontal center, the line shows and, after 800 ms,
    // is hidden but flagged so it stays hidden until the drag leaves the band. For example, a
    // width of 1080 gives the band 490 to 590.
    fun setVerticalGuideLine(dragViewInfo: DragViewInfo? = null, show: Boolean) {
        // Hiding cancels the pending timer and resets the state.
        if (show.not() || dragViewInfo == null) {
            verticalGuideLineJob?.cancel("show: $show, dragViewInfo: $dragViewInfo")
            _verticalGuideLine.value = NOT_GUIDELINE_AREA
            return
        }

        // Integer halving, so an odd width rounds down.
        val left = (cellLayoutSize.x / 2 - VERTICAL_GUIDE_LINE_RANGE)
        val right = (cellLayoutSize.x / 2 + VERTICAL_GUIDE_LINE_RANGE)
        val centerX = dragViewInfo.dragViewCenter.x
        // Both ends of the band count as inside.
        val option = if (left <= centerX && centerX <= right) {
            GUIDELINE_AREA
        } else NOT_GUIDELINE_AREA

        // Leaving the band resets the state, so the line can show again on the next entry.
        if (option == NOT_GUIDELINE_AREA) {
            _verticalGuideLine.value = option
            verticalGuideLineJob?.cancel("not guideLine area")
        } else if (verticalGuideLine.value.fromGuideLine.not()) {
            _verticalGuideLine.value = option

            // The job reference lets a later call cancel the timer.
            verticalGuideLineJob = (viewModelScope.launch {
                delay(800L)
                // GONE but flagged as having been in the band.
                _verticalGuideLine.value = FROM_GUIDELINE_AREA
            }.apply {
                invokeOnCompletion { cause ->
                    if (cause is CancellationException) {
                        info("verticalGuideLineJob cancel, ${cause.message}")
                    } else {
                        if (cause == null) info("verticalGuideLineJob complete")
                    }
                }
            })
        }
    }

    // The arguments of one loadItems call.
    private data class LoadInfo(
        val containerId: Int,
        val loadType: FreeGridRepository.LoadType,
        val startPage: Int,
        val currentHoneyState: HoneyState,
        val displayTypeChanged: Boolean,
        val orientationChanged: Boolean
    )

    // Visibility plus whether the drag has already been in the guide band.
    data class GuideLineOption(
        val visibility: Int,
        val fromGuideLine: Boolean
    )

    // Same logic as the vertical line, for the vertical center. For example, a height of 1920
    // gives the band 910 to 1010.
    fun setHorizontalGuideLine(dragViewInfo: DragViewInfo?, show: Boolean) {
        if (!show || dragViewInfo == null) {
            horizontalGuideLineJob?.cancel("show: $show, dragViewInfo: $dragViewInfo")
            _horizontalGuideLine.value = NOT_GUIDELINE_AREA
            return
        }

        // The guide line area is a band of 50px above and below the vertical center of the cell layout.
        val guideLineStart = (cellLayoutSize.y / 2) - 50
        /**
         * The band includes both ends.
         */
        val guideLineEnd = (cellLayoutSize.y / 2) + 50
        val yPosition = dragViewInfo.dragViewCenter.y
        /**
         * Uses the center of the drag view.
         */
        val option = when (yPosition) {
            in guideLineStart..guideLineEnd -> GUIDELINE_AREA
            else -> NOT_GUIDELINE_AREA
        }

        /**
         * Leaving the band cancels the timer and resets the state.
         */
        if (option == NOT_GUIDELINE_AREA) {
            horizontalGuideLineJob?.cancel("not guideLine area")
            _horizontalGuideLine.value = option
        } else {
            // A flagged state means the band was already shown, so nothing restarts.
            when (horizontalGuideLine.value.fromGuideLine) {
                true -> {
                }
                // A first entry shows the line and starts the 800 ms timer.
                false -> {
                    _horizontalGuideLine.value = option
                    // After the delay the line hides but stays flagged.
                    horizontalGuideLineJob = viewModelScope.launch {
                        delay(800)
                        _horizontalGuideLine.value = FROM_GUIDELINE_AREA
                    }.also { job ->
                        job.invokeOnCompletion {
                            when (it) {
                                is CancellationException -> {
                                    info("horizontalGuideLineJob cancel, ${it.message}")
                                }

                                null -> {
                                    info("horizontalGuideLineJob complete")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Visible while shown and the dragged view's real rect passes any edge of the cell layout.
    fun setSideGuideLine(dragViewInfo: DragViewInfo? = null, show: Boolean) {
        // Without drag info, or when not shown, it is GONE.
        val visibility = when {
            show && dragViewInfo != null -> {
                dragViewInfo.realViewRect.let { draggedItemPosition ->
                    when {
                        // Any one edge outside the layout is enough.
                        draggedItemPosition.left < 0 ||
                                draggedItemPosition.top < 0 ||
                                draggedItemPosition.right > cellLayoutSize.x ||
                                draggedItemPosition.bottom > cellLayoutSize.y -> {
                            View.VISIBLE
                        }
                        else -> View.GONE
                    }
                }
            }
            else -> View.GONE
        }

        // Published on every call.
        _sideGuideLine.value = visibility
    }

    // Copies a sticker's content into a new sticker offset by a dimension, with the same span and
    // angle, then adds and persists it.
    fun requestStickerClone(source: FreeGridItem.Sticker) {
        // Id -1 gives the copy a new id.
        val item = StickerItem(
            id = -1,
            type = source.item.type,
            orientation = source.item.orientation,
            image = source.item.image,
            resourceId = source.item.resourceId,
            text = source.item.text,
            attribute = source.item.attribute
        )
        // The offset is added to both x and y.
        uiContext.resources.getDimensionPixelSize(R.dimen.sticker_clone_position_offset).also {
            // The offset is applied from the source position.
            val x = source.x + it
            val y = source.y + it
            (createNewItem(item, source.pageId, x, y, false, false) as? FreeGridItem.Sticker)?.let { cloneItem ->
                cloneItem.x = x
                // The position is set again after createNewItem.
                cloneItem.y = y
                // The span is copied from the source instead of the type default.
                cloneItem.spanX = source.spanX
                cloneItem.spanY = source.spanY
                cloneItem.angle = source.angle
                // Added to the list, then inserted in the repository.
                _items.add(cloneItem)
                freeGridRepository.insert(cloneItem)
            }
        }
    }

    // Removes a listed widget with that host id from the list only. Returns null when none exists,
    // and otherwise the remove result.
    fun removeAppWidget(widgetId: Int): Boolean? {
        val temp = _items.filterIsInstance<FreeGridItem.Widget>()
        val targetWidget = temp.find { it.appWidgetId == widgetId }
        // The widget's row and host id are not touched.
        return targetWidget?.let { _items.remove(it) }
    }

    // Only logs.
    fun reapplyUI() {
        info("reapplyUI")
    }

    // Uses the provider app's label, falls back to the provider's own label, and returns an empty
    // string when the info is null.
    private fun getLabel(appWidgetInfo: AppWidgetProviderInfo?): CharSequence {
        var label: CharSequence? = null
        if (appWidgetInfo != null) {
            try {
                // A provider without activity info gives a null label.
                val appInfo = appWidgetInfo.activityInfo?.packageName?.let {
                    context.packageManager.getApplicationInfo(it, 0)
                }

                label = appInfo?.loadLabel(context.packageManager)
            } catch (exception: PackageManager.NameNotFoundException) {
                label = null
            }
        }

        // A missing package also reaches this fallback.
        if (label == null) {
            label = appWidgetInfo?.loadLabel(context.packageManager) ?: ""
        }

        return label
    }

    // Has an empty body.
    private fun handleOutsidePageItems(pageRank: Int) {}

    // The view's callback surface, with default no-op methods.
    interface FreeGridDataObserver {
        /**
         * -1 unless the view overrides it; sticker selection and touch handling read it.
         */
        val currentPageId: Int
            get() = -1

        /**
         * Receives items taken off the grid by hiding, sticker removal and apps button removal.
         */
        fun notifyItemsRemoved(removed: List<FreeGridItem>) {}
        fun notifyDrop(dragInfo: DragInfo) {}
        fun notifyLocateApp(item: FreeGridItem, itemInFolder: IconItem?) {}
        fun notifyFolderItemsChanged(item: FreeGridItem, doOnEnd: (() -> Unit)?) {}
    }
}
