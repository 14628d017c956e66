package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Point
import android.view.DragEvent
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.StackedWidgetItem
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditToolDisplay
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class FreeGridViewModel : ViewModel, LogTag {
    private val honeyDataSource: HoneyDataSource

    private val honeyScreenManager: HoneyScreenManager

    private val vibratorUtil: VibratorUtil

    private var addCurrentDirtyPackage: (String) -> Unit

    private var isPreview: Boolean

    private val _items = ObservableArrayList<FreeGridItem>()

    val items: ObservableList<FreeGridItem> = _items

    private var dataObserver: FreeGridDataObserver

    private val _editToolShowing: MutableStateFlow<EditToolDisplay> = MutableStateFlow(EditToolDisplay.HIDE)

    private val packageEventOperator: PackageEventOperator<FreeGridItem>
    private val pendingPackageOperations: MutableList<PackageOperation> = mutableListOf()
    private var pendingPackageOperationJob: Job? = null
    private var isIconRemoveAnimationRunning = false

    private val _selectedItemCount = MutableStateFlow(0)

    private fun snapToPageIfNeeded(pageId: Int) {
        // Snapping happens only in the Normal home state.
        if (changedHoneyState != HomeScreen.Normal) return
        viewModelScope.launch {
            delay(SNAP_DELAY_TIME)
            // The rank is looked up after the delay, so a page moved in the meantime is still
            // found by its id.
            val currentPageRank = getPageRankById(pageId)
            snapToPage.invoke(currentPageRank, true, null)
        }
    }

    fun startRemoveAnimation() {
        isIconRemoveAnimationRunning = true
        pendingPackageOperationJob?.cancel()
        pendingPackageOperationJob = null
    }

    fun endRemoveAnimation() {
        isIconRemoveAnimationRunning = false
        // Ops queued during the animation are replayed only after this 450 ms delay;
        // startRemoveAnimation cancels this job, so a new animation starting within the delay
        // keeps them queued.
        pendingPackageOperationJob = viewModelScope.launch {
            delay(RESTART_PENDING_JOB_DELAY)
            // Cleared before the replay so the finished job is never cancelled by a later
            // startRemoveAnimation.
            pendingPackageOperationJob = null
            // Checked again because the flag may have changed while this coroutine was delayed.
            if (!isIconRemoveAnimationRunning && pendingPackageOperations.isNotEmpty()) {
                info(
                    "start pending operations." +
                        " size = ${pendingPackageOperations.size}"
                )
                // Handed to the operator in reverse of the order they were queued in.
                pendingPackageOperations
                    .reversed()
                    .forEach {
                        packageEventOperator.pendingPackageOperation(it)
                    }
                // Cleared after the hand-off so the same operations are never replayed twice.
                pendingPackageOperations.clear()
                runPendingPackageOperation()
            }
        }
    }

    fun endWidgetResize(
        pageIndex: Int,
        cell: Point,
        cellSpan: Point,
        itemId: Int
    ) {
        updateChangedSpannableItem(pageIndex, cell, cellSpan, itemId)
        existOrNotExistOperation(
            _items,
            { it.id == itemId },
            {
                // Stacked widgets also need their size updated, which runs asynchronously after
                // the resize is stored.
                if (it is StackedWidgetItem) {
                    viewModelScope.launch { updateStackedWidgetSize(itemId) }
                }
            }
        )
    }

    private fun runPendingPackageOperation() {
        packageEventOperator.runPendingPackageOperation(
            TAG,
            viewModelScope,
            ::pendingPackageOperationAction
        )
    }

    private var pendingWidgetUpdateOperation: (() -> Unit)? = null

    private fun runPendingWidgetUpdateOperation() {
        // One-shot: the stored operation runs at most once and is then dropped; a newer set
        // replaces an unrun one.
        pendingWidgetUpdateOperation?.invoke()
        pendingWidgetUpdateOperation = null
    }

    fun setPendingWidgetUpdateOperation(updateOperation: () -> Unit) {
        pendingWidgetUpdateOperation = updateOperation
    }

    suspend fun createBaseItemForMove(itemId: Int): FreeGridItem? {
        val honeyItem = honeyDataSource.getHoneyData(itemId)
        if (honeyItem == null) {
            warn("item is not exist in DB. $itemId")
            return null
        }
        var item: FreeGridItem? = null
        // buildBaseItem runs in viewModelScope and join waits for it; if that job is cancelled,
        // join still returns and the result stays null.
        viewModelScope.launch {
            item = buildBaseItem(honeyItem, this@FreeGridViewModel, itemId)
        }.join()
        return item
    }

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
    private fun addDirtyPackage(packageName: String) {
        if (!ModelFeature.isFoldModel()) return
        val folders = items.filterIsInstance<FreeGridItem.Folder>()
        if (folders.isNotEmpty()) {
            return
        }
        addCurrentDirtyPackage(packageName)
    }

    fun getValidItems(dragItems: ArrayList<DragItem>): ArrayList<DragItem> {
        // Items missing from the database are kept only when they come from HISTORY; a null
        // fromType counts as not from HISTORY.
        return ArrayList(dragItems.filter {
            //item is exist in Database
            honeyDataSource.getHoneyData(it.item.id) != null
                    || it.fromType?.from(HoneyType.HISTORY) ?: false
        })
    }

    private var dragInfo: DragInfo? = null
    private var dropPoint: Point? = null

    fun setDragInfo(event: DragEvent) {
        dragInfo = clipDataHelper.getDragInfo(event)
    }

    fun endDrag(event: DragEvent) {
        // Runs once per setDragInfo; it does nothing while dragInfo is null, and resetting it at
        // the end turns a repeated call into a no-op.
        dragInfo?.let {
            info("endDrag, from? ${it.fromType}")
            // Recorded before notifyDrop so the drop handling can read it.
            dropPoint = Point(event.x.toInt(), event.y.toInt())
            clipDataHelper.clearDragInfo()
            clipDataHelper.clearDragItem(HoneyType.WORKSPACE)
            hideDragTargetBar()
            notifyDrop()
            dragInfo = null
        }
    }

    fun onOutsideOfStickerClicked() {
        info("onOutsideOfStickerClicked")
        // Each outside click steps back one level: first it shows the common edit tool, then it
        // deselects stickers, and only when none are selected does it leave to the Normal screen.
        if (_editToolShowing.value != EditToolDisplay.COMMON_EDIT_TOOL) {
            vibratorUtil.performHapticFeedbackBackground()
            _editToolShowing.value = EditToolDisplay.COMMON_EDIT_TOOL
            return
        }
        if (stickerOperator.getSelectedItems(dataObserver.currentPageId).isNotEmpty()) {
            stickerOperator.deselectStickers()
        } else {
            honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal)
        }
    }

    /**
     * When multiple free grid properties are changed, all the items are updated
     * at once by using this function.
     */
    fun updateFreeGridProperty(infos: List<FreeEditInfo>, updateHistory: Boolean = true) {
        info("updateFreeGridProperty, ${infos.size}")
        val itemWithFreeEditInfoList = infos.mapNotNull { freeEditInfo ->
            getWorkspaceItem(freeEditInfo.id)?.let { item -> item to freeEditInfo }
        }

        // Only infos whose id matches a workspace item take part in the change check, but the
        // whole infos list is written once any one of them differs.
        if (itemWithFreeEditInfoList.hasAnyChange()) {
            infos.putBundle(updateHistory)
        } else {
            info("skip - no change")
        }
    }

    private fun List<Pair<FreeGridItem, FreeEditInfo>>.hasAnyChange(): Boolean {
        return any { (item, freeEditInfo) -> !item.hasSameInfo(freeEditInfo) }
    }

    /**
     * Adds the workspace items of [freeEditInfoList] to the [freeEditHistoryManager]
     */
    private fun addHistory(freeEditInfoList: List<FreeEditInfo>) {
        freeEditHistoryManager.addHistory(freeEditInfoList.mapNotNull { freeEditInfo ->
            getWorkspaceItem(freeEditInfo.id)
        })
    }

    fun updateItemElevation(list: List<Pair<Int, Int>>) {
        info("updateItemElevation, list = $list")
        // Ids with no workspace item are dropped and never reach updateFreeGridProperty.
        val freeEditInfos = list.mapNotNull { (id, elevation) ->
            info("updateItem, id = $id, elevation = $elevation")
            val item = getWorkspaceItem(id)
            item?.run { FreeEditInfo(id = id, elevation = elevation) }
        }
        updateFreeGridProperty(freeEditInfos)
    }

    fun onSelectedItemChanged() {
        with(stickerOperator.getSelectedViews()) {
            _selectedItemCount.value = size
            onUpdateSelectedItemState(this)
        }
    }

    companion object {
        /**
         * Both values are in milliseconds, as passed to delay.
         */
        const val RESTART_PENDING_JOB_DELAY = 450L
        const val SNAP_DELAY_TIME = 350L
    }

}
