package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Trace
import android.util.SparseIntArray
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.debug
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.FolderMode
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.StickerEditMode
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.MultiSelectMode
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.common.model.PendingAddItemOperator
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class FreeGridViewModel @Inject  constructor(
    @ApplicationContext private val context: Context,
    private val freeGridRepository: FreeGridRepository,
    private val packageEventOperator: PackageEventOperator<FreeGridItem>,
    private val preferenceDataSource: PreferenceDataSource,
    private val systemController: HoneySystemController,
    private val pendingAddItemOperator: PendingAddItemOperator,
    private val resizableFrameHolder: ResizableFrameHolder,
) : ViewModel(), LogTag {

    private var containerId: Int = 0
    private var isPreview: Boolean = false

    private var previousState: HoneyState = HomeScreen.Normal
    private var currentHoneyState: HoneyState = HomeScreen.Normal
    private var changedHoneyState: HoneyState = HomeScreen.Normal

    var stateChanging: Boolean = false
    var boostUpdateAppWidgetOptions = false

    private lateinit var loadInfo: LoadInfo

    private var cellLayoutSizeSanitizerFactor: PointF? = null

    private val isMultiSelectMode = MutableLiveData<MultiSelectMode>()
    private val stickerEditMode = MutableLiveData<Boolean>()

    private val _items = ObservableArrayList<FreeGridItem>()
    private var clearAgainstDirtyPackage: () -> Unit = {}

    private val _loading = MutableStateFlow(false)

    private var pendedRefreshTask: (() -> Unit)? = null

    private val loadedItems = arrayListOf<FreeGridItem>()
    private var firstPageLoaded = MutableStateFlow(false)

    private val _pageLoadRequestCount = MutableLiveData<Int>()

    private val _pageEditVisibility = MutableStateFlow(View.VISIBLE)
    private val _cellLayoutContainerAccessibility = MutableStateFlow(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
    private val _cellLayoutAccessibility = MutableStateFlow(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
    private val invalidPositionItems = arrayListOf<FreeGridItem>()

    private val _editGuideVisibility = MutableLiveData<Int>()

    private fun onLoadStart(pageCount: Int) {
        // Progress callbacks only append, so both lists must be emptied before a new load or items
        // from the previous load would be added again.
        loadedItems.clear()
        invalidPositionItems.clear()

        info("loadItems[Start] count=  $pageCount")
        _pageLoadRequestCount.value = pageCount
        if (!isPreview) {
            packageEventOperator.clearJobs()
        }

        // A new flow instance is made for each load rather than resetting the value, so anything
        // still holding the previous instance never sees this load's pages.
        firstPageLoaded = MutableStateFlow(false)
        cellLayoutSizeSanitizerFactor = sanitizeOnCellLayoutSizeChanged("load")

    }

    private suspend fun onLoadSuccess(outcome: Outcome.Success<FreeGridItem>) {
        info("loadItems[Success] items = ${outcome.data}")

        if (isPreview) {
            _loading.value = false
        } else {
            // Outside and unplaced items are handled before badge, timer and secure-folder checks,
            // so those checks see the final item list.
            addOutsideItemToAnotherPageIfNecessary()
            invalidPositionItems.forEach { addRemainItem(it) }

            packageEventOperator.registerAppBadgeEvent(_items, viewModelScope, TAG)
            packageEventOperator.registerAppTimerEvent(_items, viewModelScope)
            packageEventOperator.checkValidationForSecureFolder(_items) {
                it.forEach { item ->
                    info("checkValidationForSecureFolder [REMOVED] : $item")
                    freeGridRepository.delete(item, "checkValidationForSecureFolder")
                    item.setRemoveAnimation()
                    _items.remove(item)
                }
            }

            // Loading is cleared before pending package, widget and shortcut operations run, so
            // they run against the complete item list.
            _loading.value = false

            runPendingPackageOperation()
            runPendingWidgetUpdateOperation()
            pendingAddItemOperator.runPendingShortcutToHome()
            pendingAddItemOperator.runPendingWidgetToHome()
            if (loadInfo.displayTypeChanged) {
                clearAgainstDirtyPackage.invoke()
            }
            // The pended refresh runs at most once per successful load and is then dropped.
            pendedRefreshTask?.let {
                it.invoke()
                pendedRefreshTask = null
            }
        }
    }

    private fun onLoadProgress(outcome: Outcome.Progress<FreeGridItem>) {
        debug("loadItems[Progress] items ${outcome.data}")
        outcome.data?.let { item ->
            when (item) {
                is FreeGridItem.Sticker -> {
                    // A pageId of -1 means the item has no page yet; it is held back and placed in
                    // onLoadSuccess once every page exists.
                    if (item.pageId == -1) invalidPositionItems.add(item)
                    else loadedItems.add(item)
                }
                else -> {
                    if (item is FreeGridItem.Folder) {
                        // The folder calls back into this view model when it should be removed;
                        // onCleared swaps this for a no-op.
                        item.item.folderEvent.setRemoveFolder { id, remainItem ->
                            removeFolder(id, remainItem)
                        }
                    }

                    if (item.pageId == -1) invalidPositionItems.add(item)
                    else {
                        loadedItems.add(item)
                        // Only placed non-sticker items set this flag, and each one overwrites it
                        // with the same orientationChanged value.
                        boostUpdateAppWidgetOptions = loadInfo.orientationChanged
                    }
                }
            }
        }
    }

    private fun onLoadPartialComplete(outcome: Outcome.PartialComplete<FreeGridItem>) {
        Trace.beginSection("freegrid load page ${outcome.rank}")
        try {
            val firstLoadingComplete = outcome.firstLoadingComplete
            info("page complete ${outcome.rank}, ${outcome.firstLoadingComplete}")

            // Only items on the page that just completed are sanitized; items on other pages wait
            // for their own completion.
            loadedItems.filter { it.pageId == getPageIdByRank(outcome.rank) }
                .forEach {
                    it.sanitizeByCellLayoutSize()
                }

            if (isPreview) {
                // Preview shows nothing until the first loading pass completes, then adds every
                // loaded item at once instead of page by page.
                if (!firstLoadingComplete) return
                _items.addAll(loadedItems)
            } else {
                handleOutsidePageItems(outcome.rank)
                _items.addAll(loadedItems.filter { it.pageId == getPageIdByRank(outcome.rank) })
            }

            firstPageLoaded.value = true

            info("page complete ${loadInfo.loadType} ${outcome.firstLoadingComplete}")
            // A default-only load chains the remaining pages as an EXCEPT_DEFAULT load, reusing
            // the same start page, state and change flags.
            if (loadInfo.loadType == FreeGridRepository.LoadType.ONLY_DEFAULT && firstLoadingComplete) {
                info("load except default")
                systemController.runTheRest {
                    loadItems(containerId, FreeGridRepository.LoadType.EXCEPT_DEFAULT,
                        loadInfo.startPage, currentHoneyState, loadInfo.displayTypeChanged, loadInfo.orientationChanged)
                }
            }
        } finally {
            // Runs on the early preview return too, keeping beginSection and endSection balanced.
            Trace.endSection()
        }
    }

    override fun onCleared() {
        info("onCleared ${this.hashCode()}")
        super.onCleared()

        // Replacing the callback with a no-op stops folders from calling into a cleared view
        // model.
        loadedItems.forEach {
            if (it is FreeGridItem.Folder) {
                it.item.folderEvent.setRemoveFolder { _, _ -> }
            }
        }
    }

    // Items without a valid position are moved to a free spot, adding pages when needed.
    private fun addRemainItem(item: FreeGridItem) {
        // An item whose id is already shown is skipped, so unplaced items are never added twice.
        var foundItem = _items.firstOrNull { it.id == item.id }
        if (foundItem != null) {
            return
        }

        if (isInvalidItem(item)) {
            // Filled by findSpaceForItem with page rank keys and page id values for pages that
            // must be created to fit the item.
            val pageAndIdMap = SparseIntArray()

            val tryToFind = FreeGridPositionCheckHelper(freeGridRepository)
            val targetPos
                    = tryToFind.findSpaceForItem(pageAndIdMap, IntArray(2), getBaseItemSize(item.spanX, item.spanY).toRect,
                boundary, defaultPageRank)

            // targetPos holds page id, x and y; -1 in x or y means no space was found, so the item
            // is deleted, and a widget is also removed through deleteAppWidget.
            if (targetPos[1] == -1 || targetPos[2] == -1) {
                if (item is FreeGridItem.Widget) {
                    deleteAppWidget(item, "addRemainItem invalid position")
                }
                freeGridRepository.delete(item, "package removed")
                return
            } else {
                (0 until pageAndIdMap.size()).forEach {
                    val rank = pageAndIdMap.keyAt(it)
                    val id = pageAndIdMap.valueAt(it)
                    insertNewPage(rank)
                    infoToFile(context, viewModelScope, "add new page rank=$rank, id=$id by addRemainPage, item=$item, defaultPageRank=$defaultPageRank")
                }
                updateItem(item, targetPos[0], targetPos[1], targetPos[2])
                freeGridRepository.update(item)
            }
        }

        _items.add(item)
    }

    internal fun findDropPosition(index: Int, vacant: IntArray, droppedRect: Rect): Boolean {
        val found = FreeGridPositionCheckHelper(freeGridRepository).findVacantPosition(index, vacant, droppedRect, boundary)
        info("findDropPosition? $found, (${vacant[0]}, ${vacant[1]})")
        return found
    }

    private fun updateItem(item: FreeGridItem, pageId: Int, x: Int, y: Int) {
        item.pageId = pageId
        item.setPos(x, y)
    }

    /**
     * Any one coordinate of -1 makes the whole position invalid.
     */
    private fun isInvalidItem(item: FreeGridItem) =
        item.pageId == -1 || item.x == -1 || item.y == -1

    fun endStateChange(honeyState: HoneyState, prevState: HoneyState) {
        info("endStateChange state: $prevState -> $honeyState")

        stateChanging = false
        previousState = currentHoneyState
        currentHoneyState = honeyState
        when (honeyState) {
            HomeScreen.Normal -> {
                resetPageEdit()
                runPendingPackageOperation()
                updateDeletePageVisibility(honeyState)
                hideDragTargetBar()
            }
            else -> {}
        }
        payHandler.updateSpayHandler(honeyState == HomeScreen.Normal)
    }

    /**
     * currentHoneyState is only updated in endStateChange, so checks against it here compare with
     * the state being left.
     */
    fun startStateChange(honeyState: HoneyState) {
        info("startStateChange state: $honeyState")
        stateChanging = true
        changedHoneyState = honeyState
        when (honeyState) {
            HomeScreen.Select -> {
                isMultiSelectMode.value = MultiSelectMode(true, true)
                _editGuideVisibility.value = View.VISIBLE
            }
            HomeScreen.Normal -> {
                isMultiSelectMode.value = MultiSelectMode(false, true)
                _editGuideVisibility.value = View.INVISIBLE
                stickerEditMode.value = false
                // Leaving WidgetList always resets page edit; leaving Edit resets it only on the
                // minus-one or plus page.
                if (currentHoneyState == HomeScreen.WidgetList) {
                    resetPageEdit()
                    updateDeletePageVisibility()
                } else if (currentHoneyState == HomeScreen.Edit
                    && (inMinusOnePage || inPlusPage)) {
                    resetPageEdit()
                }
            }
            HomeScreen.Drag -> {
                isMultiSelectMode.value = MultiSelectMode(false, true)
                _editGuideVisibility.value = View.VISIBLE
                if (currentHoneyState == HomeScreen.WidgetList || currentHoneyState == HomeScreen.Edit
                ) {
                    resetPageEdit()
                    updateDeletePageVisibility()
                }
            }
            HomeScreen.Edit -> {
                _pageEditVisibility.value = View.VISIBLE
                _editGuideVisibility.value = View.INVISIBLE
                updateDeletePageVisibility()
            }
            HomeScreen.CreateStackWidgetList,
            HomeScreen.StackedWidgetEdit -> {
                resizableFrameHolder.clearResizeFrameIfExists()
                _editGuideVisibility.value = View.INVISIBLE
            }
            HomeScreen.OpenFolder -> {
                _editGuideVisibility.value = View.INVISIBLE
                hideDragTargetBar()
                // The pay handler is turned off for an open folder and turned back on only when a
                // change ends in Normal.
                payHandler.updateSpayHandler(false)
            }
            is StickerEditMode -> {
                stickerEditMode.value = true

                if (currentHoneyState == HomeScreen.WidgetList
                    || currentHoneyState == HomeScreen.Edit
                    || currentHoneyState == HomeScreen.StickerList) {
                    resetPageEdit()
                    updateDeletePageVisibility()
                }
                resizableFrameHolder.clearResizeFrameIfExists()
            }
            else -> _editGuideVisibility.value = View.INVISIBLE
        }
        // Edit history is cleared on every state change start, whatever the target state.
        freeEditHistoryManager.clear(honeyState.toString())
        if (preferenceDataSource.homeUp.sticker.value.enabled) {
            stickerOperator.setEditMode(context, honeyState is StickerEditMode)
        }
        updateCellLayoutContainerAccessibility(honeyState)
        updateCellLayoutAccessibility(honeyState)
    }

    /**
     * The container is exposed to accessibility only in Edit.
     */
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

    private fun updateCellLayoutAccessibility(state: HoneyState): Int {
        // In Edit or any folder mode, the cell layout and all its children are hidden from
        // accessibility.
        val accessibility = if (state == HomeScreen.Edit || state is FolderMode) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        _cellLayoutAccessibility.value = accessibility
        info("updateCellLayoutAccessibility = $accessibility")
        return accessibility
    }
}
