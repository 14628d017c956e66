/*
 * Stores and loads the free-form home grid: pages (item groups) and the items on them, each with a
 * pixel position, scale, angle and a rank that serves as stacking elevation. get returns a flow
 * that loads pages. loadByPage hands each stored row to a loader for its type, which turns it into
 * a FreeGridItem, deletes rows that fail validation and unwraps folders or stacked widgets left
 * with a single child. Writes go the other way: insert, update and delete turn FreeGridItem values
 * back into ItemData rows, and page inserts and deletes shift the ranks of later pages. Deep
 * shortcut changes are gathered per profile and followed by an asynchronous pinned-state refresh,
 * and on foldable cover builds page lookups may target the workspace of the other display.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import android.graphics.Point
import android.util.SparseIntArray
import com.cyrerel.common.Rune
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.common.model.CyreRelRepositoryBase
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItemCreator
import com.cyrerel.ui.honeypots.freegrid.domain.model.ItemPositionData
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered for the workspace honey type with nine supported item types; the init block assigns
 * createDomainItem so that source items are built as FreeGridItem values through
 * FreeGridItemCreator.
 */
@CyreRelScoped
class FreeGridRepositoryImpl @Inject constructor(
    private val scope: CoroutineScope,
    internal val mainImmediateDispatcher: CoroutineDispatcher,
    private val preferenceDataSource: PreferenceDataSource,
    internal val appWidgetHostHolder: HoneyAppWidgetHostHolder,
    appTimerDataSourceProvider: Provider<AppTimerDataSource>,
) : CyreRelRepositoryBase<FreeGridItem>(
    honeyType = HoneyType.WORKSPACE,
    supportItemType = listOf(
        ItemType.APP, ItemType.FOLDER, ItemType.SHORTCUT, ItemType.DEEP_SHORTCUT,
        ItemType.PAIR_APPS, ItemType.WIDGET, ItemType.STACKED_WIDGET,
        ItemType.APPS_BUTTON, ItemType.STICKER
    ),
    appTimerDataSourceProvider = appTimerDataSourceProvider,
), FreeGridRepository, LogTag {

    override val TAG = "FreeGridRepositoryImpl"

    /**
     * Computed once, when the repository is constructed: true only if the apps button preference
     * is on and its home-up setting allows moving it. Later preference changes do not reach this
     * field, and every apps button branch below reads it.
     */
    private val isAppsButtonAllowToMove = with(preferenceDataSource) {
        appsButton.value && homeUp.appsButton.value.allowToMove
    }

    init {
        createDomainItem = { FreeGridItemCreator.createItem<FreeGridItem>(it) }
    }

    /**
     * Returns a cold flow, so nothing is read until it is collected. loadFreeGridFlow emits into
     * the collector; any exception thrown upstream is written to the file log and turned into a
     * single failure Outcome instead of propagating to the collector.
     */
    override fun get(
        requestedContainerId: Int,
        loadType: FreeGridRepository.LoadType,
        firstLoadPage: Int,
        currentHoneyState: HoneyState,
        itemPositionData: ItemPositionData
    ): Flow<Outcome<FreeGridItem>> {
        return flow {
            loadFreeGridFlow(this, loadType, requestedContainerId, itemPositionData, firstLoadPage, currentHoneyState)
        }.catch {
            infoToFile(context, scope, "loadFailure, $it")
            emit(Outcome.failure(it))
        }
    }

    /**
     * Copies the default layout into this repository's container. For every workspace group of the
     * container's display type, each page is duplicated with a fresh group id under containerId.
     * Each item on it is inserted with a fresh id, a pixel position from getItemDefaultPosition,
     * scale 1 and the fixed reference package. Elevations are then renumbered over the new pages,
     * and the new page list is returned.
     */
    internal fun setDefaultData(itemPositionData: ItemPositionData): List<ItemGroupData> {
        info("set default data for freegrid")
        // get default data
        val pageList = mutableListOf<ItemGroupData>()

        // The outer query lists workspace groups; the inner one lists the pages that belong to
        // each workspace, by that workspace's id.
        honeyDataSource.getHoneyGroupData(
            HoneyType.WORKSPACE.type,
            getContainerDisplayType(containerId)
        ).forEach { workspaceData ->
            honeyDataSource.getHoneyGroupData(
                workspaceData.id,
                getContainerDisplayType(containerId)
            ).forEach { pageData ->
                val id = honeyDataSource.getNewHoneyGroupId()
                // The copy keeps the template page's rank and other fields; only the id and the
                // owning container change.
                val newPage = pageData.copy(
                    id = id,
                    containerId = this@FreeGridRepositoryImpl.containerId
                )
                honeyDataSource.insertItemGroup(newPage)
                pageList.add(newPage)
                // Items are read from the template page id, not the new one, because the new page
                // is still empty at this point.
                honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, pageData.id)
                    .forEach { item ->
                        val itemId = honeyDataSource.getNewHoneyId()
                        val position = getItemDefaultPosition(item, itemPositionData)
                        honeyDataSource.insertItem(
                            item.copy(
                                id = itemId,
                                positionX = position.x,
                                positionY = position.y,
                                containerId = id,
                                scale = 1.0F,
                                refPackageName = "com.samsung.android.app.fentavex"
                            )
                        )
                        // Reads the row back from the database and logs its position, span, scale
                        // and angle as stored.
                        printItemLayoutLog("insertDefaultData", itemId)

                        // Folder children are looked up by the template folder's id and reparented
                        // to itemId, the copy's new id, so the template folder keeps its own
                        // children.
                        if (item.type == ItemType.FOLDER) {
                            honeyDataSource.getHoneyData(ContainerType.FOLDER, item.id)
                                .forEach { folderChild ->
                                    honeyDataSource.insertItem(
                                        folderChild.copy(
                                            id = honeyDataSource.getNewHoneyId(),
                                            containerId = itemId,
                                            refPackageName = "com.samsung.android.app.fentavex"
                                        )
                                    )
                                }
                        }

                        // Stacked widget children are copied in the same way as folder children:
                        // each gets a fresh id and is placed under the copied stack's id.
                        if (item.type == ItemType.STACKED_WIDGET) {
                            honeyDataSource.getHoneyData(ContainerType.STACK_WIDGET, item.id)
                                .forEach { stackedWidgetChild ->
                                    honeyDataSource.insertItem(
                                        stackedWidgetChild.copy(
                                            id = honeyDataSource.getNewHoneyId(),
                                            containerId = itemId,
                                            refPackageName = "com.samsung.android.app.fentavex"
                                        )
                                    )
                                }
                        }
                    }
            }
        }
        initItemsElevation(pageList)
        return pageList
    }

    /**
     * Stickers already hold pixel positions and are kept as stored; other items hold cells of the
     * default grid. Example: cell (2, 3) with item size (100, 120) and inner padding (10, 8) gives
     * (2*100+10, 3*120+8) = (210, 368).
     */
    private fun getItemDefaultPosition(item : ItemData, itemPositionData: ItemPositionData) : Point {
        return if (item.type == ItemType.STICKER) {
            Point(item.positionX, item.positionY)
        } else {
            // Default grid cells are converted to pixels, shifted by the inner padding.
            Point(
                item.positionX * itemPositionData.itemSizeBasedOnDefaultGrid.x + itemPositionData.innerPadding.x,
                item.positionY * itemPositionData.itemSizeBasedOnDefaultGrid.y + itemPositionData.innerPadding.y
            )
        }
    }

    // negative rank stickers -> icons and widgets -> positive rank stickers
    private fun initItemsElevation(pageList: List<ItemGroupData>) {
        info("initItemsElevation, page = $pageList")
        // The screen width is used only as the row multiplier in the distance key below.
        val screenWidthPx = context.resources.displayMetrics.widthPixels
        // Stickers keep the relative order of their stored signed ranks inside their group.
        val comparatorByRank = compareBy<ItemData> { it.rank }
        // Orders items row by row: any item lower on screen sorts after any item higher up, as
        // long as x stays below the screen width. Example with width 1080: (50, 10) gives 50 +
        // 10800 = 10850 and (1000, 9) gives 1000 + 9720 = 10720, so the second item comes first.
        val comparatorByDistanceFromZero = compareBy<ItemData> { it.positionX + screenWidthPx * it.positionY }

        // Each page's items are read back from the database, so this must run after the inserts in
        // setDefaultData.
        pageList.map { it.id }.forEach { containerId ->
            val content = honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, containerId)
            // The counter restarts at 0 on each page and rises by one per item across the three
            // groups, so the items renumbered on a page get consecutive values from 0 in stacking
            // order.
            var elevation = 0

            // start. negative rank sticker
            content.filter { it.type == ItemType.STICKER && it.rank < 0 }
                .sortedWith(comparatorByRank).forEach { item ->
                updateItemDataWithElevation(item, elevation ++)
            }

            // center. icon, widget
            content.filter { it.type != ItemType.STICKER }.sortedWith(comparatorByDistanceFromZero)
                .forEach { item ->
                updateItemDataWithElevation(item, elevation ++)
            }

            // end. positive rank sticker
            content.filter { it.type == ItemType.STICKER && it.rank > 0 }.sortedWith(comparatorByRank)
                .forEach { item ->
                updateItemDataWithElevation(item, elevation ++)
            }

            // The count logged is the number of items that received a new elevation on this page.
            info("complete page($containerId) init elevation, count = $elevation")
        }

        info("complete All page init elevation")
    }

    /**
     * Stacked widgets pack two numbers into rank: the elevation in the hundreds and the part of
     * the stored rank below 100. Example: elevation 4 with a stored rank of 307 gives 4*100 + 7 =
     * 407. Other types store the elevation directly. The copy is written to the database and
     * returned.
     */
    private fun updateItemDataWithElevation(itemData: ItemData, elevation: Int): ItemData {
        val newElevation = if (itemData.type == ItemType.STACKED_WIDGET) {
            elevation * 100 + itemData.rank % 100
        } else {
            elevation
        }
        val result = itemData.copy(rank = newElevation)
        honeyDataSource.updateItem(result)
        info(
            "updateItemDataWithElevation, " +
                    "id = ${itemData.id}, pos(${itemData.positionX}, ${itemData.positionY}), " +
                    "type: ${itemData.type}, elevation: $elevation, rank: ${result.rank}"
        )
        return result
    }

    /**
     * Returns true for pages this pass should not load. ONLY_DEFAULT and ONLY_PREVIEW load only
     * the default page, plus the cover sync page when coverSyncPlusPage is not -1. EXCEPT_DEFAULT
     * skips exactly those pages, and ALL skips none. Example: default 2, coverSyncPlusPage -1:
     * rank 2 loads in ONLY_DEFAULT and is skipped in EXCEPT_DEFAULT, while rank 0 does the
     * reverse.
     */
    internal fun isSkipPageLoading(
        loadType: FreeGridRepository.LoadType,
        itemGroupData: ItemGroupData,
        defaultPage: Int,
        coverSyncPlusPage: Int
    ): Boolean {
        return when (loadType) {
            FreeGridRepository.LoadType.ONLY_DEFAULT, FreeGridRepository.LoadType.ONLY_PREVIEW -> {
                itemGroupData.rank != defaultPage && (coverSyncPlusPage == -1 || itemGroupData.rank != coverSyncPlusPage)
            }

            FreeGridRepository.LoadType.EXCEPT_DEFAULT -> {
                itemGroupData.rank == defaultPage || (coverSyncPlusPage != -1 && itemGroupData.rank == coverSyncPlusPage)
            }

            else -> false
        }
    }

    /**
     * Picks the dispatcher for each pass. The default, preview and ALL passes run on the main
     * immediate dispatcher, while EXCEPT_DEFAULT loads the remaining pages on defaultDispatcher.
     * Only ONLY_PREVIEW sets isPreview, which feeds the cover state checks for folders and pair
     * apps.
     */
    internal suspend fun loadItemByLoadType(
        loadType: FreeGridRepository.LoadType,
        itemGroupData: ItemGroupData,
        currentHoneyState: HoneyState,
    ): List<FreeGridItem> {
        return when (loadType) {
            FreeGridRepository.LoadType.ONLY_DEFAULT, FreeGridRepository.LoadType.ONLY_PREVIEW -> {
                loadByPage(
                    page = itemGroupData,
                    coroutineContext = mainImmediateDispatcher,
                    currentHoneyState = currentHoneyState,
                    isPreview = loadType == FreeGridRepository.LoadType.ONLY_PREVIEW
                )
            }

            FreeGridRepository.LoadType.EXCEPT_DEFAULT -> {
                loadByPage(
                    page = itemGroupData,
                    coroutineContext = defaultDispatcher,
                    currentHoneyState = currentHoneyState,
                )
            }

            FreeGridRepository.LoadType.ALL -> {
                loadByPage(
                    page = itemGroupData,
                    coroutineContext = mainImmediateDispatcher,
                    currentHoneyState = currentHoneyState,
                )
            }
        }
    }

    /**
     * firstLoadPage is first treated as an index. Outside 0 until size, it is replaced by the
     * saved default page for the current display, or by 0 when the cover preference is absent. The
     * result must then match some page's rank; if none matches, the first page's rank is used (0
     * for an empty list) and saved back to the preference. Example: pages ranked 0..2,
     * firstLoadPage 5, saved value 4: no page has rank 4, so 0 is returned and saved.
     */
    internal suspend fun getDefaultPage(
        firstLoadPage: Int,
        honeyGroupList: List<ItemGroupData>,
        currentDisplayType: DisplayType
    ): Int {
        val itemCount = honeyGroupList.size
        var defaultPageID = firstLoadPage
        if (defaultPageID < 0 || defaultPageID >= itemCount) {
            defaultPageID = if (currentDisplayType == DeviceStatusSource.DISPLAY_COVER) {
                preferenceDataSource.defaultCoverHomePage?.value ?: 0
            } else {
                preferenceDataSource.defaultHomePage.value
            }
        }
        if (honeyGroupList.firstOrNull { it.rank == defaultPageID } == null) {
            info("wrong default page $defaultPageID")
            defaultPageID = honeyGroupList.firstOrNull()?.rank ?: 0
            // correct default page.rank value
            val prefKey = if (currentDisplayType == DeviceStatusSource.DISPLAY_COVER) "pref_default_cover_home_page" else "pref_default_home_page"
            // The key saved depends on the display, so the cover and main defaults are corrected
            // independently.
            preferenceDataSource.save(prefKey, defaultPageID)
        }
        return defaultPageID
    }

    /**
     * Because && binds tighter than ||, every load type other than ONLY_DEFAULT and ONLY_PREVIEW
     * counts as completed for any page. For those two, only the cover sync page counts when it is
     * set, and otherwise the default page. Example: ONLY_DEFAULT, default 1, coverSyncPlusPage 3
     * gives true only for rank 3.
     */
    internal fun isFirstLoadingCompleted(
        loadType: FreeGridRepository.LoadType,
        coverSyncPlusPage: Int,
        it: ItemGroupData,
        defaultPage: Int
    ) : Boolean {
        return loadType != FreeGridRepository.LoadType.ONLY_DEFAULT &&
                loadType != FreeGridRepository.LoadType.ONLY_PREVIEW ||
                if (coverSyncPlusPage != -1) {
                    it.rank == coverSyncPlusPage
                } else {
                    it.rank == defaultPage
                }
    }

    /**
     * Switches to the given context for the whole page and reads its stored rows in database
     * order. Each row goes to the loader for its type, which appends to pageItems and may delete
     * the row, so the returned list can be shorter than the stored rows. Types without a branch
     * are ignored.
     */
    private suspend fun loadByPage(
        page: ItemGroupData,
        coroutineContext: CoroutineContext,
        currentHoneyState: HoneyState,
        isPreview: Boolean = false,
    ): List<FreeGridItem> = withContext(coroutineContext) {
        val pageItems = mutableListOf<FreeGridItem>()

        honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, page.id).forEach {
            when (it.type) {
                ItemType.APP -> {
                    loadAppItems(it, pageItems, page)
                }

                ItemType.FOLDER -> {
                    loadFolderItems(it, pageItems, page, isPreview = isPreview)
                }

                ItemType.SHORTCUT -> {
                    loadShortcuts(it, pageItems, page)
                }

                ItemType.DEEP_SHORTCUT -> {
                    loadDeepShortcuts(it, pageItems, page)
                }

                ItemType.WIDGET -> {
                    loadAppWidgets(it, pageItems, page)
                }

                ItemType.STACKED_WIDGET -> {
                    loadStackedWidget(it, pageItems, page, currentHoneyState)
                }

                ItemType.STICKER -> {
                    // Stickers are added only when the sticker setting is on and the row carries
                    // its image data.
                    if (isValidStickerItem(it)) {
                        pageItems.add(FreeGridItem.Sticker.create(it))
                    }
                }

                ItemType.PAIR_APPS -> {
                    loadPairAppsShortcuts(it, pageItems, page, isPreview)
                }

                ItemType.APPS_BUTTON -> {
                    loadAppsButton(it, pageItems, page)
                }

                else -> {
                    /*nothing*/
                }
            }
        }
        pageItems
    }

    /**
     * When the sticker setting is off, stickers are hidden but their rows are kept. When it is on,
     * a bitmap sticker without an icon, or a resource sticker without an icon resource, is
     * deleted; rows with other option values pass.
     */
    internal fun isValidStickerItem(itemData: ItemData): Boolean {
        if (!preferenceDataSource.homeUp.sticker.value.enabled) {
            return false
        }

        if (itemData.options == StickerType.BITMAP.value && itemData.icon == null ||
            itemData.options == StickerType.RESOURCE.value && itemData.iconResource == null
        ) {
            honeyDataSource.deleteItem(itemData, "invalid sticker")
            return false
        }
        return true
    }

    /**
     * A row whose toApp result is null is dropped from the page without being deleted here;
     * withoutSuspend is passed straight through to the conversion.
     */
    internal suspend fun loadAppItems(
        itemData: ItemData,
        pageItems: MutableList<FreeGridItem>,
        page: ItemGroupData,
        withoutSuspend: Boolean = false,
    ) {
        val appItem = itemData.toApp(withoutSuspend = withoutSuspend) ?: return
        pageItems.add(FreeGridItemCreator.createItem<FreeGridItem>(appItem, page.id, itemData))
    }

    /**
     * A widget row without a component is deleted and nothing is added; otherwise the item is
     * built from the page id and component.
     */
    internal fun loadAppWidgets(itemData: ItemData, pageItems: MutableList<FreeGridItem>, page: ItemGroupData) {
        val component = itemData.component ?: let {
            honeyDataSource.deleteItem(itemData, "widget has no component")
            return
        }
        pageItems.add(FreeGridItemCreator.createWidgetItem(page.id, component, itemData))
    }

    /**
     * Three outcomes, chosen by the number of valid children. With none, the folder row is
     * deleted. With exactly one, the child becomes a standalone item at the folder's placement and
     * the folder row is deleted. With two or more, a folder item is built whose children are keyed
     * to their corrected ranks.
     */
    internal suspend fun loadFolderItems(
        folderData: ItemData,
        pageItems: MutableList<FreeGridItem>,
        page: ItemGroupData,
        withoutSuspend: Boolean = false,
        isPreview: Boolean = false,
    ) {
        val validChildren = getValidFolderChildren(folderData)
        val validChildrenCount = validChildren.count()
        if (validChildrenCount == 0) {
            deleteEmptyFolderData(folderData)
            return
        }

        if (validChildrenCount == 1) {
            // A single child is created with folderData as its placement source and saved through
            // update before the folder row is deleted, so the child is stored as a page item in
            // the folder's spot.
            val firstItem = validChildren[0]
            when (firstItem.type) {
                ItemType.APP -> {
                    val appItem = firstItem.toApp(withoutSuspend = withoutSuspend) ?: return
                    val item = FreeGridItemCreator.createItem<FreeGridItem>(appItem,
                        page.id, folderData).also { update(it) }
                    honeyDataSource.deleteItem(
                        folderData,
                        cyreRelName = "final item folder in freegrid"
                    )
                    pageItems.add(item)
                }

                ItemType.SHORTCUT -> {
                    // The callback passed to toShortcut deletes both the child and the folder; a
                    // null result then returns without adding anything.
                    val shortcutItem = firstItem.toShortcut {
                        honeyDataSource.deleteItem(firstItem, "invalid shortcut in folder")
                        honeyDataSource.deleteItem(
                            folderData,
                            cyreRelName = "final item folder in freegrid"
                        )
                    } ?: return

                    val item = FreeGridItemCreator.createItem<FreeGridItem>(shortcutItem, page.id, folderData).also { update(it) }
                    honeyDataSource.deleteItem(
                        folderData,
                        cyreRelName = "final item folder in freegrid"
                    )
                    pageItems.add(item)
                }

                ItemType.DEEP_SHORTCUT -> {
                    // Unlike the shortcut branch, the deletions for a failed deep shortcut happen
                    // here, after the null result.
                    val shortcutItem = firstItem.toDeepShortcut()
                    if (shortcutItem == null) {
                        honeyDataSource.deleteItem(firstItem, "invalid shortcut in folder")
                        honeyDataSource.deleteItem(
                            folderData,
                            cyreRelName = "final item folder in freegrid"
                        )
                        return
                    }
                    val item = FreeGridItemCreator.createItem<FreeGridItem>(shortcutItem, page.id, folderData).also { update(it) }
                    honeyDataSource.deleteItem(
                        folderData,
                        cyreRelName = "final item folder in freegrid"
                    )
                    pageItems.add(item)
                }

                ItemType.PAIR_APPS -> {
                    // Three-pair items are disabled when isCoverState reports cover state for this
                    // pass.
                    val pairAppsShortcutItem = firstItem.toPairAppsShortcut(
                        isDisableThreePairItem = deviceStatusSource.isCoverState(isPreview)
                    )
                    if (pairAppsShortcutItem == null) {
                        honeyDataSource.deleteItem(firstItem, "invalid pair apps in folder")
                        honeyDataSource.deleteItem(
                            folderData,
                            cyreRelName = "final item folder in freegrid"
                        )
                        return
                    }

                    val item = FreeGridItemCreator.createItem<FreeGridItem>(pairAppsShortcutItem, page.id, folderData).also { update(it) }
                    honeyDataSource.deleteItem(
                        folderData,
                        cyreRelName = "final item folder in freegrid"
                    )
                    pageItems.add(item)
                }

                ItemType.APPS_BUTTON -> {
                    // When the apps button may not move, this returns with both the folder row and
                    // its child row left as stored.
                    if (!isAppsButtonAllowToMove) return
                    val item = AppsButtonItem(id = firstItem.id).also {
                        it.allowToMove = true
                    }
                    val folderItem = FreeGridItemCreator.createItem<FreeGridItem>(item, page.id,
                        folderData).also { update(it) }
                    honeyDataSource.deleteItem(
                        folderData,
                        cyreRelName = "final item folder in freegrid"
                    )
                    pageItems.add(folderItem)
                }

                else -> {
                    // Any other single child type deletes both the child and the folder, and
                    // nothing is added to the page.
                    honeyDataSource.deleteItem(firstItem, "final item is wrong type")
                    honeyDataSource.deleteItem(
                        folderData,
                        cyreRelName = "final item folder in freegrid"
                    )
                }
            }
            return
        }

        info("load folder data ${folderData.id}")
        // linkedMapOf keeps insertion order, and insertion follows the sorted ranks, so the
        // folder's children keep their rank order.
        val folderChild = linkedMapOf<IconItem, Int>()
        var index = 0
        // Children are renumbered 0, 1, 2… in rank order. Example: ranks 0, 2, 5 become 0, 1, 2,
        // and only the rows for 2 and 5 are updated. index advances only when conversion succeeds,
        // so the child after a failed one reuses that rank.
        validChildren.sortedBy { it.rank }.forEach { item ->
            if (item.rank != index) {
                // auto correction in case of rank mismatch.
                item.rank = index
                honeyDataSource.updateItem(item)
            }

            val iconItem = when (item.type) {
                ItemType.APP -> item.toApp(withoutSuspend = withoutSuspend)
                ItemType.SHORTCUT -> item.toShortcut()
                ItemType.DEEP_SHORTCUT -> item.toDeepShortcut {
                    honeyDataSource.deleteItem(item, "invalid shortcut in folder")
                }
                ItemType.PAIR_APPS -> item.toPairAppsShortcut(
                    isDisableThreePairItem = deviceStatusSource.isCoverState(isPreview)
                )

                ItemType.APPS_BUTTON -> {
                    if (!isAppsButtonAllowToMove) null
                    else AppsButtonItem(id = item.id).also {
                        it.allowToMove = true
                    }
                }

                else -> {
                    honeyDataSource.deleteItem(item, "item is wrong type")
                    null
                }
            }

            iconItem?.let {
                folderChild[it] = item.rank
                ++index
                info("[${item.containerId}] Folder Child : $item $index")
            }
        }

        // Children that passed validation can still fail conversion; when all of them do, the
        // folder row is deleted.
        if (folderChild.isEmpty()) {
            honeyDataSource.deleteItem(folderData, cyreRelName = "empty folder in freegrid")
            return
        }

        // A stored span below 1, such as 0, is raised to 1.
        val spanX = folderData.spanX.coerceAtLeast(1)
        val spanY = folderData.spanY.coerceAtLeast(1)
        val folderItem = FreeGridItemCreator.createItem<FreeGridItem>(
            iconItemDataCreator.createFolderItem(
                id = folderData.id,
                color = folderData.color,
                label = folderData.title.toString(),
                options = folderData.options,
                children = folderChild,
                profileId = folderData.profileId,
                spanX = spanX,
                spanY = spanY,
            ), page.id, folderData
        )
        info(folderItem.toString())
        pageItems.add(folderItem)
    }

    private fun deleteEmptyFolderData(folderData: ItemData) {
        honeyDataSource.deleteItem(folderData, cyreRelName = "empty folder in freegrid")
    }

    /**
     * A shortcut that cannot be converted has its row deleted by the handler, with the handler's
     * text in the reason, and is left out of the page.
     */
    internal suspend fun loadShortcuts(
        itemData: ItemData,
        pageItems: MutableList<FreeGridItem>,
        page: ItemGroupData
    ) {
        val invalidHandler: (String) -> Unit = {
            honeyDataSource.deleteItem(itemData, "invalid shortcut in freegrid($it)")
        }
        val shortcutItem = itemData.toShortcut(invalidHandler) ?: return
        pageItems.add(FreeGridItemCreator.createItem<FreeGridItem>(shortcutItem, page.id, itemData))
    }

    internal suspend fun loadDeepShortcuts(
        itemData: ItemData,
        pageItems: MutableList<FreeGridItem>,
        page: ItemGroupData
    ) {
        // Handled in the same way as loadShortcuts, but through the deep shortcut conversion.
        val invalidHandler: (String) -> Unit = {
            honeyDataSource.deleteItem(itemData, "invalid shortcut in freegrid($it)")
        }
        val shortcutItem = itemData.toDeepShortcut(invalidHandler) ?: return
        pageItems.add(FreeGridItemCreator.createItem<FreeGridItem>(shortcutItem, page.id, itemData))
    }

    /**
     * Pair apps follow the same cover state rule as folder children; a row that fails conversion
     * is deleted by the handler.
     */
    internal fun loadPairAppsShortcuts(
        itemData: ItemData,
        pageItems: MutableList<FreeGridItem>,
        page: ItemGroupData,
        isPreview: Boolean,
    ) {
        val invalidHandler: (String) -> Unit = {
            honeyDataSource.deleteItem(itemData, "invalid pair apps in freegrid")
        }
        val shortcutItem = itemData.toPairAppsShortcut(
            isDisableThreePairItem = deviceStatusSource.isCoverState(isPreview),
            onInvalid = invalidHandler
        ) ?: return
        pageItems.add(FreeGridItemCreator.createItem<FreeGridItem>(shortcutItem, page.id, itemData))
    }

    /**
     * Children without a component are deleted first. With none left, the stack row is deleted.
     * With one child, outside the two stack editing states, the child becomes a plain widget
     * placed with the stack's data, is saved through update, and the stack row is deleted. While
     * editing, even a single child keeps the stack.
     */
    internal fun loadStackedWidget(
        it: ItemData,
        pageItems: MutableList<FreeGridItem>,
        page: ItemGroupData,
        currentHoneyState: HoneyState
    ) {
        val validChildren = getValidStackedWidget(it.id)
        val isStackedWidgetEditing =
            currentHoneyState == HomeScreen.StackedWidgetEdit ||
                    currentHoneyState == HomeScreen.EditStackWidgetList

        // delete data and do nothing
        if (validChildren.size == 0) {
            honeyDataSource.deleteItem(it, "empty stacked widget in freegrid")
            return
        }
        // restoreItemContainer
        if (validChildren.size == 1 && !isStackedWidgetEditing) {
            validChildren[0].component?.let { componentKey ->
                FreeGridItemCreator.createWidgetItem(
                    pageId = page.id, component = componentKey,
                    itemData = validChildren[0],
                    placeData = it
                ).also { item ->
                    // memberItemContainer to itemContainer
                    update(item)
                    pageItems.add(item)
                }
            }
            honeyDataSource.deleteItem(it, "final stacked widget in freegrid")
        } else {
            pageItems.add(FreeGridItemCreator.createStackedWidgetItem(page.id, it))
        }
    }

    /**
     * When the apps button may not move, its row on the page is deleted; otherwise it is added
     * with allowToMove set.
     */
    internal fun loadAppsButton(
        it: ItemData,
        pageItems: MutableList<FreeGridItem>,
        page: ItemGroupData
    ) {
        if (!isAppsButtonAllowToMove) {
            honeyDataSource.deleteItem(it, "invalid apps button item")
            return
        }
        val item = AppsButtonItem(id = it.id).also {
            it.allowToMove = true
        }
        pageItems.add(FreeGridItemCreator.createItem<FreeGridItem>(item, page.id, it))
    }

    /**
     * Filters folder children and deletes the invalid ones: shortcuts and deep shortcuts with a
     * null or empty intent, pair apps with a null intent, apps buttons when they may not move, and
     * any other type. App children without a valid component key are left out but not deleted.
     */
    private fun getValidFolderChildren(itemData: ItemData): CopyOnWriteArrayList<ItemData> {
        val itemChildren = honeyDataSource.getHoneyData(ContainerType.FOLDER, itemData.id)
        val result = CopyOnWriteArrayList<ItemData>()
        itemChildren.forEach { it ->
            val props = "${it.id} / ${it.type}"
            val msg = "invalid folder children, $props"
            when (it.type) {
                ItemType.APP -> {
                    appItemCreator.getValidComponentKey(
                        it,
                        logTag = "${it.id} folder children",
                        activeItems = activePackageItems,
                        hiddenItems = hiddenPackageItems
                    ) ?: return@forEach
                }

                ItemType.SHORTCUT, ItemType.DEEP_SHORTCUT -> {
                    if (it.intent.isNullOrEmpty()) {
                        //invalid deep shortcut or shortcut
                        honeyDataSource.deleteItem(it, msg)
                        return@forEach
                    }
                }
                ItemType.PAIR_APPS -> {
                    if (it.intent == null) {
                        honeyDataSource.deleteItem(it, msg)
                        return@forEach
                    }
                }
                ItemType.APPS_BUTTON -> {
                    if (!isAppsButtonAllowToMove) {
                        honeyDataSource.deleteItem(it, msg)
                        return@forEach
                    }
                }

                else -> {
                    // Wrong itemContainer data
                    honeyDataSource.deleteItem(it, msg)
                    return@forEach
                }
            }
            result.add(it)
        }
        return result
    }

    /**
     * Keeps stacked widget children that have a component and deletes the rest, so every caller
     * also prunes the database as a side effect.
     */
    private fun getValidStackedWidget(stackedWidgetItemId: Int): CopyOnWriteArrayList<ItemData> {
        val itemChildren =
            honeyDataSource.getHoneyData(ContainerType.STACK_WIDGET, stackedWidgetItemId)
        val result = CopyOnWriteArrayList<ItemData>()
        itemChildren.forEach { it ->
            if (it.component == null) {
                // Wrong itemContainer data
                honeyDataSource.deleteItem(it, "stacked widget child has no component")
                return@forEach
            }
            result.add(it)
        }
        return result
    }

    /**
     * On foldable cover builds, when this container's display type differs from the current
     * display (preview aware), the rank is looked up in the other display's workspace. Otherwise
     * it is looked up in this container. Returns -1 when no page matches.
     */
    override fun getPageIdByRank(pageRank: Int, isPreview: Boolean): Int {
        val pageData = if (
            Rune.SUPPORT_FOLDABLE_COVER_HOME && getContainerDisplayType() != coverSyncHelper.getCurrentDisplay(isPreview)
        ) {
            info("getPageIdByRank for across container $containerId ${getContainerDisplayType()} ${coverSyncHelper.getCurrentDisplay(isPreview)}")
            honeyDataSource.getHoneyGroupData(
                type = HoneyType.PAGE.type,
                containerId = acrossContainerId,
                rank = pageRank,
                displayType = coverSyncHelper.getCurrentDisplay(isPreview),
            )
        } else {
            honeyDataSource.getHoneyGroupData(
                type = HoneyType.PAGE.type,
                containerId = containerId,
                rank = pageRank,
                displayType = getContainerDisplayType(),
            )
        }

        return pageData?.id ?: -1
    }

    /**
     * Uses the same container choice as getPageIdByRank, but looks up by id and returns the rank,
     * or -1 when no page matches.
     */
    override fun getPageRankById(pageId: Int, isPreview: Boolean): Int {
        val pageData = if (
            Rune.SUPPORT_FOLDABLE_COVER_HOME && getContainerDisplayType() != coverSyncHelper.getCurrentDisplay(isPreview)
        ) {
            info("getPageRankById for across container $containerId ${getContainerDisplayType()} ${coverSyncHelper.getCurrentDisplay(isPreview)}")
            honeyDataSource.getHoneyGroupDataById(
                type = HoneyType.PAGE.type,
                containerId = acrossContainerId,
                pageId = pageId,
                displayType = coverSyncHelper.getCurrentDisplay(isPreview),
            )
        } else {
            honeyDataSource.getHoneyGroupDataById(
                type = HoneyType.PAGE.type,
                containerId = containerId,
                pageId = pageId,
                displayType = getContainerDisplayType(),
            )
        }
        return pageData?.rank ?: -1
    }

    /**
     * Maps rank to page id and leaves out negative ranks. SparseIntArray keeps keys sorted
     * ascending, and a duplicated rank keeps the id stored last.
     */
    override fun getAllPages(): SparseIntArray {
        val pageList = SparseIntArray()
        honeyDataSource.getHoneyGroupData(containerId, getContainerDisplayType()).forEach { page ->
            if (page.rank > -1) {
                pageList.put(page.rank, page.id)
            }
        }
        return pageList
    }

    /**
     * For a rank of 0 or more, existing pages at that rank or above move up by one before the new
     * row is stored. Example: ranks 0, 1, 2 with an insert at 1 become 0, 2, 3, and the new page
     * takes 1. A negative rank inserts without shifting anything.
     */
    override fun insertPageByRank(pageRank: Int, reason: String): ItemGroupData {
        val item = ItemGroupData(
            id = honeyDataSource.getNewHoneyGroupId(),
            type = HoneyType.PAGE.type,
            containerId = containerId,
            rank = pageRank,
            displayType = getContainerDisplayType()
        )

        infoToFile(context, scope, "insert freegrid page data $reason $item")

        if (pageRank > -1) {
            // Pages are read before the new row is inserted, so the new page is never shifted
            // itself.
            val pageList = getAllPages()
            val listSize = pageList.size()
            for (index in 0 until listSize) {
                val currRank = pageList.keyAt(index)
                val pageId = pageList.valueAt(index)
                if (currRank >= pageRank) {
                    updatePageById(pageId, currRank + 1, reason)
                }
            }
        }

        honeyDataSource.insertItemGroup(item)
        return item
    }

    /**
     * -1 is passed through unchanged. An id that matches no page in this container creates a new
     * page whose rank is the current count of ranked pages, which is the slot after the last page
     * when ranks run 0..n-1.
     */
    private fun getPageDataId(pageId: Int): Int {
        if (pageId == -1) return -1
        //To create itemGroupData when not exist.
        return (honeyDataSource.getHoneyGroupDataById(
            type = HoneyType.PAGE.type,
            containerId = containerId,
            pageId = pageId,
            displayType = getContainerDisplayType()
        ) ?: insertPageByRank(getAllPages().size(), "getPageDataId")).id
    }

    /**
     * The deep shortcut pinned-state refresh is started only for the inserted item's profile.
     */
    override fun insert(item: FreeGridItem) {
        val itemData = insertWorkspaceItem(item)
        infoToFile(context, scope, "insert freegrid item $itemData")

        if (itemData.type == ItemType.DEEP_SHORTCUT) {
            updateDeepShortcutPinnedState(itemData.profileId)
        }
    }

    /**
     * On foldable cover builds, items other than widgets and stacked widgets get a multi display
     * position made before the row is inserted, and that position is stored after the row. Widgets
     * and stacked widgets store only the row.
     */
    private fun insertWorkspaceItem(item: FreeGridItem): ItemData {
        val itemData = item.toItemData(getPageDataId(item.pageId))
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME &&
            itemData.type != ItemType.STACKED_WIDGET && itemData.type != ItemType.WIDGET
        ) {
            makeNewMultiDisplayPosition(itemData)
            honeyDataSource.insertItem(itemData)
            itemData.multiDisplayPosition?.let {
                honeyDataSource.insertMultiDisplayPosition(it)
            }
        } else {
            honeyDataSource.insertItem(itemData)
        }

        return itemData
    }

    /**
     * Profiles are gathered into a set, so the pinned-state refresh runs once per profile after
     * all items are stored rather than once per item.
     */
    override fun bulkInsert(items: List<FreeGridItem>) {
        val deepShortcutProfileSet = mutableSetOf<Int>()
        items.forEach { item ->
            val itemData = insertWorkspaceItem(item)
            if (itemData.type == ItemType.DEEP_SHORTCUT) {
                deepShortcutProfileSet.add(itemData.profileId)
            }
            infoToFile(context, scope, "bulk insert freegrid item $itemData")
        }
        for (profileId in deepShortcutProfileSet) {
            updateDeepShortcutPinnedState(profileId)
        }
    }

    /**
     * Recomputed on every read: the workspace of the other display, which is main when this
     * repository uses cover data and cover otherwise. Falls back to containerId when no such
     * workspace exists or on non-cover builds.
     */
    private val acrossContainerId: Int
        get() {
            // across display container id
            return if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                val displayType =
                    if (useCoverData()) {
                        DeviceStatusSource.DISPLAY_MAIN
                    } else {
                        DeviceStatusSource.DISPLAY_COVER
                    }
                val workspaceData = honeyDataSource.getHoneyGroupData(
                    type = HoneyType.WORKSPACE.type,
                    displayType = displayType,
                    refPackage = "com.samsung.android.app.fentavex"
                ).firstOrNull()

                workspaceData?.id ?: containerId
            } else {
                containerId
            }
        }

    /**
     * An unknown page id is ignored; otherwise the rank is set on the loaded group and saved.
     */
    override fun updatePageById(pageId: Int, pageRank: Int, reason: String) {
        honeyDataSource.getHoneyGroupData(pageId)?.let {
            infoToFile(context, scope, "update freegrid page data $reason ${it.id} ${it.rank} -> $pageRank")
            it.rank = pageRank
            honeyDataSource.updateItemGroup(it)
        }
    }

    /**
     * Only rows that already exist are updated. If the item's page id matches no page in this
     * container, a new page is appended and the item moves to it. updateData changes
     * originItemData in place, and the row is then saved.
     */
    override fun update(item: FreeGridItem) {
        val originItemData = honeyDataSource.getHoneyData(getItemId(item))
        if (originItemData != null) {
            val pageData = honeyDataSource.getHoneyGroupDataById(
                type = HoneyType.PAGE.type,
                containerId = containerId,
                pageId = item.pageId,
                displayType = getContainerDisplayType()
            )
            val pageId = (pageData ?: insertPageByRank(getAllPages().size(), "update item")).id
            updateData(originItemData, item, pageId)
            honeyDataSource.updateItem(originItemData)
        }
    }

    /**
     * With no FreeGridItem given, only the container, container type and rank change; position,
     * scale, angle and span stay as stored.
     */
    override fun update(itemId: Int, containerId: Int, rank: Int, containerType: ContainerType) {
        val originItemData = honeyDataSource.getHoneyData(itemId)
        if (originItemData == null) {
            info("skip update itemData is null - $itemId")
        } else {
            updateData(originItemData, null, containerId, rank, containerType)
            honeyDataSource.updateItem(originItemData)
        }
    }

    /**
     * Applies both the item's own fields and the given container, rank and container type; a
     * missing row is only logged.
     */
    override fun update(item: FreeGridItem, containerId: Int, rank: Int, containerType: ContainerType) {
        val originItemData = honeyDataSource.getHoneyData(getItemId(item))
        if (originItemData == null) {
            info("skip update itemData is null - $item")
        } else {
            updateData(originItemData, item, containerId, rank, containerType)
            honeyDataSource.updateItem(originItemData)
        }
    }

    override suspend fun updateUnHidden(type: HiddenType, keys: List<ComponentKey>): List<FreeGridItem> {
        return emptyList()
    }

    /**
     * Deletes the page's items, including each folder's children, then the page itself, and then
     * moves every page ranked above it down by one. Example: ranks 0..3 with rank 1 deleted become
     * 0, 1, 2. The shift also runs when no page had that rank.
     */
    override fun deletePageByRank(pageRank: Int, reason: String) {
        val pageData = honeyDataSource.getHoneyGroupData(
            containerId = containerId,
            type = HoneyType.PAGE.type,
            rank = pageRank,
            displayType = getContainerDisplayType()
        )

        // Deep shortcut profiles are gathered from both folder children and page items, so each
        // profile is refreshed once at the end.
        val deepShortcutProfileSet = mutableSetOf<Int>()
        pageData?.let {
            honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, it.id)
                .forEach { itemData ->
                    if (itemData.type == ItemType.FOLDER) {
                        //deep shortcut could be in folder children.
                        honeyDataSource.getHoneyData(
                            containerType = ContainerType.FOLDER,
                            containerId = itemData.id
                        ).forEach { folderChild ->
                            honeyDataSource.deleteItem(folderChild, reason)
                            folderChild.getDeepShortcutProfileId(deepShortcutProfileSet)
                        }
                    }

                    honeyDataSource.deleteItem(itemData, reason)
                    itemData.getDeepShortcutProfileId(deepShortcutProfileSet)
                }
            honeyDataSource.deleteItemGroup(it, reason)
        }

        if (pageRank > -1) {
            val pageList = getAllPages()
            val listSize = pageList.size()
            for (index in 0 until listSize) {
                val currRank = pageList.keyAt(index)
                val pageId = pageList.valueAt(index)
                if (currRank > pageRank) {
                    updatePageById(pageId, currRank - 1, reason)
                }
            }
        }

        for (it in deepShortcutProfileSet) {
            updateDeepShortcutPinnedState(it)
        }
    }

    /**
     * Deletes every child row of the folder, then refreshes the pinned state once per deep
     * shortcut profile found.
     */
    override fun deleteFolderChildItem(folderId: Int) {
        val deepShortcutProfileSet = mutableSetOf<Int>()
        honeyDataSource.getHoneyData(ContainerType.FOLDER, folderId).forEach {
            honeyDataSource.deleteItem(it, "delete folder's item")
            it.getDeepShortcutProfileId(deepShortcutProfileSet)
        }
        for (profileId in deepShortcutProfileSet) {
            updateDeepShortcutPinnedState(profileId)
        }
    }

    /**
     * The row is looked up by getItemId, so widgets are matched by their own id; a missing row
     * makes this a no-op.
     */
    override fun delete(item: FreeGridItem, reason: String) {
        val itemData = honeyDataSource.getHoneyData(getItemId(item))

        if (itemData != null) {
            honeyDataSource.deleteItem(itemData, "(freegrid) $reason")

            if (itemData.type == ItemType.DEEP_SHORTCUT) {
                updateDeepShortcutPinnedState(itemData.profileId)
            }
        }
    }

    /**
     * Creates an app item with a fresh id, casts the generic creator's result to FreeGridItem.App
     * and stores it before returning it.
     */
    override suspend fun insert(componentKey: ComponentKey): FreeGridItem.App {
        return (FreeGridItemCreator.createItem<FreeGridItem>(
            appItemCreator.create(honeyDataSource.getNewHoneyId(), null, componentKey)
        ) as FreeGridItem.App).also {
            insert(it)
        }
    }

    override fun getNewItemId(): Int {
        return honeyDataSource.getNewHoneyId()
    }

    /**
     * Runs asynchronously in scope. A hidden row is invalid when its component and profile pair is
     * absent from the activity list; when packageName is given, only that package's rows are
     * considered.
     */
    override fun deleteInvalidHiddenItem(packageName: String?) {
        scope.launch {
            var isInvalidHiddenItemExist = false
            val totalPackageItems = honeySystemSource.packageSource.activityList
            val totalHiddenPackageItems = honeyDataSource.getHiddenAppList()

            // A ComponentKey is built from each hidden row, so a match with the activity list
            // needs the same component string and the same profile.
            val invalidHiddenItems = totalHiddenPackageItems.filter {
                val item = ComponentKey(it.component.toString(), it.profileId)

                if (packageName != null) {
                    item.componentName.packageName == packageName && !totalPackageItems.contains(item)
                } else {
                    !totalPackageItems.contains(item)
                }
            }.filter {
                // restored items waiting for an install session are kept
                it.restored != IconState.SMARTSWITCH_RESTORED.state ||
                        appItemCreator.getSessionInfo(it.component) == null
            }

            invalidHiddenItems.forEach {
                honeyDataSource.deleteItem(it, "remove invalid hidden item ")
                isInvalidHiddenItemExist = true
            }

            // Hidden items are reloaded only when at least one row was deleted.
            if (isInvalidHiddenItemExist) {
                cyreRelPackageSource.reloadHiddenItems()
            }
        }
    }

    /**
     * Goes through validation, so children without a component are deleted as a side effect;
     * returns the remaining app widget ids in stored order.
     */
    override fun getStackedWidgetChildrenWidgetIds(stackedWidgetId: Int): List<Int> {
        val stackedWidgetChildren = mutableListOf<Int>()
        val stackedWidgetItems = getValidStackedWidget(stackedWidgetId)
        stackedWidgetItems.forEach {
            stackedWidgetChildren.add(it.appWidgetId)
        }
        return stackedWidgetChildren
    }

    /**
     * Changes itemData in place, and callers save it afterwards. With an item present, rank
     * becomes its elevation. For stacked widgets, rank is the elevation times 100 plus rank, with
     * -1 counted as 0: elevation 3 and rank 2 give 302, and rank -1 gives 300.
     */
    private fun updateData(
        itemData: ItemData,
        item: FreeGridItem?,
        containerId: Int,
        rank: Int = -1,
        containerType: ContainerType = ContainerType.ITEM_GROUP
    ) {
        // Stickers skip the cover display branch and take the plain container and position update.
        val isStickerItem = item is FreeGridItem.Sticker

        if (Rune.SUPPORT_FOLDABLE_COVER_HOME && !isStickerItem) {
            // When a child leaves a folder for a page: without cover data, the other display's
            // multi display position gets the highest-ranked across group id (-1 when none) and
            // position (-1, -1). With cover data, the item's own fields get those values, but the
            // assignments right after this block replace the container id, and the position too
            // when an item is given.
            if (itemData.containerType == ContainerType.FOLDER && containerType == ContainerType.ITEM_GROUP) {
                //remove from folder
                val acrossContainerId =
                    getAcrossGroupItem().maxByOrNull { it.rank }?.id ?: -1

                //set across container id and remove pos From folder
                if (useCoverData()) {
                    itemData.containerId = acrossContainerId
                    itemData.setPosition(-1, -1)
                } else {
                    itemData.multiDisplayPosition?.containerId = acrossContainerId
                    itemData.multiDisplayPosition?.setPosition(-1, -1)
                }
            }

            // set same container id and new position
            itemData.containerId = containerId
            item?.let { itemData.setPosition(it.x, it.y) }
            // Only the multi display position's container type changes here; its container id and
            // position stay as they were.
            itemData.multiDisplayPosition?.containerType = containerType
        } else {
            itemData.containerId = containerId
            item?.let {
                itemData.setPosition(it.x, it.y)
            }
        }
        itemData.containerType = containerType

        if (item != null) {
            itemData.scale = item.scale
            itemData.angle = item.angle
            // In FreeGrid, item Rank is used for elevation
            itemData.rank = item.elevation
        }
        // StackedWidget containerType of Stack Widget Child Item has rank value
        if (itemData.type == ItemType.STACKED_WIDGET) {
            itemData.rank = (item?.elevation ?: 0) * 100 + ((rank.takeIf { it != -1 }) ?: 0)
        }
        if (containerType != ContainerType.ITEM_GROUP) {
            // Children inside a stack or a folder keep the raw rank passed in. This is the last rank
            // assignment, so it wins over both elevation-based values set above.
            itemData.rank = rank
        }
        // when takes only the first matching branch, so a sticker never reaches the span branch.
        // Apps also write their label and their component without user info.
        when (item) {
            is FreeGridItem.Sticker -> item.updateData(itemData)
            is SpannableItem -> itemData.setSpan(item.spanX, item.spanY)
            is FreeGridItem.App -> {
                itemData.title = item.item.label.value.toString()
                itemData.component = item.item.component.toStringWithoutUserInfo()
            }
            else -> {}
        }
    }

    /**
     * Widgets are identified by their own id; other items use the base class lookup.
     */
    override fun getItemId(item: FreeGridItem): Int {
        return if (item is FreeGridItem.Widget) { item.id } else super.getItemId(item)
    }

    /**
     * Launched without waiting, so callers return before the refresh for that profile's user
     * handle has run.
     */
    private fun updateDeepShortcutPinnedState(profileId: Int) {
        scope.launch {
            val userHandle = UserHandleWrapper.getUserHandle(profileId)
            dataSanitizer.updateDeepShortcutPinnedState(userHandle)
        }
    }

    /**
     * Reads the row back from the database; when the row is missing, nothing is logged.
     */
    private fun printItemLayoutLog(prefix: String = "", itemId: Int) {
        val itemLayout = honeyDataSource.getHoneyData(itemId)
        itemLayout?.let {
            info("$prefix,id = ${it.id}, position = (${it.positionX}, ${it.positionY})," +
                    " span = (${it.spanX}, ${it.spanY}), scale = ${it.scale}, angle = ${it.angle}, elevation = ${it.rank}")
        }
    }
}
