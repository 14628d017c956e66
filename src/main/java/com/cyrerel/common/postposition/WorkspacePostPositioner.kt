/*
 * Places an app, shortcut or widget described by a PostPositionHomeData onto the main home screen,
 * either at a page and cell or inside a named folder. addHomeItem is the public entry point. It
 * skips records already handled and clamps the stored page, cell and span to the current grid. It
 * then returns early if the component already sits on a workspace page, in a workspace folder or
 * in the hotseat, and otherwise branches on the folder name. For folders, sharedPref holds two ids
 * per name, a real folder id and a "ready" id of a lone placed item: with no ready item the app is
 * placed alone and recorded as ready, the next one merges with it into a new folder, and later
 * ones are appended. Each call that passes the first check ends by marking the record handled and
 * persisting it.
 */
package com.cyrerel.common.postposition

import android.graphics.Bitmap
import android.os.UserHandle
import com.cyrerel.common.data.postposition.PostPositionActionResult
import com.cyrerel.common.data.postposition.PostPositionActionType
import com.cyrerel.common.interfaces.postposition.PostPositionPref
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.entity.PostPositionHomeData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import java.io.ByteArrayOutputStream

class WorkspacePostPositioner(
    private val honeyDataSource: HoneyDataSource,
    private val postPositionDataSource: PostPositionDataSource,
    private val sharedPref: PostPositionPref,
    private val honeySystemSource: HoneySystemSource,
    private val preferenceDataSource: PreferenceDataSource,
) : LogTag {
    override val TAG: String = "WorkspacePostPositioner"

    /**
     * Applies one post-position record at most once and returns what was done. The result carries
     * a folder id only for ADDED_INTO_FOLDER and FOLDER_CREATED; otherwise the id is -1.
     */
    fun addHomeItem(
        componentKey: ComponentKey,
        user: UserHandle,
        homeData: PostPositionHomeData,
        addedItem: AppItem
    ): PostPositionActionResult {
        // A record already marked as handled is never applied again, so repeated calls for the
        // same record do nothing.
        if (homeData.resultState)
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)

        // Normalisation must run before placement: addShortcut looks up the page by the clamped
        // pageIndex and relies on isNewPageNeeded being set when that index equals the current
        // page count.
        checkAndUpdatePositionInfo(homeData)

        val result = addItem(componentKey, user, homeData, addedItem)

        // resultState becomes true even when addItem returned NO_ACTION, so a failed placement is
        // not retried on the next call. This update also writes the clamped page and cell values
        // set by checkAndUpdatePositionInfo.
        if (!homeData.resultState) {
            homeData.resultState = true
            postPositionDataSource.update(homeData)
        }

        return result
    }

    /**
     * The duplicate check runs first, so a component already on the home screen is neither moved
     * nor foldered. Only a non-empty folder name selects the folder path.
     */
    private fun addItem(
        componentKey: ComponentKey,
        user: UserHandle,
        homeData: PostPositionHomeData,
        addedItem: AppItem
    ): PostPositionActionResult {
        // condition to fail installed post position item
        if(isAlreadyExistOnHomescreen(componentKey, user, homeData, addedItem))
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)

        return when {
            !homeData.folderName.isNullOrEmpty() ->
                addToFolder(componentKey, homeData, homeData.folderName!!, addedItem)
            else -> addToWorkspace(componentKey, homeData, addedItem)
        }
    }

    private fun addToWorkspace(
        componentKey: ComponentKey,
        homeData: PostPositionHomeData,
        addedItem: AppItem
    ): PostPositionActionResult {
        // A null result means either the target page could not be found or the item for
        // addedItem.id does not exist in honeyDataSource.
        val shortcutItem = addShortcut(homeData, addedItem)
        if(shortcutItem == null) {
            info("Child item isn't exist : ${componentKey.componentName.flattenToShortString()}")
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
        }
        return PostPositionActionResult(PostPositionActionType.ADD_APP_ITEM, -1)
    }

    /**
     * Moves the already stored item with addedItem.id onto the target page rather than creating a
     * new row. It takes the title from the record and the cell from cellX/cellY, and always uses a
     * 1x1 span. It returns the updated item, or null when the page or the item is missing.
     */
    private fun addShortcut(
        homeData: PostPositionHomeData,
        addedItem: AppItem
    ): ItemData? {
        info("addToHomeShortcut()")
        // Passing false means a page is added only when checkAndUpdatePositionInfo flagged
        // isNewPageNeeded.
        performHomeNewPage(homeData, false)
        // The first WORKSPACE group of the main display is taken as the workspace; first() throws
        // if there is none.
        val workspaceId = honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN).first().id
        val allPages = honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DisplayType.MAIN)
        // The page is matched by rank, not by id. Example: with pages of rank 0..2 and a clamped
        // pageIndex of 3, only the page just inserted by performHomeNewPage matches.
        val page = allPages.firstOrNull { it.containerId == workspaceId && it.rank == homeData.pageIndex }?.id
            ?: let {
                info("not exist page : ${homeData.pageIndex}")
                return@addShortcut null
            }
        val updateItem = honeyDataSource.getHoneyData(addedItem.id)?.apply {
            containerId = page
            title = homeData.shortcutTitle
            // Spans are forced to 1x1 here regardless of the spanX/spanY that setWidgetSpanXY
            // stored on the record.
            spanX = 1
            spanY = 1
            positionX = homeData.cellX
            positionY = homeData.cellY
        }
        if(updateItem == null) {
            info("ItemData is not created!")
            return null
        }

        honeyDataSource.updateItem(updateItem)
        info("updateItem $updateItem")

        return updateItem
    }

    /**
     * Appends one page to the end of the main workspace when the record or the caller asks for it.
     * It returns the new page's id, or -1 when no page was added.
     */
    private fun performHomeNewPage(
        homeData: PostPositionHomeData,
        requestNewPageAdd: Boolean
    ): Int {
        // isNewPageNeeded is only ever turned on by checkAndUpdatePositionInfo, which ORs it with
        // the page-count check.
        if(homeData.isNewPageNeeded || requestNewPageAdd) {
            info("performHomeNewPage()")
            val workspaceId = honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN).first().id
            // For example, 3 pages with ranks 0..2 give the new page rank 3.
            val newPageIndex = honeyDataSource.getHoneyGroupData(workspaceId, DisplayType.MAIN)
                .filter { it.type == HoneyType.PAGE.type }.size
            // The new page takes its rank from the page count, so it lines up with the pageIndex
            // that checkAndUpdatePositionInfo clamped to that same count.
            val newPageId = honeyDataSource.getNewHoneyGroupId()
            val page = ItemGroupData(
                id = newPageId,
                type = HoneyType.PAGE.type,
                containerId = workspaceId,
                rank = newPageIndex
            )
            honeyDataSource.insertItemGroup(page)
            return page.id
        }
        return -1
    }

    /**
     * Clamps the record's page, cell and, for widgets, span to the current grid and page count.
     * For shortcuts it fills a missing title or icon. Only isNewPageNeeded, pageIndex, cellX and
     * cellY are assigned at the end; span and shortcut fields are written and persisted earlier by
     * the helpers.
     */
    private fun checkAndUpdatePositionInfo(itemInfo: PostPositionHomeData) {
        var pageIndex = itemInfo.pageIndex
        var cellX = itemInfo.cellX
        var cellY = itemInfo.cellY
        val spanX = itemInfo.spanX
        val spanY = itemInfo.spanY

        val minCellX = 0
        val minCellY = 0

        // Cells are clamped into 0..columns-1 and 0..rows-1. Example: on a 5x5 grid, cellX 7
        // becomes 4 and cellY -2 becomes 0.
        if (cellX < minCellX) cellX = minCellX
        if (cellY < minCellY) cellY = minCellY

        // The grid size is read from preferences on each call, so the clamping follows the current
        // workspaceCellX/workspaceCellY values.
        val cell = intArrayOf(
            preferenceDataSource.workspaceCellX.value,
            preferenceDataSource.workspaceCellY.value
        )

        if (cellX > cell[0] -1)
            cellX = cell[0] - 1
        if (cellY > cell[1] - 1)
            cellY = cell[1] - 1

        // item type 1: widget
        if (itemInfo.itemType == 1)
            // The already clamped cellX/cellY are passed, so the span is trimmed against the final
            // position.
            setWidgetSpanXY(itemInfo, cellX, cellY, spanX, spanY, cell)

        // item type 2: shortcut
        if (itemInfo.itemType == 2) {
            val shortCutName = itemInfo.shortcutTitle
            val shortCutIcon = itemInfo.shortcutIcon
            // If either the title or the icon is missing, both are replaced: the title becomes
            // "Untitled" and the icon becomes the default icon as PNG bytes, which may be null.
            if (shortCutName == null || shortCutIcon == null) {
                val icon = honeySystemSource.iconSource.getDefaultIcon()?.toByteArray()

                setShortcutInfo(itemInfo, "Untitled", icon)
            } else {
                setShortcutInfo(itemInfo, shortCutName, shortCutIcon)
            }
        }

        // Counts the page groups under the main workspace to decide whether pageIndex points past
        // the last page.
        val newPageNeeded =
            honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN).first().let {
                honeyDataSource.getHoneyGroupData(it.id, DisplayType.MAIN)
            }.filter<ItemGroupData> {
                it.type == HoneyType.PAGE.type
            }.size.let { currentPageCount ->
                if (pageIndex >= currentPageCount) {
                    // Any index at or beyond the page count is pulled to exactly the count.
                    // Example: 3 pages and pageIndex 7 give pageIndex 3 and a new page of rank 3.
                    pageIndex = currentPageCount
                    info("checkAndUpdatePositionInfo, newPage index: $pageIndex")
                    true
                } else {
                    // Negative indices go to the first page and need no new page.
                    if (pageIndex < 0) pageIndex = 0
                    false
                }
            }
        // The flag is ORed, so a request already stored on the record is kept even when the index
        // fits.
        itemInfo.isNewPageNeeded = itemInfo.isNewPageNeeded || newPageNeeded
        itemInfo.pageIndex = pageIndex
        itemInfo.cellX = cellX
        itemInfo.cellY = cellY
    }

    /**
     * Encodes the bitmap as PNG bytes, which is how the default shortcut icon is stored on the
     * record.
     */
    fun Bitmap.toByteArray() : ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 does not change the output.
        this.compress(Bitmap.CompressFormat.PNG, 100,stream)
        return stream.toByteArray()
    }

    /**
     * Clamps a widget's span to at least 1 and at most the grid size, then shrinks it so it ends
     * inside the grid from cell (x, y). It writes spanX/spanY to the record and persists it.
     */
    private fun setWidgetSpanXY(
        appItem: PostPositionHomeData,
        x: Int,
        y: Int,
        spanX: Int,
        spanY: Int,
        cell: IntArray
    ) {
        var spanXref = spanX
        var spanYref = spanY
        if (spanXref < 1) spanXref = 1
        if (spanYref < 1) spanYref = 1

        // An oversized span is first cut to the full grid width or height.
        if (spanXref > cell[0])
            spanXref = cell[0]
        if (spanYref > cell[1])
            spanYref = cell[1]

        // Example: 4 rows, y = 3, spanY 3 gives 3 + 3 > 4, so spanY becomes 4 - 3 = 1. Because y
        // is already at most rows-1, the result stays at least 1.
        if (y + spanYref > cell[1]) {
            spanYref = cell[1] - y
        }

        if (x + spanXref > cell[0]) {
            spanXref = cell[0] - x
        }

        appItem.spanX = spanXref
        appItem.spanY = spanYref
        postPositionDataSource.update(appItem)
    }

    /**
     * Overwrites the record's shortcut icon and title and persists the record at once, before the
     * remaining position fields are assigned.
     */
    private fun setShortcutInfo(homeData: PostPositionHomeData, shortcutTitle:String, shortcutIcon: ByteArray?) {
        homeData.shortcutIcon = shortcutIcon
        homeData.shortcutTitle = shortcutTitle
        postPositionDataSource.update(homeData)
    }

    /**
     * Returns true when another stored item of the same type and component lies directly on a main
     * workspace page, in a folder placed on such a page, or directly in the hotseat. A null user
     * always yields false.
     */
    private fun isAlreadyExistOnHomescreen(
        componentKey: ComponentKey,
        user: UserHandle?,
        homeData: PostPositionHomeData,
        addedItem: AppItem
    ): Boolean {
        if (user == null) return false

        val workspaceId = honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN).first().id
        val pages =
            honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DisplayType.MAIN).filter { it.containerId == workspaceId }
        // Matches either the exact short-form component or any component of the same package, so a
        // different activity from that package also counts. The item being placed is excluded by
        // id, and the type must equal the one mapped from the record's itemType.
        val applicationItem = honeyDataSource.getAllHoneyData().filter {
            (it.component == componentKey.componentName?.flattenToShortString() ||
                    it.component?.contains(componentKey.packageName + "/") == true) &&
                    it.id != addedItem.id && getItemType(homeData.itemType) == it.type
        }

        for(item in applicationItem) {
            val containerId = item.containerId
            // For a folder child, the check is on where the folder itself sits. A folder child
            // whose folder is not on a workspace page falls through, and its folder id matches
            // neither a page nor the hotseat.
            if(item.containerType == ContainerType.FOLDER) {
                val folderData = honeyDataSource.getHoneyData(item.containerId)
                if (folderData?.type == ItemType.FOLDER &&
                    pages.any { it.id == folderData.containerId }) {
                    info("${componentKey.packageName} already exist on folder : ${folderData.id}")
                    return true
                }
            }
            if (pages.any { it.id == containerId }) {
                info("${componentKey.packageName} already exist on homescreen page")
                return true
            }

            // The hotseat id is looked up again on each loop pass; first() throws if the main
            // display has no HOTSEAT group.
            val hotseatId = honeyDataSource.getHoneyGroupData(HoneyType.HOTSEAT.type, DisplayType.MAIN).first().id
            if(containerId == hotseatId) {
                info("${componentKey.packageName} already exist on hotseat")
                return true
            }
        }

        return false
    }

    /**
     * Maps the record's numeric itemType to ItemType; any value other than 0, 1 or 2 gives
     * UNDEFINED, which only matches stored items of that same type.
     */
    private fun getItemType(type: Int): ItemType {
       return when(type) {
           0 -> ItemType.APP
           1 -> ItemType.WIDGET
           2 -> ItemType.SHORTCUT
           else -> ItemType.UNDEFINED
        }
    }

    /**
     * Resolves the folder id stored for this folder name, then hands the id to checkFolderExist. A
     * preloaded folder uses its own id table, and the regular name lookup is the fallback when
     * that id is negative.
     */
    private fun addToFolder(
        componentKey: ComponentKey,
        homeData: PostPositionHomeData,
        homeFolderName: String,
        addedItem: AppItem
    ): PostPositionActionResult {
        val folderId: Int
        if (homeData.isPreloadedFolder) {
            folderId = sharedPref.getPreloadedFolderId(homeFolderName, DisplayType.MAIN.value)
            warn("folder is preloaded folder. folderId is $folderId")

            if (folderId < 0) {
                // The false flag asks for the real folder id, as opposed to the ready-item id that
                // checkFolderExist reads with true.
                val folderIdByName = sharedPref.getFolderId(homeFolderName, false, DisplayType.MAIN.value)
                warn("request preloaded folder. but not created by xml so find other folder type : $folderIdByName")
                return checkFolderExist(componentKey, homeData, folderIdByName, addedItem)
            }
        } else {
            folderId = sharedPref.getFolderId(homeFolderName, false, DisplayType.MAIN.value)
            warn("folder is not preloaded folder. folderId is $folderId")
        }

        return checkFolderExist(componentKey, homeData, folderId, addedItem)
    }

    /**
     * Chooses among four outcomes by the resolved id: a stop on 99999, appending to an existing
     * folder for any positive id, creating a folder from the recorded ready item, or placing the
     * app alone and recording it as the new ready item.
     */
    private fun checkFolderExist(
        componentKey: ComponentKey,
        homeData: PostPositionHomeData,
        _folderId: Int,
        addedItem: AppItem
    ): PostPositionActionResult {
        info("checkFolderExist() folderId : $_folderId")

        // This value is checked before the positive-id branch, so it never reaches
        // addItemToFolderByPostPosition.
        if (_folderId == 99999) {
            info("${homeData.folderName} folder already removed by user.")
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
        }

        if (_folderId > 0) {
            val folderId = addItemToFolderByPostPosition(componentKey, _folderId)
            // -1 comes back when the folder item or the app on a workspace page could not be
            // found.
            if(folderId == -1) {
                info("fail to add item to folder  : ${componentKey.componentName.flattenToShortString()}")
                return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
            }
            info("folder exist. folderId is $_folderId add to folder")
            return PostPositionActionResult(PostPositionActionType.ADDED_INTO_FOLDER, folderId)
        }

        // Zero or negative ids fall through to here, and a record without a folder name has
        // nothing to merge with.
        val folderName = homeData.folderName
            ?: return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)

        with (honeyDataSource) {
            // The true flag reads the ready id: the id of a lone item stored earlier by
            // addToWorkspaceAndUpdateReadyId for this folder name.
            val folderReadyId = sharedPref.getFolderId(folderName, true, DisplayType.MAIN.value)
            info("folder is not created so need to make a folder by folderId : $folderReadyId, screenType: ${DisplayType.MAIN.value}")
            val readyItem = getHoneyData(folderReadyId)
            // These branches only log; the actual decision is repeated in the condition below.
            when {
                readyItem == null -> info("can't find item with folder ready id : $folderReadyId")
                readyItem.type != ItemType.APP ->
                    info("wrong type for home post position : ${readyItem.id}, ${readyItem.type}")
                else ->
                    info("find item with folder ready id($folderReadyId) : ${readyItem.id}, ${readyItem.title}, ${readyItem.type}, ${readyItem.component}")
            }

            val workspaceId = getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN).first().id
            val pages = getHoneyGroupData(HoneyType.PAGE.type, DisplayType.MAIN).filter { it.containerId == workspaceId }
            // A folder is created only when the ready item is a stored APP that sits directly on a
            // main workspace page. Otherwise the app is placed alone below and becomes the new
            // ready item.
            if (folderReadyId > 0 && readyItem != null && readyItem.type == ItemType.APP) {
                for (page in pages) {
                    if (page.id == readyItem.containerId) {
                        // If the ready item is this same component, no folder is made, so an app
                        // is never merged with itself.
                        if (isSameWithReadyItem(readyItem.component, componentKey)) {
                            info("already write as folder ready id")
                            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
                        }

                        // create folder, add item to folder and update id table
                        val folderId = createFolderAndAddItem(readyItem, homeData, componentKey)
                        if(folderId == -1) {
                            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
                        }
                        info("create folder. folderId is $folderId")
                        return PostPositionActionResult(PostPositionActionType.FOLDER_CREATED, folderId)
                    }
                }
            }

            // Places the app at its recorded cell and stores its id as the ready id, so the next
            // app posted for this folder name can merge with it.
            return addToWorkspaceAndUpdateReadyId(componentKey, homeData, addedItem)
        }
    }

    /**
     * Compares the stored component string with the ComponentName's toString() form; a null stored
     * value never matches.
     */
    private fun isSameWithReadyItem(readyItemCmp: String?, componentKey: ComponentKey): Boolean {
        if (readyItemCmp == null) {
            return false
        }

        val cmp = componentKey.componentName.toString()
        return readyItemCmp == cmp
    }

    /**
     * Moves the app, found directly on a main workspace page, into an existing folder and appends
     * it after the current children. It returns folderId, or -1 when the folder or the app is
     * missing.
     */
    private fun addItemToFolderByPostPosition(
        componentKey: ComponentKey,
        folderId: Int,
    ) : Int {
        val folderInfo = honeyDataSource.getHoneyData(folderId)
        info("addItemToFolderByPostPosition(start) - $folderInfo")
        if (folderInfo != null) {
            info("addItemToFolderByPostPosition() - ${folderInfo.title}")

            val workspaceId = honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN).first().id
            val pages =
                honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DisplayType.MAIN).filter { it.containerId == workspaceId }
            // Rank is the current child count. Example: a folder with 3 children gives the new
            // child rank 3.
            val itemRank =
                honeyDataSource.getHoneyData(ContainerType.FOLDER, folderId).size
            var newItem: ItemData? = null
            // The loop does not stop at the first hit, so when several pages hold the component,
            // the match on the last page in the list is used.
            for (page in pages) {
                val cmp = componentKey.componentName?.flattenToShortString()

                if (honeyDataSource.getHoneyData(page.id, cmp.toString()).isNotEmpty()) {
                    newItem = honeyDataSource.getHoneyData(page.id, cmp.toString()).first()
                }
            }
            if (newItem == null) {
                info("addItemToFolderByPostPosition() newItem is null, ${componentKey.componentName}")
                return -1
            }

            // Only the container and rank change here; positionX/positionY keep their workspace
            // values.
            newItem.apply {
                containerId = folderId
                containerType = ContainerType.FOLDER
                rank = itemRank
            }.let {
                honeyDataSource.updateItem(it)
            }

            info("addItemToFolderByPostPosition() $folderId")
            return folderId
        } else {
            info("addItemToFolderByPostPosition() folderInfo is null")
            return -1
        }
    }

    /**
     * Builds a folder from the ready item and the new app. On success it replaces the name's ready
     * id with the real folder id, so the next app for this name takes the positive-id path in
     * checkFolderExist.
     */
    private fun createFolderAndAddItem(
        appItem: ItemData,
        homeData: PostPositionHomeData,
        componentKey: ComponentKey
    ): Int{
        info("createFolderAndAddItem() create folder from ready id, appItem : $appItem, itemInfo : $homeData")

        if (isSameWithReadyItem(appItem.component, componentKey)) {
            info("already write as folder ready id")
            return -1
        }

        val folderId = createFolderAndAddItemByPostPosition(appItem, homeData, componentKey)
        // folderName is non-null here because checkFolderExist returned early when it was null.
        if(folderId == -1) {
            info("createFolder Child item isn't exist : ${componentKey.componentName.flattenToShortString()}")
        } else {
            // create folder, add item to folder and update id table
            sharedPref.removeFolderId(homeData.folderName!!, true, DisplayType.MAIN.value)
            sharedPref.writeFolderId(homeData.folderName!!, folderId, false, DisplayType.MAIN.value)
        }

        return folderId
    }

    /**
     * Creates a folder in the ready item's page, cell and rank and moves both apps into it, with
     * the ready item at rank 0 and the new app at rank 1. It returns the folder id, or -1 when the
     * new app is missing, equals the ready item or either app is hidden.
     */
    private fun createFolderAndAddItemByPostPosition(
        appItem: ItemData?,
        homeData: PostPositionHomeData,
        componentKey: ComponentKey,
    ) : Int {
        if (appItem == null) {
            info("createFolderAndAddItemByPostPosition() - appItem is null!")
            return -1
        }

        val folderRank = appItem.rank
        val folderPositionX = appItem.positionX
        val folderPositionY = appItem.positionY
        val pageId = appItem.containerId

        // 1. create folder
        val folderId = honeyDataSource.getNewHoneyId()
        // The folder object is only built here. It is inserted into honeyDataSource later and only
        // on the success branch; the failure branches call deleteItem on it.
        val folder = ItemData(
            id = folderId,
            type = ItemType.FOLDER,
            title = homeData.folderName,
            rank = folderRank,
            positionX = folderPositionX,
            positionY = folderPositionY,
            containerType = ContainerType.ITEM_GROUP,
            containerId = pageId
        )

        // 2. find newItem on workspace pages
        val workspaceId = honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN).first().id
        val pages =
            honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DisplayType.MAIN).filter { it.containerId == workspaceId }
        // As in addItemToFolderByPostPosition, the match on the last workspace page that holds the
        // component wins.
        var newItem: ItemData? = null
        for (page in pages) {
            val cmp = componentKey.componentName?.flattenToShortString()

            if (honeyDataSource.getHoneyData(page.id, cmp.toString()).isNotEmpty()) {
                newItem = honeyDataSource.getHoneyData(page.id, cmp.toString()).first()
            }
        }

        info("createFolderAndAddItemByPostPosition() newItem : ${newItem ?: "null"}, appItem : $appItem, folder : $folder")

        // 3. add folder and update item info.
        if (newItem == null) {
            info("createFolderAndAddItemByPostPosition() newItem is null, ${componentKey.componentName}")

            honeyDataSource.deleteItem(folder, "createFolderAndAddItemByPostPosition failed")
            return -1
        } else if (newItem.id == appItem.id && newItem.component.equals(appItem.component) && newItem.profileId == appItem.profileId) {
            info("createFolderAndAddItemByPostPosition() newItem is same with appItem : $appItem")

            honeyDataSource.deleteItem(folder, "createFolderAndAddItemByPostPosition failed")
            return -1
        } else if (newItem.hidden == HiddenType.UNHIDDEN && appItem.hidden == HiddenType.UNHIDDEN) {
            // The ready item gives its cell to the folder, so its own position is reset to -1,-1
            // inside the folder.
            appItem.apply {
                positionX = -1
                positionY = -1
                containerId = folder.id
                containerType = ContainerType.FOLDER
                rank = 0
            }
            newItem.apply {
                containerId = folder.id
                containerType = ContainerType.FOLDER
                rank = 1
            }
            info("createFolderAndAddItemByPostPosition() folder : $folder, appItem : $appItem, newItem : $newItem")
            // The folder row is inserted before the two children are updated to point at it.
            honeyDataSource.insertItem(folder)
            honeyDataSource.updateItem(appItem)
            honeyDataSource.updateItem(newItem)
            return folder.id
        } else {
            info("createFolderAndAddItemByPostPosition() one is hidden, newItem.hidden : ${newItem.hidden} appItem.hidden : ${appItem.hidden}")
            honeyDataSource.deleteItem(folder, "createFolderAndAddItemByPostPosition failed")
            return -1
        }
    }

    /**
     * Fallback of the folder path when no usable ready item exists. It places the app like
     * addToWorkspace and, on success, stores its id as the ready id under the folder name.
     */
    private fun addToWorkspaceAndUpdateReadyId(
        componentKey: ComponentKey,
        homeData: PostPositionHomeData,
        addedItem: AppItem
    ): PostPositionActionResult {
        val item = addShortcut(homeData, addedItem)
        if (item == null) {
            info("addShortcut return item is null : ${componentKey.componentName.flattenToShortString()}")
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
        }
        info("add item and save ready id, shortcutItem: $item")
        // folderName is non-null here because checkFolderExist returned early when it was null.
        sharedPref.writeFolderId(homeData.folderName!!, item.id, true, DisplayType.MAIN.value)

        return PostPositionActionResult(PostPositionActionType.ADD_APP_ITEM, -1)
    }
}
