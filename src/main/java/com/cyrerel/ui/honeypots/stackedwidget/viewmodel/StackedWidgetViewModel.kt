/*
 * Keeps the ordered list of child widgets inside one stacked home-screen widget, mirrors every
 * change to that list into StackedWidgetRepository, and publishes sizes and edit-mode animation
 * values as LiveData for the UI. Assigning stackedWidgetId starts two flow collections: one for
 * the stack's own row and one for its children. Package add, remove and change events that arrive
 * before the children finish loading are queued in packageEventOperator and replayed afterwards.
 * Adding, deleting, popping and moving children all renumber ranks so each child's rank stays
 * equal to its list index, and each renumbered child is written back. Widgets that need a
 * configuration activity wait in configWaitingItem until onActivityResult adds or releases them.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import android.animation.ValueAnimator
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.UserHandle
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.glance.oneui.common.AppWidgetSize
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.context.isNormalScreen
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.ui.BaseCellLayout.BaseCellLayoutParam
import com.cyrerel.common.utils.ExtensionFloat.comp
import com.cyrerel.common.utils.getViewScope
import com.cyrerel.sdk.ActivityResultInfo
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.ItemStyleCreator
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.HideOption
import com.cyrerel.sdk.source.entity.LabelStyle
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ShowWidgetListData
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StackedWidgetCallback
import com.cyrerel.sdk.source.entity.StackedWidgetOption
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.sdk.source.entity.WidgetListOption
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.common.data.StackedWidgetSpanOption
import com.cyrerel.ui.common.iconview.style.ItemStyleUtil
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.common.util.GridController
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.SpanValues
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.common.widget.WidgetSpanUtil
import com.cyrerel.ui.common.widget.WidgetTemplate
import com.cyrerel.ui.honeypots.stackedwidget.R
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.LayoutStyle
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildContent
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetItem
import com.cyrerel.ui.honeypots.stackedwidget.domain.repository.StackedWidgetRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Built by Hilt injection. TAG is also passed to packageEventOperator when queued package
 * operations are replayed.
 */
class StackedWidgetViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val stackedWidgetRepository: StackedWidgetRepository,
    private val honeyScreenManager: HoneyScreenManager,
    private val widgetSizeUtil: WidgetSizeUtil,
    private val packageEventOperator: PackageEventOperator<StackedWidgetChildItem>,
    private val saLogging: SALogging,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val supportedGridStyle: SupportedGridStyle,
    private val preferenceDataSource: PreferenceDataSource,
    private val itemStyleCreator: ItemStyleCreator,
    private val cyreRelInfo: CyreRelInfo,
    private val honeySharedData: HoneySharedData
) : ViewModel(), LogTag {
    override val TAG: String = "StackedWidgetViewModel"

    /**
     * The REDUCE_SCALE values are picked by scaleFactor. The BIG_SIZE span thresholds decide when
     * a stack counts as large. DELETE_BTN_ANIM_DURATION times animateDeleteBtn. The MAX_ITEM
     * alphas dim the plus page once the stack is full.
     */
    companion object {
        private const val REDUCE_SCALE_EDIT_MODE_PORTRAIT = 0.8f
        private const val REDUCE_SCALE_EDIT_MODE_BIG_SIZE_PORTRAIT = 0.58f
        private const val REDUCE_SCALE_EDIT_MODE_BIG_SIZE_LANDSCAPE = 0.6f

        private const val DELETE_BTN_ANIM_DURATION = 300L
        private const val MAX_ITEM_PLUS_ALPHA = 0.5f
        private const val MAX_ITEM_PLUS_BUTTON_ALPHA = 0.6f

        private const val BIG_SIZE_VERTICAL_SPAN_Y_SIZE = 4
        private const val BIG_SIZE_HORIZONTAL_SPAN_X_SIZE = 4
        private const val SMALL_SIZE_SPAN_Y_SIZE_LAND = 1
        /**
         * Public because every transition into and out of the edit screen uses this duration.
         */
        const val OPEN_CLOSE_ANIM_DURATION_MS = 450L
    }

    /**
     * Must be set before isLandscape, scaleFactor or createWidgetListHoney are used, because they
     * read its context or parent.
     */
    lateinit var parentHoneyPot: HoneyPot
    /**
     * Handed to the widget list so that items picked there can flow back into this stack.
     */
    lateinit var addItemToStackedWidgetFlow : MutableSharedFlow<BaseItem>

    /**
     * Each assignment clears the children, marks the model unloaded and starts new collections for
     * the item and its children, so assigning the same id again reloads everything.
     */
    var stackedWidgetId = 0
        set(value) {
            field = value
            loadItem(value)
            loadChildItems(value)
        }

    /**
     * Set either by initStackedWidgetItem or, when still null after the stack's row loads, by
     * loadItem. Its spans drive the size, scale and plus-page calculations.
     */
    var stackedWidgetItem : StackedWidgetItem? = null
    /**
     * The last row received from the repository. loadChildItems uses its spans to clamp child
     * spans.
     */
    private var stackedWidgetRepositoryItem : ItemData? = null
    /**
     * Holds the child taken out by popWidget so pushPoppedWidget can put it back. onEditDragEnded
     * clears it.
     */
    private var poppedStackedWidgetChildContent: StackedWidgetChildContent? = null

    lateinit var appWidgetHost: HoneyAppWidgetHost

    /**
     * Must be set through setUpWidgetConfigurationRunnable before addWidget(BaseItem, Int) runs. A
     * true return means a configuration activity was started for that widget id.
     */
    private lateinit var widgetConfigurationRunnable: (Int) -> Boolean

    private val _layoutStyle = MutableLiveData<LayoutStyle?>(null)
    val layoutStyle: LiveData<LayoutStyle?>
        get() = _layoutStyle

    /**
     * Ordered by rank. After loading, and after each add, delete, pop or move, the index of each
     * entry equals its item's rank.
     */
    private val _childItems = mutableListOf<StackedWidgetChildContent>()

    /**
     * A read-only reference to the same list object, so readers see later changes immediately.
     */
    val childItems: List<StackedWidgetChildContent> = _childItems
    private val _loaded = MutableLiveData(false)

    val loaded: LiveData<Boolean>
        get() = _loaded


    private val _editUpdate = MutableLiveData(false)
    val editUpdate: LiveData<Boolean>
        get() = _editUpdate

    private val _childItemRemoved = MutableLiveData(false)
    val childItemRemoved: LiveData<Boolean>
        get() = _childItemRemoved

    private val _editContainerAlpha = MutableLiveData(0f)
    val editContainerAlpha: LiveData<Float>
        get() = _editContainerAlpha

    private val _deleteButtonAlpha = MutableLiveData(0f)
    val deleteButtonAlpha: LiveData<Float>
        get() = _deleteButtonAlpha

    private val _deleteButtonScale = MutableLiveData(0f)
    val deleteButtonScale: LiveData<Float>
        get() = _deleteButtonScale

    private val _editBgStrokeAlpha = MutableLiveData(0f)
    val editBgStrokeAlpha: LiveData<Float>
        get() = _editBgStrokeAlpha

    private val _editPageIndicatorAlpha = MutableLiveData(0f)
    val editPageIndicatorAlpha: LiveData<Float>
        get() = _editPageIndicatorAlpha

    var isEditDragging = false
        private set

    var isEditReOpened = false
        private set
    var isEditOpened = false
        private set
    private var configWaitingItem : StackedWidgetChildItem? = null

    /**
     * A stack holds at most seven children. At seven, the plus page is dimmed and a click shows a
     * toast instead of the widget list.
     */
    val canAddItem: Boolean
        get() = _childItems.size < 7

    /**
     * The stack's minimum is the largest minimum among its children, because every child must fit.
     * Children whose view is missing or is not a WidgetHostViewContainer are ignored, and the
     * result is 0 when none qualify. Example: minimums 2 and 3 give 3.
     */
    val minSpanX: Int
        get() = _childItems.mapNotNull { it.widgetView }.filterIsInstance(WidgetHostViewContainer::class.java).maxOfOrNull { it.minSpanX } ?: 0
    val minSpanY: Int
        get() = _childItems.mapNotNull { it.widgetView }.filterIsInstance(WidgetHostViewContainer::class.java).maxOfOrNull { it.minSpanY } ?: 0
    /**
     * The stack's maximum is the smallest maximum among its children. Example: maximums 4 and 5
     * give 4. The result is 0 when no child has a container view.
     */
    val maxSpanX: Int
        get() = _childItems.mapNotNull { it.widgetView }.filterIsInstance(WidgetHostViewContainer::class.java).minOfOrNull { it.maxSpanX } ?: 0
    val maxSpanY: Int
        get() = _childItems.mapNotNull { it.widgetView }.filterIsInstance(WidgetHostViewContainer::class.java).minOfOrNull { it.maxSpanY } ?: 0

    /**
     * Both flags read only children that already have a WidgetHostViewContainer view. A stack can
     * have both flags true at once.
     */
    val hasStandardizedWidget: Boolean
        get() = _childItems.mapNotNull { it.widgetView }.filterIsInstance(WidgetHostViewContainer::class.java).any { it.hasStandardWidget }
    val hasNonStandardWidget: Boolean
        get() = _childItems.mapNotNull { it.widgetView }.filterIsInstance(WidgetHostViewContainer::class.java).any { it.hasNonStandardWidget }
    /**
     * A zero origin plus the combined minimum and maximum spans, in the form WidgetSpanUtil's
     * resize checks take.
     */
    private val spanValue: SpanValues
        get() = SpanValues(Point(0, 0),
            Point(minSpanX, minSpanY),
            Point(maxSpanX, maxSpanY)
        )
    /**
     * Starts with every size bit set and ANDs in the flags of each standardized child, so only
     * sizes all of them support remain. With no standardized child, all bits reach
     * WidgetTemplate.getMixedSize.
     */
    val sizeFlags: AppWidgetSize
        get() {
            var sizeFlags = AppWidgetSize.All.toInt()
            _childItems.mapNotNull { it.widgetView }.filterIsInstance(WidgetHostViewContainer::class.java).filter { it.hasStandardWidget }.forEach { sizeFlags = sizeFlags and (it.sizeFlags).toInt() }
            return WidgetTemplate.getMixedSize(sizeFlags)
        }

    /**
     * True only when landscape editing is not blocked and the grid is inverted. It is passed to
     * every repository update so the row is written for the matching orientation.
     */
    private val supportLandDB: Boolean
        get() = !gridController.blockLandEdit && gridController.inversionGrid

    /**
     * Half the scaled child size, minus the delete-button margin, on each axis. Example: child
     * width 400 at scale 0.8 gives 320; half is 160; a margin of 20 gives x = 140. A missing width
     * or height yields 0 for that axis.
     */
    val deleteButtonLocation: Point
        get() {
            val point = Point(0, 0)
            val deleteButtonMargin = layoutStyle.value?.layoutInfo?.deleteButtonMargin ?: 0
            val width = _childWidth.value?.times(scaleFactor)?.toInt()
            val height = _childHeight.value?.times(scaleFactor)?.toInt()

            point.x = width?.div(2)?.minus(deleteButtonMargin) ?: 0
            point.y = height?.div(2)?.minus(deleteButtonMargin) ?: 0
            return point
        }

    /**
     * The cell size is the workspace cell-layout size divided by the grid, using integer division.
     * The style is built at the stack's span, its margins are added, and the total is scaled down
     * for edit mode. Example: a style width of 300 plus margins of 10 and 10, at scale 0.8, gives
     * a width of 256.
     */
    val editChildSize: Size
        get() {
            val spanX = stackedWidgetItem?.spanX ?: 0
            val spanY = stackedWidgetItem?.spanY ?: 0
            val cellLayoutSize = workspaceCellLayoutSize
            val currentGrid = currentGrid
            val spannableStyle = getSpannableStyle(Point(spanX, spanY), Point(cellLayoutSize.x / currentGrid.x, cellLayoutSize.y / currentGrid.y), supportLabel = true)
            val margin = WidgetSizeUtil.getWidgetMargin(context, spannableStyle)

            val width = (spannableStyle.size.width + margin.left + margin.right) * scaleFactor
            val height = (spannableStyle.size.height + margin.top + margin.bottom) * scaleFactor

            return Size(width.toInt(), height.toInt())
        }


    /**
     * Right-aligns the edit child inside the edit content: content width minus child width minus
     * spacing. It is 0 until updateLayoutStyle has run. Each read rebuilds the spannable style
     * through editChildSize.
     */
    val editChildTranslationX: Int
        get() {
            return _layoutStyle.value?.layoutInfo?.let { info ->
                info.editContentWidth - editChildSize.width - info.editChildSpace
            } ?: 0
        }
    /**
     * Portrait: spanY of 4 or more gives 0.58, anything else 0.8. Landscape: spanX or spanY of 4
     * or more gives 0.6, anything else 0.8. With no stack item, the result is 0.8.
     */
    val scaleFactor: Float
        get() {
            return stackedWidgetItem?.let {
                if (isLandscape) {
                    if (it.spanX >= BIG_SIZE_HORIZONTAL_SPAN_X_SIZE || it.spanY >= BIG_SIZE_HORIZONTAL_SPAN_X_SIZE) {
                        REDUCE_SCALE_EDIT_MODE_BIG_SIZE_LANDSCAPE
                    } else {
                        REDUCE_SCALE_EDIT_MODE_PORTRAIT
                    }
                } else if (it.spanY >= BIG_SIZE_VERTICAL_SPAN_Y_SIZE) {
                    REDUCE_SCALE_EDIT_MODE_BIG_SIZE_PORTRAIT
                } else {
                    REDUCE_SCALE_EDIT_MODE_PORTRAIT
                }
            } ?: REDUCE_SCALE_EDIT_MODE_PORTRAIT
        }
    /**
     * Reads the parent pot's configuration rather than the application context, so it follows the
     * window the stack is shown in.
     */
    private val isLandscape: Boolean
        get() = parentHoneyPot.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    /**
     * A stack one row tall, or with no item (its span counts as 0), uses the small plus button.
     * Taller stacks use the normal size. The result is 0 before a layout style exists.
     */
    val plusPageSize: Int
        get() {
            return _layoutStyle.value?.layoutInfo?.let {
                if (stackedWidgetItem?.spanY ?: 0 <= 1) {
                    it.plusPageButtonSmallSize
                } else {
                    it.plusPageButtonSize
                }
            } ?: 0
        }

    val plusPageAlpha: Float
        get() {
            return if (canAddItem) {
                1.0f
            } else {
                MAX_ITEM_PLUS_ALPHA
            }
        }

    val plusPageButtonAlpha: Float
        get() {
            return if (canAddItem) {
                1.0f
            } else {
                MAX_ITEM_PLUS_BUTTON_ALPHA
            }
        }

    /**
     * Falls back to page 0 while no stack item exists.
     */
    val currentPage: Int
        get() = stackedWidgetItem?.currentPage ?: 0

    /**
     * Updated only at the end of a screen change. onItemDragOut and onActivityResult branch on it.
     */
    var currentState: HoneyState = HomeScreen.Normal

    /**
     * Both are written only by updateLastCellLayoutInfo.
     */
    var lastCellLayoutPosition: Point? = null
        private set

    var lastCellLayoutParam: BaseCellLayoutParam? = null
        private set

    var stackedWidgetCallback: StackedWidgetCallback? = null

    var cellLayoutInfo : CellLayoutInfo? = null
    lateinit var gridController : GridController

    /**
     * Records the child whose configuration activity is pending. onActivityResult either adds that
     * child or releases its widget id, then clears the field.
     */
    fun setConfigWaitingItem(item: StackedWidgetChildItem?) {
        configWaitingItem = item
    }

    fun getConfigWaitingItem():StackedWidgetChildItem? {
        return configWaitingItem
    }

    /**
     * True only when the free-grid preference is a FreeGrid value with enabled set. Any other
     * value counts as false.
     */
    val isFreeGrid: Boolean
        get() {
            return (preferenceDataSource.homeUp.freeGrid.value as? HomeUpDataSource.FreeGrid)?.enabled == true
        }

    /**
     * Prefers the size reported in cellLayoutInfo and falls back to the full workspace screen size
     * when no info was given.
     */
    val workspaceCellLayoutSize: Point
        get() {
            return cellLayoutInfo?.cellLayoutSize ?: widgetSizeUtil.getWorkspaceScreenSize()
        }

    /**
     * Non-null while a widget-list request is in flight or has been made. It stays set after the
     * launch completes and is cleared only by changeHoneyStateStart.
     */
    private var widgetListShowJob : Job? = null

    /**
     * Package events are collected from construction on, before any stack id is assigned, so early
     * events are queued instead of lost.
     */
    init {
        initPackageEvent()
    }

    /**
     * While the children are not loaded (including during a reload, because loadItem resets the
     * flag), operations are handed to packageEventOperator. They are replayed when the children
     * load successfully.
     */
    private fun initPackageEvent() {
        stackedWidgetRepository.packageUpdateEvent.onEach { operation ->
            if (_loaded.value != true) {
                packageEventOperator.pendingPackageOperation(operation)
                return@onEach
            }
            handlePackageEvent(operation)
        }.launchIn(viewModelScope)
    }

    /**
     * A re-open skips the screen transition and sets every edit visual to fully shown at once
     * through reOpenEdit.
     */
    fun gotoStackedWidgetEditState(isReOpen: Boolean) {
        info("gotoStackedWidgetEditState $isReOpen")
        if (isReOpen) {
            reOpenEdit()
        } else {
            honeyScreenManager.gotoScreenWithAnimation(
                HomeScreen.StackedWidgetEdit,
                duration = OPEN_CLOSE_ANIM_DURATION_MS
            )
        }
    }


    /**
     * Ignored while an edit drag is in progress so the edit screen is not closed under the drag.
     * deleteFromEdit also calls it when the last child is removed.
     */
    fun goToParentHoneyState() {

        if (isEditDragging) {
            return
        }

        honeyScreenManager.gotoScreenWithAnimation(
            HomeScreen.Normal,
            duration = OPEN_CLOSE_ANIM_DURATION_MS
        )
    }


    /**
     * Clears the loaded flag first, so package events arriving from now on are queued. A
     * successful load only stores the row when a stack item already exists. Otherwise the item is
     * built from the row, with the row's rank taken modulo 100 (205 becomes 5). Start, Progress
     * and PartialComplete carry no handling here.
     */
    private fun loadItem(id: Int) {
        _loaded.value = false
        stackedWidgetRepository.get(id).onEach { result ->
            when (result) {
                is Outcome.Start -> {
                }
                is Outcome.Success -> {
                    info("$id load success")
                    result.data?.let {
                        if (stackedWidgetItem != null) {
                            stackedWidgetRepositoryItem = it
                        } else {
                            warn("stackedWidgetItem is not created. id: ${it.id}, span: (${it.spanX}, ${it.spanY})")
                            stackedWidgetRepositoryItem = it
                            stackedWidgetItem = StackedWidgetItem(it.id, it.rank % 100).apply {
                                land = gridController.inversionGrid
                                spanX = it.spanX
                                spanY = it.spanY
                            }
                        }
                    }
                }
                is Outcome.Failure -> {
                    info("$id load failed")
                }
                is Outcome.Progress -> {
                }
                is Outcome.PartialComplete -> {
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Children arrive one at a time as Progress results and are appended. Success then sorts them
     * by rank, marks the model loaded and replays queued package operations. Failure also marks
     * the model loaded, so later events are handled directly rather than queued.
     */
    private fun loadChildItems(id: Int) {
        info("load() stackedWidgetId=$id")
        _childItems.clear()
        stackedWidgetRepository.getChild(id).onEach { result ->
            when (result) {
                is Outcome.Start -> {
                    // Discards the operator's running jobs when a new child load begins.
                    packageEventOperator.clearJobs()
                }
                is Outcome.Success -> {
                    _childItems.sortWith { first, second -> first.item.rank.compareTo(second.item.rank) }

                    info("success $_childItems")
                    _loaded.value = true
                    info("ID=$id load childItems success. childSize=${_childItems.size}")

                    packageEventOperator.runPendingPackageOperation(TAG, viewModelScope, ::handlePackageEvent)
                }
                is Outcome.Failure -> {
                    _loaded.value = true
                    info("ID=$id load childItems failed")
                }
                is Outcome.Progress -> {
                    // Clamps each child's span to the stack's stored span unless cellLayoutInfo
                    // reports a changed span. Example: stack 4x2 and child 4x4 give a child of 4x2
                    // and a valid size. Stack 4x2 and child 2x2 keep 2x2, which differs from the
                    // stack, so the child is marked invalid.
                    result.data?.let { item ->
                        var _spanOfRepository =
                            stackedWidgetRepositoryItem?.let { Point(it.spanX, it.spanY) }
                        if (cellLayoutInfo?.changedSpan == true) {
                            _spanOfRepository = null
                        }

                        _spanOfRepository?.let {
                            item.spanX = min(it.x, item.spanX)
                            item.spanY = min(it.y, item.spanY)
                        }

                        var isInvalidSize = false

                        if (_spanOfRepository != null) {
                            if (_spanOfRepository.x != item.spanX || _spanOfRepository.y != item.spanY) {
                                // This branch runs only when the repository span was kept, which
                                // already means changedSpan is not true, so any mismatch marks the
                                // child invalid.
                                isInvalidSize = cellLayoutInfo?.changedSpan != true
                            }
                        }
                        // A null component becomes an empty string, and the profile id is turned
                        // into a UserHandle.
                        val resultItem = StackedWidgetChildItem(
                            id = item.id,
                            appWidgetId = item.appWidgetId,
                            component = item.component ?: "",
                            spanX = item.spanX,
                            spanY = item.spanY,
                            user = UserHandle.of(item.profileId),
                            rank = item.rank,
                            restored = item.restored
                        )

                        // On an inverted grid, the stored inverted spans replace the spans on the
                        // new child item only. The invalid-size check above used the non-inverted
                        // values.
                        if (gridController.inversionGrid) {
                            item.inversionGridPosition?.let {
                                resultItem.spanX = it.spanX
                                resultItem.spanY = it.spanY
                            }
                        }

                        // The entry starts without a view. setWidgetView attaches the view later,
                        // matching on appWidgetId.
                        _childItems.add(StackedWidgetChildContent(resultItem, null, 0, isInvalidSize))
                    }
                }
                is Outcome.PartialComplete -> {
                }
            }

        }.launchIn(viewModelScope)
    }

    /**
     * For removed packages, every matching child is deleted with a reason. For changed packages,
     * the operator is given extractors for component, user and widget id, and deletes each child
     * it reports. Other operation types are ignored. Deletes here release the widget id and update
     * LiveData synchronously.
     */
    internal suspend fun handlePackageEvent(packageOperation: PackageOperation) {
        when (packageOperation) {
            is PackageOperation.Removed -> {
                packageEventOperator.handlePackageRemoved(_childItems.map { it.item }, packageOperation) {
                    if (it.isNotEmpty()) {
                        info("onReceive - Package removed : " + it.joinToString { item -> item.component })
                        it.forEach { item -> deleteChildItem(item, deleteReason = "Package removed") }
                    }
                }
            }
            is PackageOperation.Changed -> {
                packageEventOperator.handlePackageChanged(_childItems.map { it.item }, packageOperation, true,
                    null, { it.component }, { it.user }, { it.appWidgetId }) {

                    info("onReceive - Package changed item : $it")
                    deleteChildItem(it, deleteReason = "Package changed item")
                }
            }
            else -> {
            }
        }
    }

    /**
     * Finds the child by equality of its item. Returns null when no child matches and Unit after
     * deleting.
     */
    fun deleteChildItem(item: StackedWidgetChildItem, shouldDeleteAppWidgetId: Boolean = true, deleteReason: String, inBackground: Boolean = false): Unit? {
        return _childItems.find { it.item == item }?.let {
            deleteChildItem(it, inBackground, shouldDeleteAppWidgetId, deleteReason)
        }
    }

    /**
     * Same as deleteChildItem but matches on appWidgetId.
     */
    fun deleteChildItemByAppWidgetId(widgetId: Int, shouldDeleteAppWidgetId: Boolean = true, deleteReason: String, inBackground: Boolean = false): Unit? {
        return _childItems.find { it.item.appWidgetId == widgetId }?.let {
            deleteChildItem(it, inBackground, shouldDeleteAppWidgetId, deleteReason)
        }
    }

    /**
     * childItemRemoved goes false and then true, so observers see a fresh true even after an
     * earlier deletion. Children ranked above the removed one move down by one and are persisted.
     * Example: ranks 0,1,2,3 with rank 1 deleted become 0,1,2.
     */
    private fun deleteChildItem(itemToRemove: StackedWidgetChildContent, inBackground: Boolean, shouldDeleteAppWidgetId: Boolean, deleteReason: String) {
        info("Id=$stackedWidgetId, delete child item appWidgetId=${itemToRemove.item.appWidgetId}")
        changeChildItemRemoved(false, inBackground)

        if (shouldDeleteAppWidgetId) {
            appWidgetHost.deleteAppWidgetId(itemToRemove.item.appWidgetId, "By Stacked widget - $deleteReason", itemToRemove.item.id)
        }

        _childItems.remove(itemToRemove)
        stackedWidgetRepository.delete(itemToRemove.item, deleteReason)

        _childItems.filter { it.item.rank > itemToRemove.item.rank }.forEach {
            it.item.rank -= 1
            stackedWidgetRepository.updateChild(it.item, stackedWidgetId, supportLandDB)
        }

        changeChildItemRemoved(true, inBackground)
    }

    /**
     * postValue is used for calls made off the main thread. setValue is used otherwise, so
     * observers are notified immediately.
     */
    private fun changeChildItemRemoved(removed: Boolean, inBackground: Boolean = false) {
        if (inBackground) {
            _childItemRemoved.postValue(removed)
        } else {
            _childItemRemoved.value = removed
        }
    }

    /**
     * Releases every widget id and deletes every stored row before clearing the list. No rank
     * updates or LiveData signals follow.
     */
    fun deleteAllChildren() {
        _childItems.forEach {
            info("Id=$stackedWidgetId, deleteAllChildren appWidgetId = ${it.item.appWidgetId}")
            appWidgetHost.deleteAppWidgetId(it.item.appWidgetId, "by stack widget deleteAllChildren", it.item.id)
            stackedWidgetRepository.delete(it.item, "by user deleteAllChildren")
        }

        _childItems.clear()
    }

    fun onClickDeleteButton(appWidgetId: Int) {

        // When checkAndShow returns true, a toast is shown and nothing is deleted.
        if (EditDisableToast.checkAndShow(context)) {
            return
        }

        deleteFromEdit(appWidgetId)
    }

    /**
     * Returns null when no child has the widget id. Ranks shift as in deleteChildItem, but this
     * path signals editUpdate instead of childItemRemoved, logs the event, and leaves the edit
     * screen once the stack is empty.
     */
    fun deleteFromEdit(appWidgetId: Int, shouldDeleteAppWidgetId: Boolean = true): Unit? {
        val item = _childItems.find { it.item.appWidgetId == appWidgetId } ?: return null

        info("Id=$stackedWidgetId, delete from Edit appWidgetId = ${item.item.appWidgetId}")

        if (shouldDeleteAppWidgetId) {
            appWidgetHost.deleteAppWidgetId(item.item.appWidgetId, "by stack widget", item.item.id)
        }

        _childItems.remove(item)
        stackedWidgetRepository.delete(item.item, "by user")

        _childItems.filter { it.item.rank > item.item.rank }.forEach {
            it.item.rank -= 1
            stackedWidgetRepository.updateChild(it.item, stackedWidgetId, supportLandDB)
        }

        _editUpdate.value = true

        saLogging.insertEventLog(context, "503", "5022", stringValue = "1")

        if (_childItems.isEmpty()) {
            goToParentHoneyState()
        }
        return Unit
    }

    /**
     * Takes the first child's item, if any, before clearing the list and passes it with the stack
     * id to the remove callback. With no callback set, only the in-memory list is cleared. No
     * repository rows are deleted here.
     */
    fun removeStackedWidget() {
        info("Id=$stackedWidgetId, removeStackedWidget")
        val remainedItem = if (_childItems.size == 0) null else _childItems[0].item

        _childItems.clear()
        stackedWidgetCallback?.removeCallback?.invoke(stackedWidgetId, remainedItem)
    }

    /**
     * Clearing widgetListShowJob lets the plus page open the widget list again after this state
     * change.
     */
    fun changeHoneyStateStart(open: Boolean) {
        info("changeHoneyStateStart $open")
        isEditOpened = open
        isEditReOpened = false
        _editContainerAlpha.value = 1f
        widgetListShowJob = null
    }

    /**
     * Only the change to the widget-list state moves the edit container alpha, using
     * progress.comp(). Every other state leaves the alpha unchanged.
     */
    fun changeHoneyStateWithProgress(honeyState: HoneyState, progress: Float) {
        if (honeyState == HomeScreen.EditStackWidgetList) {
            _editContainerAlpha.value = progress.comp()
        }
    }

    /**
     * Records the state that later checks read. The alpha is read only for the log line.
     */
    fun changeHoneyStateEnd(honeyState: HoneyState) {
        val currentAlpha = editContainerAlpha.value
        info("changeHoneyStateEnd $honeyState $currentAlpha")
        currentState = honeyState
        isEditReOpened = false

    }

    /**
     * Refused while the edit screen is shown. Otherwise the child is popped between a false and a
     * true childItemRemoved signal.
     */
    fun onItemDragOut(rank: Int) {
        info("onItemDragOut - rank: $rank")

        if (currentState == HomeScreen.StackedWidgetEdit) {
            info("fail Item Drag out. currentState is StackedWidgetEdit")
            return
        }

        changeChildItemRemoved(false)
        popWidget(rank)
        changeChildItemRemoved(true)

        saLogging.insertEventLog(context, "503", "5022", stringValue = "2")

    }

    /**
     * The rank is used as a list index. The popped child stays in the repository and is only kept
     * in poppedStackedWidgetChildContent. Remaining children at or above the rank move down by
     * one. Example: ranks 0,1,2,3 with rank 1 popped leave 0,1,2.
     */
    fun popWidget(rank: Int) {
        if (rank in 0 until _childItems.size) {
            info("pop widget rank=$rank")
            poppedStackedWidgetChildContent = _childItems[rank]
            _childItems.removeAt(rank)
            _childItems.filter { it.item.rank >= rank }.forEach {
                it.item.rank -= 1
                stackedWidgetRepository.updateChild(it.item, stackedWidgetId, supportLandDB)
            }
        } else {
            info("failed pop widget rank=$rank")
        }
    }

    /**
     * Puts the popped child back at its old rank with its old view, shifting the others up.
     * Nothing is done unless isChildWidgetPopped holds.
     */
    fun pushPoppedWidget() {
        if (isChildWidgetPopped()) {
            poppedStackedWidgetChildContent?.let {
                info("pushPoppedWidget rank=${it.item.rank}")
                addWidgetToChildItems(it.item.rank, it.item, it.widgetView)
            }
        }
    }

    /**
     * True when both the in-memory list and the repository hold at most one child. Example: one
     * child in memory but two stored gives false.
     */
    fun isStackedWidgetRemoveNeeded(): Boolean {
        val childItemsCount = childItems.size
        val childCountFromRepository: Int = getChildCountFromRepository()
        info("itemId=${stackedWidgetId} isStackedWidgetRemoveNeeded - childItemsCount: $childItemsCount, childCountFromRepository: $childCountFromRepository")

        return (childItemsCount <= 1 && childCountFromRepository <= 1)
    }

    /**
     * Because popWidget removes a child from memory only, a popped stack shows fewer children in
     * memory than in the repository. Equal counts mean there is nothing to push back.
     */
    private fun isChildWidgetPopped(): Boolean {
        val childItemsCount = childItems.size
        val childCountFromRepository = getChildCountFromRepository()
        info("itemId=${stackedWidgetId} isChildWidgetPopped - poppedStackedWidgetChildContent: $poppedStackedWidgetChildContent, childItemsCount: $childItemsCount, childCountFromRepository: $childCountFromRepository")

        return (poppedStackedWidgetChildContent != null && !(childCountFromRepository == childItemsCount))
    }

    /**
     * Queried from the repository on each call rather than cached.
     */
    private fun getChildCountFromRepository(): Int {
        return stackedWidgetRepository.getChildCount(stackedWidgetId)
    }

    fun sortWithRank() {
        _childItems.sortWith(compareBy { it.item.rank })
    }

    /**
     * Both positions must be below the list size and differ. After the move, only indices between
     * the two positions are renumbered and persisted. Example: [a,b,c,d] moved from 3 to 1 becomes
     * [a,d,b,c], and indices 1 to 3 get new ranks.
     */
    fun changeWidget(fromPosition: Int, toPosition: Int) {
        if (fromPosition != toPosition && fromPosition < _childItems.size && toPosition < _childItems.size) {

            info("changeWidget from=$fromPosition to=$toPosition" )
            val startIndex = max(fromPosition, toPosition)
            var endIndex = min(fromPosition, toPosition)

            val oldItem = _childItems[fromPosition]

            _childItems.removeAt(fromPosition)
            _childItems.add(toPosition, oldItem)

            while (endIndex <= startIndex) {
                _childItems[endIndex].item.rank = endIndex
                stackedWidgetRepository.updateChild(_childItems[endIndex].item, stackedWidgetId, supportLandDB)
                endIndex++
            }
            saLogging.insertEventLog(context, "503", "5026")
        }
    }

    /**
     * A null item is ignored, and an item whose appWidgetId is already in the stack is rejected.
     * The child takes the stack's spans when a stack item exists. Temporary items are kept in
     * memory only until updateTempChild persists them.
     */
    fun addWidget(
        view: View?,
        item: WidgetItem?,
        rank: Int,
        isTempItem: Boolean = false
    ) {
        if (item == null) {
            return
        }

        _childItems.find { it.item.appWidgetId == item.appWidgetId }?.let {
            info("Id=${stackedWidgetId}, failed addWidget appWidgetId Duplication appWidgetId=${item.appWidgetId}")
            return
        }

        info("addWidget - item: $item, rank: $rank, isTempItem: $isTempItem")

        val childItem = StackedWidgetChildItem(
            item.id,
            item.appWidgetId,
            item.component,
            stackedWidgetItem?.spanX ?: item.spanX,
            stackedWidgetItem?.spanY ?: item.spanY,
            item.user,
            rank,
            isTempItem = isTempItem
        )

        // The host view is tagged with this stack's id and made to fill its page, keeping the
        // item's own spans.
        if (view is WidgetHostViewContainer) {
            view.honeyAppWidgetHostView.containerItemId = stackedWidgetId
            view.spanX = item.spanX
            view.spanY = item.spanY
            view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        addWidgetToChildItems(rank, childItem, view)

        if (!isTempItem) {
            stackedWidgetRepository.updateChild(childItem, stackedWidgetId, supportLandDB)
        }

        // The event is logged only once the stack holds at least two children.
        if (_childItems.size >= 2) {
            saLogging.insertEventLog(context, "503", "5023", stringValue = "1")
        }
    }


    /**
     * Persists each temporary child with the given id, drops its long-click listener, and marks it
     * permanent.
     */
    fun updateTempChild(tempItem: BaseItem) {
        childItems.filter { it.item.isTempItem && it.item.id == tempItem.id }.forEach { updateItem ->
            info("Id=$stackedWidgetId updateTempChild - ${updateItem.item}")
            stackedWidgetRepository.updateChild(updateItem.item, stackedWidgetId, supportLandDB)
            updateItem.widgetView?.setOnLongClickListener(null)
            updateItem.item.isTempItem = false
        }
    }

    /**
     * Only PendingItem is handled. A new item id is taken and a widget id is allocated and bound;
     * if binding fails, nothing is added. When a configuration activity starts, the child waits in
     * configWaitingItem until onActivityResult. Otherwise it is added and inserted at once.
     */
    fun addWidget(
        addItem: BaseItem,
        rank: Int
    ) {
        if (addItem !is PendingItem) {
            return
        }
        val id = stackedWidgetRepository.getNewItemId()
        val appWidgetId = allocateAndBindWidget(addItem.componentName, addItem.user)
        if (appWidgetId == -1) {
            return
        }

        val childItem = StackedWidgetChildItem(
            id,
            appWidgetId,
            addItem.componentName.flattenToShortString(),
            stackedWidgetItem?.spanX ?: addItem.spanX,
            stackedWidgetItem?.spanY ?: addItem.spanY,
            addItem.user,
            rank
        )

        if (widgetConfigurationRunnable.invoke(childItem.appWidgetId)) {
            configWaitingItem = childItem
        } else {
            addWidgetToChildItems(rank, childItem)
            stackedWidgetRepository.insert(childItem, stackedWidgetId)
            saLogging.insertEventLog(context, "503", "5023", stringValue = "2")
        }
    }

    /**
     * Children at or above the rank move up by one and are persisted before the new child goes in
     * at that index. Example: size 3 and rank 1 turn ranks 1,2 into 2,3. A rank beyond the list
     * size only logs a warning.
     */
    private fun addWidgetToChildItems(rank: Int, childItem: StackedWidgetChildItem, view: View? = null) {
        _childItems.filter { it.item.rank >= rank }.forEach {
            it.item.rank += 1
            stackedWidgetRepository.updateChild(it.item, stackedWidgetId, supportLandDB)
        }

        if (_childItems.size < rank) {
            warn("addWidgetToChildItems. wrong rank! size=${_childItems.size}, rank=$rank")
        } else {
            _childItems.add(rank, StackedWidgetChildContent(childItem, view, 0))
        }
    }

    fun setUpWidgetConfigurationRunnable(runnable: (widgetId: Int) -> Boolean) {
        widgetConfigurationRunnable = runnable
    }

    /**
     * Returns -1 when binding fails. In that case bindAppWidget has already deleted the allocated
     * id.
     */
    private fun allocateAndBindWidget(componentName: ComponentName, user: UserHandle): Int {
        val appWidgetId = appWidgetHost.allocateAppWidgetId()

        if (!bindAppWidget(appWidgetHost, appWidgetId, componentName, user)) {
            info("Unable to bind app widget id : $appWidgetId, component : $componentName")
            return -1
        }

        return appWidgetId
    }

    /**
     * bindAppWidgetIdIfAllowed returns false when this host may not bind the provider. The options
     * carry the CyreRel name under "hsMode".
     */
    private fun bindAppWidget(host: HoneyAppWidgetHost, appWidgetId: Int, cn: ComponentName?,
        user: UserHandle?,
        options: Bundle = Bundle()): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // The option is set on the bundle before binding, so a caller-supplied bundle is modified
        // as well.
        options.putString("hsMode", cyreRelInfo.name)

        return if (appWidgetManager.bindAppWidgetIdIfAllowed(
                appWidgetId, user, cn, options)
        ) {
            true
        } else {
            // Releases the id that was just allocated, so a failed bind leaves no allocated id
            // behind.
            host.deleteAppWidgetId(appWidgetId, "by stack widget bind")
            false
        }
    }

    /**
     * Changes in-memory spans only. Repository writes happen later through update.
     */
    fun updateChildrenData(spanX: Int, spanY: Int, isResize: Boolean = false) {
        info("id=$stackedWidgetId updateWidgetSize spanX=$spanX spanY=$spanY")
        _childItems.forEach {
            // Children with an invalid size keep their own span unless resizing.
            var toSpanX = it.item.spanX
            var toSpanY = it.item.spanY

            if (isResize || !it.hasInvalidSize) {
                info("updateChildrenData widget Id : ${it.item.appWidgetId} from $toSpanX $toSpanY to $spanX $spanY")
                toSpanX = spanX
                toSpanY = spanY
            }

            it.item.spanX = toSpanX
            it.item.spanY = toSpanY
        }
    }

    /**
     * The new span is applied to the stack first, because updateChildLayoutSize reads it.
     */
    fun updateStackedWidgetItem(spanX: Int, spanY: Int) {
        stackedWidgetItem?.spanX = spanX
        stackedWidgetItem?.spanY = spanY
        updateChildLayoutSize()
    }

    /**
     * Width is the style width plus the x offset on both sides. Height adds the y offset on both
     * sides, the label text height and the drawable padding. Example: 300 + 2×10 gives a width of
     * 320.
     */
    fun updateChildLayoutSize() {
        stackedWidgetItem?.land = gridController.inversionGrid
        val spanX = stackedWidgetItem?.spanX ?: 0
        val spanY = stackedWidgetItem?.spanY ?: 0

        val cellLayoutSize = workspaceCellLayoutSize
        val currentGrid = currentGrid

        val spannableStyle = getSpannableStyle(
            Point(spanX, spanY), Point(
                cellLayoutSize.x / currentGrid.x,
                cellLayoutSize.y / currentGrid.y), supportLabel = true)
        val displayMetrics = context.resources.displayMetrics
        val labelTextSizePx = ItemStyleUtil.getTextHeightPx(displayMetrics, spannableStyle.labelStyle.value?.textSize ?: 0f) +
                spannableStyle.drawablePadding

        _childWidth.value = spannableStyle.size.width + spannableStyle.position.x * 2
        _childHeight.value = spannableStyle.size.height + spannableStyle.position.y * 2 + labelTextSizePx
        info("updateChildLayoutSize , spanX=${stackedWidgetItem?.spanX}, spanY=${stackedWidgetItem?.spanY}, width=${_childWidth.value}, height=${_childHeight.value}")
    }

    private val _childWidth = MutableLiveData<Int>(0)
    val childWidth: LiveData<Int>
        get() = _childWidth

    private val _childHeight = MutableLiveData<Int>(0)
    val childHeight: LiveData<Int>
        get() = _childHeight

    // Overrides the default style when it returns a non-null value.
    var spannableStyle: (Int, Point, Point, Point, Boolean, Boolean) -> SpannableStyle? = { _, _, _, _, _, _ -> null }

    /**
     * The hook receives the stack id, span, current grid and the computed cellSize, not the cell
     * argument. setItemScale reaches only the hook. Widget labels are hidden when widget labels
     * are off, icon labels are off, or supportLabel is false. Landscape normal screens with a grid
     * of at least 6×6 turn label support off and pass the large-label flag.
     */
    fun getSpannableStyle(widgetSpan: Point, cell: Point, supportLabel: Boolean, setItemScale : Boolean = true): SpannableStyle {

        spannableStyle(stackedWidgetId, widgetSpan, currentGrid, cellSize, supportLabel, setItemScale)?.let {
            return it
        }

        val hideOption = HideOption(
            false,
            !(commonSettingsDataSource.iconLabelValue.value),
            !(commonSettingsDataSource.widgetLabelValue.value)
                    || !commonSettingsDataSource.iconLabelValue.value
                    || !supportLabel
        )

        val currentGrid = currentGrid
        val isLandscapeLargeLabel = context.isLandscape() && context.isNormalScreen() &&
                currentGrid.x >= 6 && currentGrid.y >= 6

        val spannableStyle = itemStyleCreator.getSpannableStyle(
            cell.x, cell.y, widgetSpan,
            StyleOption(
                hideOption,
                preferenceDataSource.homeUp.iconView.value.sizeScale,
                CommonSettingsDataSource.ItemSizeLevel.entries[commonSettingsDataSource.itemSizeLevelValue.value]),
            null, false, supportLabel = (supportLabel && !isLandscapeLargeLabel),
            isLandscapeLargeLabel, currentGrid
        )
        // Set on every default style so labels follow the theme.
        spannableStyle.labelStyle.value?.applyThemeLabel = true

        return spannableStyle
    }
    /**
     * One shared LabelStyle, filled in by the callback, is assigned to every child's label.
     */
    fun updateDarkFont(callback : (labelStyle : LabelStyle) -> Unit) {
        val labelStyle = LabelStyle()
        callback(labelStyle)
        childItems.forEach { it.item.spannableStyle.labelStyle.value = labelStyle }
    }
    fun updateEditViewPagerProgress(progress: Float, open: Boolean) {
    }

    /**
     * Integer division. Example: a width of 1080 across 4 columns gives cells 270 wide.
     */
    val cellSize: Point
        get() {
            val cellLayoutSize = workspaceCellLayoutSize
            val currentGrid = currentGrid
            return Point(
                cellLayoutSize.x / currentGrid.x,
                cellLayoutSize.y / currentGrid.y)
        }

    /**
     * With free grid enabled, the controller's UI grid is used even when cellLayoutInfo reports
     * its own grid.
     */
    val currentGrid: Point
        get() {
            if ((preferenceDataSource.homeUp.freeGrid.value as? HomeUpDataSource.FreeGrid)?.enabled == true) {
                return gridController.uiGrid
            }

            return cellLayoutInfo?.cellGrid ?: gridController.uiGrid
        }

    /**
     * Returns null without writing anything when no stack item exists. Otherwise the stack row is
     * written before its children.
     */
    fun update(spanByGridChange: Point?): Unit? {
        val item = stackedWidgetItem ?: return null
        info("id=$stackedWidgetId is updated")
        stackedWidgetRepository.update(item, stackedWidgetId, supportLandDB)
        updateChildren(spanByGridChange)
        return Unit
    }

    /**
     * When a grid span is given, both branches set each child's span to that value on each axis.
     * Without one, the children are persisted unchanged.
     */
    private fun updateChildren(spanByGridChange: Point?) {
        _childItems.forEach {
            spanByGridChange?.let { spanXByGrid ->
                it.item.spanX = if (spanXByGrid.x >= it.item.spanX) {
                    spanXByGrid.x
                } else {
                    min(spanXByGrid.x, it.item.spanX)
                }

                it.item.spanY = if (spanXByGrid.y >= it.item.spanY) {
                    spanXByGrid.y
                } else {
                    min(spanXByGrid.y, it.item.spanY)
                }
            }
            stackedWidgetRepository.updateChild(it.item, stackedWidgetId, supportLandDB)
        }
    }

    /**
     * Standardized widgets defer to WidgetSpanUtil with the combined size flags. Otherwise the
     * minimum span must be below both cellX and the maximum span. Example: min 2, max 4 and cellX
     * 3 gives true.
     */
    fun isHorizontallyResizable(targetSpanX: Int, targetSpanY: Int, cellX: Int, cellY: Int): Boolean {
        if (hasStandardizedWidget) {
            return isSupportedResize(AppWidgetProviderInfo.RESIZE_HORIZONTAL)
                    && WidgetSpanUtil
                .isHorizontalResizable(
                    context,
                    sizeFlags,
                    Point(
                    targetSpanX,
                    targetSpanY),
                    cellX,
                    spanValue
                )
        }
        return isSupportedResize(AppWidgetProviderInfo.RESIZE_HORIZONTAL)
                && (minSpanX < cellX && minSpanX < maxSpanX)
    }

    /**
     * Same rules as the horizontal check, applied to the Y axis and cellY.
     */
    fun isVerticallyResizable(targetSpanX: Int, targetSpanY: Int, cellX: Int, cellY: Int): Boolean {
        if (hasStandardizedWidget) {
            return isSupportedResize(AppWidgetProviderInfo.RESIZE_VERTICAL)
                    && WidgetSpanUtil
                .isVerticalResizable(
                    context,
                    sizeFlags,
                    Point(targetSpanX, targetSpanY),
                    cellY,
                    spanValue
                )
        }
        return isSupportedResize(AppWidgetProviderInfo.RESIZE_VERTICAL)
                && (minSpanY < cellY && minSpanY < maxSpanY)
    }

    /**
     * Passes only when both axes pass, and every checked provider allows resizing in both
     * directions.
     */
    fun isDiagonallyResizable(targetSpanX: Int, targetSpanY: Int, cellX: Int, cellY: Int): Boolean {
        if (hasStandardizedWidget) {
            return isSupportedResize(AppWidgetProviderInfo.RESIZE_BOTH)
                    && WidgetSpanUtil
                .isDiagonalResizable(
                    context,
                    sizeFlags,
                    Point(targetSpanX, targetSpanY),
                    cellX,
                    cellY,
                    spanValue
                )
        }
        return isSupportedResize(
            AppWidgetProviderInfo.RESIZE_BOTH)
                && (minSpanX < cellX && minSpanX < maxSpanX)
                && (minSpanY < cellY && minSpanY < maxSpanY)
    }

    /**
     * Providers are checked only when at least one non-standard widget is present, and then every
     * container view is checked. Each must include all bits of flag in its resizeMode. Example: a
     * widget resizable only horizontally fails a RESIZE_BOTH check.
     */
    fun isSupportedResize(flag: Int): Boolean {
        val honeyAppWidgetHostViews =
            if (hasNonStandardWidget) {
                honeyAppWidgetHostViews
            } else {
                emptyList()
            }

        honeyAppWidgetHostViews.forEach {
            // Widgets without provider info are not checked.
            val supported = (
                    (it.honeyAppWidgetHostView.appWidgetInfo?.resizeMode ?: flag)
                            and flag) == flag
            if (!supported) {
                return false
            }
        }

        return true
    }

    /**
     * Children whose view is missing or not a WidgetHostViewContainer are left out.
     */
    val honeyAppWidgetHostViews: List<WidgetHostViewContainer>
        get() {
            return _childItems.mapNotNull { it.widgetView }.filterIsInstance(WidgetHostViewContainer::class.java)
        }


    /**
     * Entering edit mode, the delete button follows progress unless a drag has opened the stack,
     * in which case it stays hidden. Leaving edit mode, every value uses progress.comp().
     */
    fun updateEditAnimProgress(
        state: HoneyState,
        progress: Float
    ) {
        if (state is HomeScreen.StackedWidgetEdit) {
            _deleteButtonScale.value = if (!isEditDragOpened) progress else 0f
            _deleteButtonAlpha.value = if (!isEditDragOpened) progress else 0f
            _editBgStrokeAlpha.value = progress
        } else {
            _deleteButtonScale.value = progress.comp()
            _deleteButtonAlpha.value = progress.comp()
            _editBgStrokeAlpha.value = progress.comp()
        }
    }

    /**
     * Matches on appWidgetId rather than identity, so a stale content object still reaches the
     * live entry. Returns null when no entry matches.
     */
    fun setWidgetView(child: StackedWidgetChildContent, view: View): Unit? {
        return _childItems.find{ it.item.appWidgetId == child.item.appWidgetId }?.let {
            it.widgetView = view
            info("setWidgetView stackedWidgetId=$stackedWidgetId, rank=${it.item.rank},appWidgetId=${it.item.appWidgetId}, view=$view")
        }
    }

    /**
     * Set by onEditDragOpened and cleared on exit or end. While true, updateEditAnimProgress keeps
     * the delete button hidden.
     */
    var isEditDragOpened = false
        private set

    /**
     * Hides the delete button as a drag enters the stack. isEditDragging also blocks
     * goToParentHoneyState until the drag exits or ends.
     */
    fun onEditDragEntered() {
        isEditDragging = true
        animateDeleteBtn(false)
    }

    fun onEditDragOpened() {
        isEditDragOpened = true
    }

    fun onEditDragExit() {
        isEditDragging = false
        isEditDragOpened = false
    }

    /**
     * Clearing the popped child here means pushPoppedWidget does nothing after the drag ends.
     */
    fun onEditDragEnded() {
        isEditDragging = false
        animateDeleteBtn(true)
        poppedStackedWidgetChildContent = null
        isEditDragOpened = false
    }

    /**
     * Alpha and scale share one value over 300 ms, rising with the fraction when showing and
     * following its comp() when hiding.
     */
    private fun animateDeleteBtn(shouldShow: Boolean) {
        ValueAnimator.ofFloat(0f,1f).apply {
            duration = DELETE_BTN_ANIM_DURATION
            addUpdateListener {
                (if (shouldShow) it.animatedFraction else it.animatedFraction.comp()).let { value ->
                    _deleteButtonAlpha.value = value
                    _deleteButtonScale.value = value
                }
            }
            start()
        }
    }

    fun updateEditPageIndicatorProgress(progress: Float, open: Boolean) {
        _editPageIndicatorAlpha.value = if (open) progress else progress.comp()
    }

    /**
     * Rebuilt from the given context, so call it again when the layout resources may have changed.
     */
    fun updateLayoutStyle(context: Context) {
        val info = LayoutStyle(context, if (ModelFeature.isTabletModel()) LayoutStyle.DeviceType.TABLET else LayoutStyle.DeviceType.PHONE)
        _layoutStyle.value = info
    }

    /**
     * Launched in the view's scope. A second click is skipped until changeHoneyStateStart clears
     * the job.
     */
    fun onPlusPageClick(view: View) {
        if (canAddItem) {
            if (widgetListShowJob == null) {
                widgetListShowJob = view.getViewScope().launch {
                    createWidgetListHoney()
                }
            } else {
                info("skip as widget list is already being shown")
            }
        } else {
            showMaximumToast()
            saLogging.insertEventLog(context, "503", "5025")
        }
    }

    private fun showMaximumToast() {
        // The count of seven matches the limit in canAddItem.
        val message = context.resources.getQuantityString(R.plurals.cannot_add_to_stacked_widget, 7, 7)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Needs a stack item. The request carries the stack's span as a filter, the list state, the
     * flow that returns picked items, and the stack id. Nothing is emitted if the shared event is
     * not registered.
     */
    private fun createWidgetListHoney() {
        val item = stackedWidgetItem ?: return
        val honey = parentHoneyPot.parent?.root as HoneyPot
        viewModelScope.launch {
            honeySharedData.getEvent<ShowWidgetListData>("ShowWidgetList")?.emit(
                ShowWidgetListData(honey,
                WidgetListOption(
                    filterSpan = intArrayOf(item.spanX, item.spanY),
                    state = HomeScreen.EditStackWidgetList,
                    addItemToStackedWidget = addItemToStackedWidgetFlow,
                    stackedWidgetId = stackedWidgetId
                )
            ))
        }
    }

    /**
     * Updates the in-memory page and the stored page together.
     */
    fun updateCurrentPage(currentPage: Int) {
        info("Id=${stackedWidgetId}, updateCurrentPage page=$currentPage")
        stackedWidgetItem?.currentPage = currentPage
        stackedWidgetRepository.updateCurrentPage(currentPage, stackedWidgetId)
    }

    /**
     * A null result drops any pending child, and with no pending child the result is ignored. Only
     * request code 5 is handled. OK adds the child at its held rank, and CANCELED releases its
     * widget id. Any other result code leaves the child pending.
     */
    fun onActivityResult(activityResult: ActivityResultInfo?) {
        if (activityResult == null) {
            configWaitingItem = null
            return
        }
        if (configWaitingItem == null) {
            return
        }

        info("Id=$stackedWidgetId, Activity result received " +
                " requestCode : ${activityResult.requestCode}, resultCode : ${activityResult.resultCode}")
        when (activityResult.requestCode) {
            5 -> {
                when (activityResult.resultCode) {
                    Activity.RESULT_OK -> {
                        configWaitingItem?.let {
                            info("Id=$stackedWidgetId, activity result OK")
                            addWidgetToChildItems(it.rank, it)
                            stackedWidgetRepository.insert(it, stackedWidgetId)
                            // Only the edit screen and the widget-list state are told to refresh.
                            if (currentState == HomeScreen.StackedWidgetEdit || currentState == HomeScreen.EditStackWidgetList)  {
                                _editUpdate.value = true
                            }
                            saLogging.insertEventLog(context, "503", "5023", stringValue = "2")
                        }
                        configWaitingItem = null
                    }
                    Activity.RESULT_CANCELED -> {
                        configWaitingItem?.let {
                            info("Id=$stackedWidgetId, activity result canceled")
                            appWidgetHost.deleteAppWidgetId(it.appWidgetId, "by stack widget - Activity.RESULT_CANCELED")
                        }
                        configWaitingItem = null
                    }
                }
            }
        }
    }

    /**
     * Replays a cancellation through onActivityResult. Returns null when no configuration is
     * pending.
     */
    fun cancelConfigActivity(reason: String): Unit? {
        return configWaitingItem?.let {
            info("cancel config activity due to $reason")
            onActivityResult(ActivityResultInfo(5, Activity.RESULT_CANCELED, null))
        }
    }

    /**
     * Sets every edit visual to fully shown at once, skipping the animated transition.
     */
    private fun reOpenEdit() {
        isEditOpened = true
        isEditReOpened = true
        _editContainerAlpha.value = 1f
        _deleteButtonScale.value = 1f
        _deleteButtonAlpha.value = 1f
        _editBgStrokeAlpha.value = 1f
        _editPageIndicatorAlpha.value = 1f
    }

    /**
     * The previous values are read only for the log line.
     */
    fun updateLastCellLayoutInfo(cellLayoutPosition: Point, cellLayoutParam: BaseCellLayoutParam) {
        val lastParam = lastCellLayoutParam
        val lastPosition = lastCellLayoutPosition

        info("updateLastCellLayoutInfo $lastParam $lastPosition")

        lastCellLayoutPosition = cellLayoutPosition
        lastCellLayoutParam = cellLayoutParam
    }

    /**
     * A span option gives separate portrait and landscape spans. Without one, the same span is
     * used for both. Nothing is loaded or stored here.
     */
    fun initStackedWidgetItem(id: Int, option: StackedWidgetOption, spanOption: StackedWidgetSpanOption?) {
        val stackedWidgetItem = StackedWidgetItem(id, option.rank).apply {
            land = gridController.inversionGrid

            spanOption?.let { spanOption ->
                portSpanX = spanOption.portSpan.x
                portSpanY = spanOption.portSpan.y
                landSpanX = spanOption.landSpan.x
                landSpanY = spanOption.landSpan.y
            } ?: run {
                portSpanX = option.span.x
                portSpanY = option.span.y
                landSpanX = option.span.x
                landSpanY = option.span.y
            }
        }
        this.stackedWidgetItem = stackedWidgetItem
    }

    /**
     * Refreshes the orientation flag after the grid inversion may have changed.
     */
    fun reapplyUI() {
        stackedWidgetItem?.land = gridController.inversionGrid
    }
}
