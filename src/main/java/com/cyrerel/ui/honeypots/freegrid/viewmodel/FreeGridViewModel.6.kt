package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.performance.AppTransitionAnimationAwait
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository.LoadType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val freeGridRepository: FreeGridRepository,
    private val preferenceDataSource: PreferenceDataSource,
    private val honeyDataSource: HoneyDataSource,
    private val deviceStatusSource: DeviceStatusSource,
    private val coverSyncHelper: CoverSyncHelper,
    private val appTransitionAnimationAwait: AppTransitionAnimationAwait
) : ViewModel(), LogTag {

    internal val _loading = MutableStateFlow<Boolean>(false)

    private var pendedRefreshTask: (() -> Unit)? = null
    private lateinit var shortcutFolderDropRunnable: (IconView, List<DragItem>) -> Unit
    fun setPendedRefreshTask(runnable: () -> Unit) {
        this@FreeGridViewModel.pendedRefreshTask = runnable
    }

    fun setShortcutFolderDropRunnable(runnable: (IconView, List<DragItem>) -> Unit) {
        this@FreeGridViewModel.shortcutFolderDropRunnable = runnable
    }

    private fun addPendingItemToHome(
        baseItem: BaseItem?,
        defaultPageRank: Int,
        resultData: Intent
    ) {
        // Unchecked cast: a null or non-PendingItem baseItem throws here, and after this line
        // baseItem is smart-cast to PendingItem.
        baseItem as PendingItem
        if (baseItem.isShortcut) {
            getShortcutTypeItem(resultData, baseItem)?.let {
                if (baseItem.folderTargetView != null) {
                    // shortcutFolderDropRunnable is lateinit, so setShortcutFolderDropRunnable
                    // must be called before a shortcut is dropped on a folder, or this throws.
                    shortcutFolderDropRunnable.invoke(
                        baseItem.folderTargetView as IconView,
                        arrayListOf(DragItem(baseItem.folderTargetView!!, it))
                    )
                } else if (baseItem.isPositionAllocated()) {
                    updateOrInsertItem(it, baseItem.pageId , baseItem.cellX, baseItem.cellY)
                } else {
                    addToHome(arrayListOf(BaseItemWithInsertInfo(it)), defaultPageRank)
                }
            }
        } else {
            if (baseItem.isPositionAllocated()) {
                val item = updateOrInsertItem(baseItem, baseItem.pageId, baseItem.cellX, baseItem.cellY)
                if (item is FreeGridItem.Widget) {
                }
            } else {
                addToHome(arrayListOf(BaseItemWithInsertInfo(baseItem)), defaultPageRank)
            }
        }
    }

    private fun getShortcutTypeItem(resultData: Intent, pendingItem: PendingItem): ShortcutItem? {
        // The newer shortcut form is tried first and the legacy form second; if both give null,
        // addPendingItemToHome adds nothing.
        var item: ShortcutItem? = getShortcutItemFromPendingItem(resultData)
        if (item == null) {
            item = getLegacyShortcutItemFromPendingItem(resultData, pendingItem)
        }

        return item
    }

    private fun PendingItem.isPositionAllocated(): Boolean {
        // A value of -1 in any of cellX, cellY or pageId means no position was chosen, and the
        // item is then placed through addToHome.
        return this.cellX != -1 && this.cellY != -1 && this.pageId != -1
    }

    /**
     * No-op default, so addToHome with goToHome set still works before setGoToHomeScreen is
     * called.
     */
    private var goToHomeScreen: (() -> Unit) = {}

    fun setGoToHomeScreen(runnable: () -> Unit) {
        goToHomeScreen = runnable
    }

    fun addToHome(
        baseItemInfos: List<BaseItemWithInsertInfo>,
        defaultPageRank: Int,
        goToHome: Boolean = true,
        animate: Boolean = true,
        displayType: DisplayType? = null
    ): FreeGridItem? {
        baseItemInfos.forEachIndexed { i, info ->
            val baseItem = info.item

            // The return inside forEachIndexed leaves addToHome itself, so when cover-main sync is
            // off and the item is sent to another display, only the first item is handled.
            if (!coverSyncHelper.isCoverMainSyncEnabled()) {
                displayType?.let {
                    addToSpecificDisplayHome(baseItem, displayType)
                    return null
                }

                when (deviceStatusSource.currentDisplay) {
                    deviceStatusSource.currentApplicationDisplay -> {}
                    else -> {
                        addToSpecificDisplayHome(baseItem, deviceStatusSource.currentApplicationDisplay)
                        return null
                    }
                }
            }

            info("AddToHome : ${baseItem.id}, defaultPageRank = $defaultPageRank, insert = ${info.insertDb}")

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
            FreeGridPositionCheckHelper(freeGridRepository)
                .findRandomSpace(
                    size = size,
                    gridSize = boundary,
                    defaultHomePage = defaultPageRank
                ).apply {
                    // findRandomSpace returns [pageId, x, y]; x or y of -1 means no free space,
                    // and that item is skipped without any other effect.
                    if (this[1] != -1 && this[2] != -1) {
                        val newItem = updateOrInsertItem(baseItem,
                            pageId = this[0],
                            x = this[1],
                            y = this[2],
                            update = !info.insertDb,
                            animate)

                        if (goToHome) {
                            goToHomeScreen()
                            viewModelScope.launch {
                                // The snap runs 350 ms after goToHomeScreen, using the rank looked
                                // up from the page id found above.
                                delay(350)
                                val newPage = getPageRankById(this@apply[0])
                                // Folders snap to their page without haptic feedback.
                                val isNeedHapticFeedback = newItem !is FreeGridItem.Folder
                                snapToPage(newPage, isNeedHapticFeedback, null)
                            }
                        }

                        // Only a single-item call returns the new item; with several items the
                        // result is always null.
                        if (baseItemInfos.size == 1) return newItem
                    }
                }
        }
        return null
    }

    private fun addToSpecificDisplayHome(baseItem: BaseItem, displayType: DisplayType) {
        // On the cover display an unset cover default page falls back to the main default page.
        val pageRank = if (DisplayType.COVER == displayType)
            preferenceDataSource.getDefaultCoverHomePage()?.value ?: preferenceDataSource.getDefaultHomePage().value
        else preferenceDataSource.getDefaultHomePage().value

        info("AddToSpecificDisplayHome : ${baseItem.id}, defaultPageRank = $pageRank")
        val honeyGroupData = honeyDataSource.getHoneyGroupData(
            HoneyType.WORKSPACE.type, displayType, 0, "com.samsung.android.app.fentavex")

        honeyGroupData.firstOrNull()?.let { replicaWorkspace ->
            val groups = honeyDataSource.getHoneyGroupData(replicaWorkspace.id, displayType)
            // With several pages, use the lowest-ranked page other than the default one
            val groupData = groups?.let {
                // A lone page is used even when it is the default page.
                if (it.size == 1)
                    it[0]
                else it.filter { group -> group.rank != pageRank }.minByOrNull { group -> group.rank }
            }

            groupData?.apply {
                createNewItem(
                    baseItem = baseItem,
                    pageId = groupData.id,
                    x = -1,
                    y = -1,
                    update = false,
                    animate = false
                )?.apply {
                    // bringToTopOnPage is applied to the new item before it is inserted into the
                    // data source.
                    this.bringToTopOnPage(true)
                    val itemData = this.toItemData(groupData.id)
                    honeyDataSource.insertItem(itemData)
                    infoToFile(context, viewModelScope, "insert freegrid item $itemData")
                } ?: run {
                    info("addToSpecificDisplayHome - item is null")
                }
            }
        } ?: run {info("addToSpecificDisplayHome - page not found")}
    }

    private var loadInfo: LoadInfo? = null

    private fun loadItems(
        containerId: Int,
        loadType: LoadType,
        startPage: Int,
        currentHoneyState: HoneyState,
        displayTypeChanged: Boolean,
        orientationChanged: Boolean
    ) {
        info("loadItems enter orientationChanged : $orientationChanged")
        // Stickers are cleared only for ALL and ONLY_DEFAULT loads; other load types keep them.
        if (loadType == LoadType.ALL || loadType == LoadType.ONLY_DEFAULT) {
            stickerOperator.clearStickers()
        }
        // The last load request is kept in loadInfo.
        loadInfo = LoadInfo(containerId, loadType, startPage, currentHoneyState, displayTypeChanged, orientationChanged)
        freeGridRepository.get(containerId, loadType, startPage, currentHoneyState, itemPositionData).onEach {
            // Once the first page is shown, each later emission waits for the app transition
            // animation before it is applied.
            if (firstPageLoaded.value) {
                appTransitionAnimationAwait.await()
            }
            load(it)
        }.launchIn(viewModelScope)
    }

    private val pendedLoadTasks=mutableListOf<Outcome<FreeGridItem>>()

    fun runPendingTasks() {
        synchronized(pendedLoadTasks) {
            viewModelScope.launch {
                pendedLoadTasks.forEach {
                    load(it)
                }
                // The list is cleared only after every pending outcome has been loaded in this
                // coroutine.
                pendedLoadTasks.clear()
            }
        }
    }

    private suspend fun load(outcome: Outcome<FreeGridItem>) {
        when (outcome) {
            is Outcome.Start -> {
                onLoadStart(outcome.count)
            }
            is Outcome.Success<FreeGridItem> -> {
                onLoadSuccess(outcome)
            }
            is Outcome.Failure -> {
                // A failed load stops the loading state and drops any pended refresh task.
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
}
