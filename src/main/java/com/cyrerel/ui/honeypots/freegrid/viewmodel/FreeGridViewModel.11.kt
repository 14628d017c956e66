package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.SparseArrayExtension
import com.cyrerel.sdk.ActivityResultInfo
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import java.io.PrintWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.comparisons.compareBy

class FreeGridViewModel(
    private val freeGridRepository: FreeGridRepository,
    private val packageEventOperator: PackageEventOperator<FreeGridItem>,
    private val honeySharedData: HoneySharedData,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val minusOnePageUtils: MinusOnePageUtils,
    private val appWidgetHost: HoneyAppWidgetHost,
) : ViewModel(), LogTag {

    private var configTargetItem: FreeGridItem? = null
    /**
     * Only one item can wait for a configuration result at a time, and a newer request overwrites
     * an older one.
     */
    private var configWaitingItem: PendingItem? = null
    private var isPreview: Boolean = false
    private var pendedRefreshTask: (() -> Unit)? = null
    private lateinit var shortcutConfigurationRunnable: (Intent) -> Unit
    private lateinit var stackedWidgetUpdateRunnable: (Int, List<Any>) -> Unit
    private lateinit var widgetConfigurationRunnable: (Int, Boolean, Point) -> Boolean

    private val _items = ObservableArrayList<FreeGridItem>()
    val items: ObservableList<FreeGridItem> = _items

    private val loading: StateFlow<Boolean> = MutableStateFlow(false)

    /**
     * With replay = 1, a collector that subscribes late still receives the most recently removed
     * page rank.
     */
    private val _removePageWithRank = MutableSharedFlow<Int>(replay = 1)

    private val _deletePageVisibility = MutableStateFlow(View.INVISIBLE)

    // for event handling
    fun handlePendingWidgetAndShortcutDrop(
        dropItem: PendingItem,
        pageId: Int,
        position: Point
    ): FreeGridItem? {
        // Shortcuts are never added here: the drop cell and page are stored on the pending item,
        // and it is placed only when the shortcut config result arrives.
        if (dropItem.isShortcut()) {
            setPendingItemLocation(dropItem, position, pageId)
            startShortcutConfig(dropItem)
            return null
        }

        // A widgetId of -1 means no widget id has been allocated yet, so one is allocated and
        // bound before configuration is tried.
        if (dropItem.widgetId == -1) {
            dropItem.widgetId = allocateAndBindWidget(dropItem.componentName, dropItem.user)
        }

        // The item is placed at once if it came from the add-item activity or the configuration
        // runnable returns false. Otherwise it waits in configWaitingItem for the result.
        if (dropItem.widgetFromAddItemActivity ||
            !widgetConfigurationRunnable(dropItem.widgetId, false, Point(dropItem.spanX, dropItem.spanY))) {
            return updateOrInsertItem(dropItem, pageId, position.x, position.y)
        }

        setPendingItemLocation(dropItem, position, pageId)
        configWaitingItem = dropItem
        return null
    }

    private fun setPendingItemLocation(item: PendingItem, position: Point, pageId: Int) {
        item.cellX = position.x
        item.cellY = position.y
        item.pageId = pageId
    }

    fun handleAddWidgetAndShortcut(pendingItem: PendingItem, defaultPageRank: Int) {
        // Set to true whenever the item is placed later from onActivityResult instead of here.
        var skipHomeItemAdd: Boolean = false
        if (pendingItem.isShortcut()) {
            // Shortcut
            skipHomeItemAdd = true
            startShortcutConfig(pendingItem)
        } else {
            // Widget
            if (isFromAddItemActivity(pendingItem)) {
                skipHomeItemAdd = false
            } else {
                skipHomeItemAdd = true
                if (pendingItem.widgetId == -1) {
                    pendingItem.widgetId = allocateAndBindWidget(pendingItem.componentName, pendingItem.user)
                }
                if (widgetConfigurationRunnable(pendingItem.widgetId, false, Point(pendingItem.spanX, pendingItem.spanY))) {
                    configWaitingItem = pendingItem
                } else {
                    skipHomeItemAdd = false
                }
            }
        }

        if (!skipHomeItemAdd) {
            addPendingItemToHome(pendingItem, defaultPageRank)
        }
    }

    fun startShortcutConfig(pendingItem: PendingItem){
        val intent = Intent(Intent.ACTION_CREATE_SHORTCUT).apply {
            component = pendingItem.componentName
        }
        pendingItem.intent = intent
        shortcutConfigurationRunnable(intent)
        configWaitingItem = pendingItem
    }

    /**
     * Any widgetId other than -1 counts as coming from the add-item activity, so such widgets skip
     * allocation and configuration.
     */
    private fun isFromAddItemActivity(pendingItem: PendingItem): Boolean {
        return pendingItem.widgetId != -1
    }

    fun onActivityResult(activityResult: ActivityResultInfo?, defaultPageRank: Int) {
        if (activityResult == null) {
            configWaitingItem = null
            return
        }
        info("Activity result received  requestCode : ${activityResult.requestCode}, resultCode : ${activityResult.resultCode}")
        // The request codes match cancelConfigActivity: 1 for shortcuts, 15 for stacking onto
        // configTargetItem, and 5 for other widgets.
        when (activityResult.requestCode) {
            5 -> {
                // Result codes other than OK and CANCELED leave configWaitingItem set.
                when (activityResult.resultCode) {
                    Activity.RESULT_OK -> {
                        // configWaitingItem is cleared right after this, so PendingItem.copy is
                        // what reaches addPendingItemToHome.
                        configWaitingItem?.let { pendingItem ->
                            addPendingItemToHome(PendingItem.copy(pendingItem), defaultPageRank)
                        }
                        configWaitingItem = null
                    }
                    Activity.RESULT_CANCELED -> {
                        configWaitingItem?.let {
                            // Cancelling releases the widget id that was allocated before
                            // configuration started.
                            appWidgetHost.deleteAppWidgetId(it.widgetId, "CREATE_APPWIDGET_CANCELED")
                        }
                        configWaitingItem = null
                    }
                }
            }
            15 -> {
                when (activityResult.resultCode) {
                    Activity.RESULT_OK -> {
                        configWaitingItem?.let { pendingItem ->
                            configTargetItem?.let { item ->
                                if (item !is FreeGridItem.StackedWidget) {
                                    // The target is not a stacked widget yet, so create one first.
                                    createStackedWidget(item)
                                }
                                addStackWidgetToRepository(pendingItem, item)

                            }
                        }
                        configWaitingItem = null
                        configTargetItem = null
                    }
                    Activity.RESULT_CANCELED -> {
                        configWaitingItem?.let {
                            appWidgetHost.deleteAppWidgetId(it.widgetId, "CREATE_STACKED_WIDGET_CANCELED")
                        }
                        configWaitingItem = null
                        configTargetItem = null
                    }
                }
            }

            // A RESULT_OK here must carry data, because a null intent throws at the !! below.
            1 -> when (activityResult.resultCode) {
                Activity.RESULT_OK -> {
                    configWaitingItem?.let { pendingItem ->
                        addPendingItemToHome(PendingItem.copy(pendingItem), defaultPageRank, activityResult.data!!)
                    }
                    configWaitingItem = null
                }
                Activity.RESULT_CANCELED -> {
                    info("pending shortcut cancelled, ${configWaitingItem?.activityInfo?.componentName}")
                    configWaitingItem = null
                }
            }
        }
    }

    fun cancelConfigActivity(reason: String) {
        configWaitingItem?.let {
            info("cancel config activity due to $reason")
            // This builds a cancel result with the same request code the pending flow would get.
            // It does nothing when no item is waiting.
            val requestCode = when {
                it.isShortcut() -> 1
                configTargetItem != null -> 15
                else -> 5
            }
            val cancelResult = ActivityResultInfo(requestCode, Activity.RESULT_CANCELED, null)
            onActivityResult(cancelResult, defaultPageRank)
        }
    }

    fun insertEmptyPage(pageRank: Int, pageUiUpdate: Boolean = true): Int {
        var pageId = freeGridRepository.getPageIdByRank(pageRank)
        // An existing page at this rank is reused. A page is inserted only when the rank has no
        // page id.
        if (pageId == -1) {
            pageId = freeGridRepository.insertPageByRank(pageRank, "empty page").id
        }
        if (pageUiUpdate) {
            updateDeletePageVisibility()
        }
        info("insertEmptyPage, rank = $pageRank, id = $pageId}")
        return pageId
    }

    fun removePageWithItems(pageId: Int, reason: String = "reorder by delete page") {
        val rank = freeGridRepository.getPageRankById(pageId)
        info("removePageWithItems, rank = $rank, id = $pageId")
        if (pageId == -1) {
            return
        }

        // The page row is deleted first. Then every item on it is removed, with its widget state
        // released, and only then is the view told to drop the rank.
        freeGridRepository.deletePageByRank(rank, reason)
        items.filter { it.pageId == pageId }
            .forEach(::processAndRemoveItems)

        removePageView(rank)
        updateDeletePageVisibility()
    }

    private fun removePageView(pageRank: Int) {
        viewModelScope.launch {
            _removePageWithRank.emit(pageRank)
        }
        updatePageOrder()
        insertNewPage(freeGridRepository.getAllPages().size() - 1)
    }

    fun getPageRankById(pageId: Int): Int {
        return freeGridRepository.getPageRankById(pageId, isPreview)
    }

    fun getPageIdByRank(pageRank: Int): Int {
        return freeGridRepository.getPageIdByRank(pageRank, isPreview)
    }

    private fun processAndRemoveItems(item: FreeGridItem) {
        if (item is FreeGridItem.StackedWidget) {
            // A stacked widget is cleared by passing an empty list, and a plain widget has its
            // host id deleted. Both are then taken out of the observable list.
            stackedWidgetUpdateRunnable(item.id, emptyList<List<Any?>>())
        } else if (item is FreeGridItem.Widget) {
            deleteAppWidget(item, "processAndRemoveItems")
        }
        _items.remove(item)
    }

    private fun updateDeletePageVisibility(newState: HoneyState = changedHoneyState) {
        // The delete-page control is visible only in Edit state with more than one page, so the
        // last page can never be offered for deletion.
        _deletePageVisibility.value = if (newState == HomeScreen.Edit &&
            with(SparseArrayExtension) { freeGridRepository.getAllPages().getValueArray() }.size > 1
        ) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        info("state? $newState, updateDeletePageVisibility, " +
                "${_deletePageVisibility.value}"
        )
    }

    fun saveCommonWorkspaceItemStyle(itemStyle: ItemStyle?) {
        // Nothing changes if the shared state is missing or itemStyle is null.
        val state = getState<ItemStyle>(honeySharedData, "GetWorkspaceItemStyle")
            ?: return
        itemStyle ?: return
        state.value = itemStyle
    }

    fun dump(prefix: String, writer: PrintWriter, isApprovalDump: Boolean, defaultPageRank: Int) {
        writer.println("${prefix}Minus One Page = ${
            if(minusOnePageUtils.supportSearchLauncherService()
                && commonSettingsDataSource.getMediaPage().value) commonSettingsDataSource.getMediaPageContents().value
            else ""}")
        writer.println("${prefix}Free Grid Items${if (isApprovalDump) "" else getItemCountSummary()}")

        val sortedItems =
            items.sortedWith(compareBy(
                {getPageRankById(it.pageId)},
                {it.itemIndex},
                {it::class.java.simpleName}
            ))

        // idx is the next page header to print. For items on ranks 0 and 2, headers 0, 1 and 2 are
        // printed, and page 1 is left empty. Pages after the last item's page get no header.
        var idx = 0
        sortedItems.forEach {
            // Print a header for every page up to this item's page, including pages without items.
            if (getPageRankById(it.pageId) >= idx) {
                for (i in idx..getPageRankById(it.pageId)) {
                    writer.println("$prefix  Homescreen $idx${if (defaultPageRank == idx) " = Default" else ""}")
                    idx++
                }
            }

            // An approval dump lists only apps, folders and widgets and leaves out the item count
            // summary.
            if (isApprovalDump) {
                if (it is FreeGridItem.App || it is FreeGridItem.Folder || it is FreeGridItem.Widget) {
                    writer.println("$prefix    ${getDumpString(it)}")
                }
            } else {
                writer.println("$prefix    ${it.dump()}")
            }
        }

        val folders = items.filter { it is FreeGridItem.Folder }
        if (folders.isNotEmpty()) {
            writer.println("$prefix  Folder")
        }
    }

    fun refresh(refreshType: Int) {
        info("refresh $refreshType")

        when (refreshType) {
            1 -> {
                // While loading, the refresh is deferred, and only the latest deferred task is
                // kept.
                if (loading.value) {
                    info("pending refresh - loading")
                    pendedRefreshTask = { refreshIconAndLabel() }
                } else {
                    refreshIconAndLabel()
                }
            }
        }
    }

    private fun refreshIconAndLabel() {
        // The icon cache update runs on Dispatchers.Default, off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            packageEventOperator.handleIconCacheUpdated(items)
        }
    }
}
