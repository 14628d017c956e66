/*
 * Places an app, widget or shortcut on the cover display's home screen according to a stored
 * PostPositionFrontHomeData record, and records the outcome on that record. addHomeItem runs once
 * per record: it clamps the requested page, cell and span to the current grid, then either files
 * the item into a named folder or moves it onto a workspace page. PostPositionPref keeps two ids
 * per folder name, told apart by a boolean flag. With true it holds a "ready" item, a single app
 * placed where the folder should appear. With false it holds a real folder id. When a second app
 * for that name arrives and the ready app is still on a home page, a folder is built at the ready
 * app's spot and both apps go inside. Every layout lookup uses DISPLAY_COVER groups, and the first
 * WORKSPACE group is taken as the home screen.
 */
package com.cyrerel.common.postposition

import android.graphics.Bitmap
import android.os.UserHandle
import android.text.TextUtils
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
import com.cyrerel.sdk.database.entity.PostPositionFrontHomeData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import java.io.ByteArrayOutputStream

/**
 * honeyDataSource holds the layout items and groups that get read and changed,
 * postPositionDataSource persists changes to the record, and sharedPref holds the per-name folder
 * and ready ids.
 */
class FrontWorkspacePostPositioner(
    private val honeyDataSource: HoneyDataSource,
    private val postPositionDataSource: PostPositionDataSource,
    private val sharedPref: PostPositionPref,
    private val honeySystemSource: HoneySystemSource,
    private val preferenceDataSource: PreferenceDataSource
) : LogTag {

    override val TAG = "FrontWorkspacePostPositioner"

    /**
     * resultState works as a done flag, so a second call with the same record returns NO_ACTION
     * and leaves the layout alone. The flag is set even when placement yields NO_ACTION, so this
     * method does not retry a record whose placement failed.
     */
    fun addHomeItem(
        componentKey: ComponentKey,
        user: UserHandle,
        homeData: PostPositionFrontHomeData,
        addedItem: AppItem
    ): PostPositionActionResult {
        if (homeData.resultState) return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
        // Must run before addItem: addShortcut reads the clamped pageIndex and cells, and the
        // isNewPageNeeded flag, that this call writes into homeData.
        checkAndUpdatePositionInfo(homeData)
        val postPositionActionResult = addItem(componentKey, user, homeData, addedItem)
        if (!homeData.resultState) {
            homeData.resultState = true
            // Persists resultState together with the page and cell values that
            // checkAndUpdatePositionInfo wrote into homeData in memory.
            postPositionDataSource.update(homeData)
        }
        return postPositionActionResult
    }

    private fun addItem(
        componentKey: ComponentKey,
        user: UserHandle,
        homeData: PostPositionFrontHomeData,
        addedItem: AppItem
    ): PostPositionActionResult {
        // The duplicate check runs first. A non-empty folderName, where TextUtils.isEmpty treats
        // null and "" alike, selects the folder path, and any other value places the item straight
        // on the workspace.
        if (isAlreadyExistOnHomescreen(componentKey, user, homeData, addedItem))
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
        val homeFolderName = homeData.folderName
        if (!TextUtils.isEmpty(homeFolderName))
            return addToFolder(componentKey, homeData, homeFolderName.toString(), addedItem)
        return addToWorkspace(componentKey, homeData, addedItem)
    }

    /**
     * Maps the outcome of addShortcut to a result. A null item gives NO_ACTION and any item gives
     * ADD_APP_ITEM; both carry -1 because no folder is involved.
     */
    private fun addToWorkspace(componentKey: ComponentKey, homeData: PostPositionFrontHomeData, addedItem: AppItem): PostPositionActionResult {
        return when (addShortcut(homeData, addedItem)) {
            null -> {
                info { "Child item isn't exist : ${componentKey.componentName.flattenToShortString()}" }
                PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
            }
            else -> {
                PostPositionActionResult(PostPositionActionType.ADD_APP_ITEM, -1)
            }
        }
    }

    /**
     * Creates no item. It loads the existing ItemData for addedItem.id and moves it to the target
     * page and cell as a 1x1 item, taking its title from the record whatever the item type. It
     * returns null when no page has the requested rank or the item is not found.
     */
    private fun addShortcut(homeData: PostPositionFrontHomeData, addedItem: AppItem): ItemData? {
        info { "addToHomeShortcut()" }
        // When a new page is flagged, it is appended before the lookup below.
        // checkAndUpdatePositionInfo set pageIndex to the page count, which is the rank the new
        // page gets. Example: with pages ranked 0..2 and a request for page 5, pageIndex becomes 3
        // and the new page gets rank 3.
        performHomeNewPage(homeData)
        val workspaceId = honeyDataSource.getHoneyGroupData(
            HoneyType.WORKSPACE.type,
            DeviceStatusSource.DISPLAY_COVER
        ).first().id
        // The page is matched by its stored rank, not by its position in the list, and only among
        // pages whose container is the home workspace.
        val pageId =
                honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DeviceStatusSource.DISPLAY_COVER)
                    .find { it.containerId == workspaceId && it.rank == homeData.pageIndex }?.id
                    ?: return null.also {
                        info { "not exist page : ${homeData.pageIndex}" }
                    }

        // The changes stay in memory until updateItem below writes them. A missing item skips the
        // apply block and leads to the null branch.
        val updateItem = honeyDataSource.getHoneyData(addedItem.id)?.apply {
            containerId = pageId
            title = homeData.shortcutTitle
            spanX = 1
            spanY = 1
            positionX = homeData.cellX
            positionY = homeData.cellY
        }
        return updateItem?.also {
            honeyDataSource.updateItem(it)
            info { "updateItem $it" }
        } ?: run {
            info { "ItemData is not created!" }
            return null
        }
    }

    /**
     * Inserts nothing and returns -1 unless the record flags a new page or forced is true.
     */
    private fun performHomeNewPage(homeData: PostPositionFrontHomeData, forced: Boolean = false): Int {
        if (!homeData.isNewPageNeeded && !forced) return -1
        info { "performHomeNewPage()" }
        val workspaceId = honeyDataSource.getHoneyGroupData(
            HoneyType.WORKSPACE.type,
            DeviceStatusSource.DISPLAY_COVER
        ).first().id
        val page = honeyDataSource.getHoneyGroupData(
            workspaceId,
            DeviceStatusSource.DISPLAY_COVER
        ).filter { it.type == HoneyType.PAGE.type }.size
        // The new page's rank is the number of pages under the workspace, which puts it after the
        // existing ones. Returns the new group id, or -1 when no page was needed.
        return honeyDataSource.getNewHoneyGroupId().also {
            honeyDataSource.insertItemGroup(
                ItemGroupData(
                    id = it,
                    type = HoneyType.PAGE.type,
                    containerId = workspaceId,
                    rank = page
                )
            )
        }
    }

    /**
     * Normalises the record before placement. It clamps the cell into the grid read from
     * preferences, fixes widget spans or fills in shortcut defaults, and then limits pageIndex to
     * 0..pageCount, where pageCount means "append a page". Example: on a 4x5 grid, cellX 7 becomes
     * 3 and cellY -2 becomes 0. The setters for widgets and shortcuts persist the record before
     * the page and cell fields below are assigned, so those fields reach storage through the
     * update in addHomeItem.
     */
    private fun checkAndUpdatePositionInfo(homeData: PostPositionFrontHomeData) {
        var needToAddPage = false
        var pageIndex = homeData.pageIndex
        var cellX = homeData.cellX
        var cellY = homeData.cellY
        var spanX = homeData.spanX
        var spanY = homeData.spanY
        if (cellX < 0) cellX = 0
        if (cellY < 0) cellY = 0
        // Holds the grid's column and row counts, not the span of an item.
        val spanXY = intArrayOf(
            preferenceDataSource.workspaceCellX.value.toInt(),
            preferenceDataSource.workspaceCellY.value.toInt()
        )
        if (cellX > spanXY[0] - 1) cellX = spanXY[0] - 1 // check boundary
        if (cellY > spanXY[1] - 1) cellY = spanXY[1] - 1 // check boundary

        // The codes match getItemType: 1 is a widget and 2 is a shortcut. An app (0) or any other
        // code keeps its spans, title and icon.
        when (homeData.itemType) {
            // widget
            1 -> setWidgetSpanXY(
                homeData,
                cellX,
                cellY,
                spanX,
                spanY,
                spanXY
            )
            // shortcut
            2 -> {
                var shortcutTitle: String? = homeData.shortcutTitle
                var shortcutIcon: ByteArray? = homeData.shortcutIcon
                // If either the title or the icon is missing, both are replaced, so an existing
                // title is lost when only the icon is null. The default icon can itself be null,
                // which leaves shortcutIcon null.
                if (shortcutTitle == null || shortcutIcon == null) {
                    shortcutTitle = "Untitled"
                    shortcutIcon = honeySystemSource.iconSource.getDefaultIcon()
                        ?.let { toByteArray(it) }
                    }
                setShortcutInfo(homeData, shortcutTitle, shortcutIcon)
            }
            else -> {}
        }
        val workspaceId = honeyDataSource.getHoneyGroupData(
            HoneyType.WORKSPACE.type,
            DeviceStatusSource.DISPLAY_COVER
        ).first().id
        val page = honeyDataSource.getHoneyGroupData(
            workspaceId,
            DeviceStatusSource.DISPLAY_COVER
        ).filter { it.type == HoneyType.PAGE.type }
        // Any index at or beyond the page count collapses to exactly the page count, so at most
        // one page is appended. Example: with 2 pages, pageIndex 6 becomes 2 and a new page is
        // flagged.
        if (pageIndex >= page.size) {
            needToAddPage = true
            pageIndex = page.size
            info { "checkAndUpdatePositionInfo, newPage index: $pageIndex" }
        } else if (pageIndex < 0) {
            pageIndex = 0
        }
        // The OR keeps a flag that the record already carried, so this check can set the flag but
        // never clears it.
        homeData.isNewPageNeeded = homeData.isNewPageNeeded || needToAddPage
        homeData.pageIndex = pageIndex
        homeData.cellX = cellX
        homeData.cellY = cellY
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value of 100 has no effect on
     * the output.
     */
    fun toByteArray(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    /**
     * Sets each span to at least 1 and at most the grid size, then shrinks it so the widget fits
     * from its clamped cell. Example: with 4 columns, cellX 2 and spanX 3, the span becomes 4 - 2
     * = 2. The record is persisted right away.
     */
    private fun setWidgetSpanXY(
        homeData: PostPositionFrontHomeData,
        cellX: Int,
        cellY: Int,
        spanX: Int,
        spanY: Int,
        spanXY: IntArray
    ) {
        var newSpanX = spanX
        var newSpanY = spanY
        if (newSpanX < 1) newSpanX = 1
        if (newSpanY < 1) newSpanY = 1
        if (newSpanX > spanXY[0]) newSpanX = spanXY[0]
        if (newSpanY > spanXY[1]) newSpanY = spanXY[1]
        if (cellX + newSpanX > spanXY[0]) newSpanX = spanXY[0] - cellX
        if (cellY + newSpanY > spanXY[1]) newSpanY = spanXY[1] - cellY
        homeData.spanX = newSpanX
        homeData.spanY = newSpanY
        postPositionDataSource.update(homeData)
    }

    /**
     * Writes the title and icon into the record and persists it; either value can be null.
     */
    private fun setShortcutInfo(homeData: PostPositionFrontHomeData, shortcutTitle: String?, shortcutIcon: ByteArray?) {
        homeData.shortcutIcon = shortcutIcon
        homeData.shortcutTitle = shortcutTitle
        postPositionDataSource.update(homeData)
    }

    /**
     * A candidate is any other item, excluding addedItem by id, whose type matches the record's
     * itemType and whose component equals this component or starts with the same "package/".
     * Another activity of the same package therefore counts as present. It returns true if any
     * candidate sits directly on a home page, in a folder placed on a home page, or in the
     * hotseat. A null user skips the check and returns false.
     */
    private fun isAlreadyExistOnHomescreen(
        componentKey: ComponentKey,
        user: UserHandle?,
        homeData: PostPositionFrontHomeData,
        addedItem: AppItem
    ): Boolean {
        if (user == null) return false
        val workspaceId = honeyDataSource.getHoneyGroupData(
            HoneyType.WORKSPACE.type,
            DeviceStatusSource.DISPLAY_COVER
        ).first().id
        val workspaceItems =
                honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DeviceStatusSource.DISPLAY_COVER)
                        .filter { it.containerId == workspaceId }
        val item = honeyDataSource.getAllHoneyData().filter {
            (it.component == componentKey.componentName.flattenToShortString() ||
                    it.component?.contains("${componentKey.packageName}/") == true) &&
                    it.id != addedItem.id && getItemType(homeData.itemType) == it.type
        }
        item.forEach {
            // For a folder child, containerId is the folder item's id, so the folder is loaded and
            // its own container is checked against the home pages.
            if (it.containerType == ContainerType.FOLDER) {
                honeyDataSource.getHoneyData(it.containerId)?.apply {
                    if ((this.type == com.cyrerel.sdk.database.field.ItemType.FOLDER).and(
                            workspaceItems.any { i -> i.id == this.containerId })
                    ) {
                        info { "${componentKey.packageName} already exist on folder : $this" }
                        return true
                    }
                }
            }
            // Runs for every candidate, folder children included, whose containerId is then a
            // folder id and not a page id.
            if (workspaceItems.any { item -> item.id == it.containerId }) {
                info { "${componentKey.packageName} already exist on homescreen page" }
                return true
            }
            // The hotseat group is fetched again for each candidate, and its first group is
            // compared with the candidate's container.
            if (it.containerId == honeyDataSource.getHoneyGroupData(
                    HoneyType.HOTSEAT.type,
                    DeviceStatusSource.DISPLAY_COVER
                ).first().id
            ) {
                info { "${componentKey.packageName} already exist on hotseat" }
                return true
            }
        }
        return false
    }

    /**
     * Maps record codes 0, 1 and 2. Any other code becomes UNDEFINED, which then matches only
     * stored items typed UNDEFINED.
     */
    private fun getItemType(type: Int): com.cyrerel.sdk.database.field.ItemType {
        return when (type) {
            0 -> com.cyrerel.sdk.database.field.ItemType.APP
            1 -> com.cyrerel.sdk.database.field.ItemType.WIDGET
            2 -> com.cyrerel.sdk.database.field.ItemType.SHORTCUT
            else -> com.cyrerel.sdk.database.field.ItemType.UNDEFINED
        }
    }

    /**
     * Picks where the folder id comes from. For a preloaded folder, a negative preloaded id falls
     * back to the regular id stored under flag false. For other folders the regular id is read
     * directly. checkFolderExist then interprets the value.
     */
    private fun addToFolder(
        componentKey: ComponentKey,
        homeData: PostPositionFrontHomeData,
        homeFolderName: String,
        addedItem: AppItem
    ): PostPositionActionResult {
        val folderId: Int =
            if (homeData.isPreloadedFolder) {
                val folderIdForGroup = sharedPref.getPreloadedFolderId(homeFolderName, DeviceStatusSource.DISPLAY_COVER.value)
                warn { "folder is preloaded folder. folderId is $folderIdForGroup" }
                if (folderIdForGroup < 0) {
                    sharedPref.getFolderId(homeFolderName, false, DeviceStatusSource.DISPLAY_COVER.value).apply {
                        warn { "request preloaded folder. but not created by xml so find other folder type : $this" }
                    }
                } else {
                    folderIdForGroup
                }
            } else {
                sharedPref.getFolderId(homeFolderName, false, DeviceStatusSource.DISPLAY_COVER.value).apply {
                    warn { "folder is not preloaded folder. folderId is $this" }
                }
            }
        return checkFolderExist(componentKey, homeData, folderId, addedItem)
    }


    /**
     * Resolves in this order. The removed-by-user marker gives NO_ACTION. A positive folder id
     * moves the item into that folder. Otherwise the ready item decides: if it differs and is on a
     * home page a folder is created, and if it is the same component the result is NO_ACTION. In
     * any remaining case the item goes to the workspace and becomes the new ready item.
     */
    private fun checkFolderExist(componentKey: ComponentKey, homeData: PostPositionFrontHomeData, folderId: Int, addedItem: AppItem): PostPositionActionResult {
        info { "checkFolderExist() folderId : $folderId" }

        // This check has to come before the positive-id branch, because the marker is a positive
        // number and would otherwise be treated as a real folder id.
        if (folderId == FOLDER_REMOVED_BY_USER) {
            info { "${homeData.folderName} folder already removed by user." }
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
        }

        if (folderId > 0) {
            val id = addItemToFolderByPostPosition(componentKey, folderId)
            return if (id == -1) {
                info { "fail to add item to folder  : ${componentKey.componentName.flattenToShortString()}" }
                PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
            } else {
                info { "folder exist. folderId is $folderId add to folder" }

                return PostPositionActionResult(PostPositionActionType.ADDED_INTO_FOLDER, id)
            }
        }
        // A null folderName returns NO_ACTION here. addItem only routes here with a non-empty
        // name.
        val readyItemId: Int = homeData.folderName?.let {
            sharedPref.getFolderId(it, true, DeviceStatusSource.DISPLAY_COVER.value).apply {
                info { "folder is not created so need to make a folder by folderId : $this, screenType: ${DeviceStatusSource.DISPLAY_COVER.value}" }
            }
        } ?: return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)

        // This block only logs; the null and type checks that decide anything are repeated below.
        val findItemWithFolderReadyId = honeyDataSource.getHoneyData(readyItemId).also {
            if (it == null) {
                info { "can't find item with folder ready id : $readyItemId" }
            } else {
                if (it.type != com.cyrerel.sdk.database.field.ItemType.APP) {
                    info { "wrong type for home post position : ${it.id}, ${it.type}" }
                } else {
                    info { "find item with folder ready id($readyItemId) : ${it.id}, ${it.title}, ${it.type}, ${it.component}" }
                }
            }
        }

        val homeMainId =
                honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DeviceStatusSource.DISPLAY_COVER)
                        .first().id
        val homeMainPage =
                honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DeviceStatusSource.DISPLAY_COVER).filter { it.containerId == homeMainId }

        // The ready item has to be a found APP with a positive id, and it has to be on a home
        // page. If it has moved into a folder or the hotseat, or is gone, the code falls through
        // to the workspace path and the ready id is overwritten.
        if ((readyItemId > 0).and(findItemWithFolderReadyId != null).and(
                findItemWithFolderReadyId?.type == com.cyrerel.sdk.database.field.ItemType.APP)) {
            val findedItem = findItemWithFolderReadyId!!
            homeMainPage.find { it.id == findedItem.containerId }?.let {
                if (isSameWithReadyItem(findedItem.component, componentKey)) {
                    info { "already write as folder ready id" }
                    return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
                } else {
                    return createFolderAndAddItem(findedItem, homeData, componentKey).let { folderId ->
                        if (folderId == -1) {
                            PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
                        } else {
                            info { "create folder. folderId is $folderId" }
                            PostPositionActionResult(PostPositionActionType.FOLDER_CREATED, folderId)
                        }
                    }
                }
            }
        }
        return addToWorkspaceAndUpdateReadyId(componentKey, homeData, addedItem)
    }

    /**
     * A null component never matches. A non-null one is compared with the ComponentName's toString
     * form.
     */
    private fun isSameWithReadyItem(readyItemCmp: String?, componentKey: ComponentKey): Boolean {
        return readyItemCmp?.let {
            it == componentKey.componentName.toString()
        } ?: false
    }

    /**
     * Requires the folder item to exist. It finds this component's item among the home pages,
     * where the last page in list order with a match wins, and appends it at a rank equal to the
     * folder's current child count. Example: a folder with 3 children gives rank 3. It returns
     * folderId, or -1 if the folder or the item is missing.
     */
    private fun addItemToFolderByPostPosition(componentKey: ComponentKey, folderId: Int): Int {
        val folderInfo = honeyDataSource.getHoneyData(folderId)
        info { "addItemToFolderByPostPosition(start) - $folderInfo" }
        folderInfo?.let {
            info { "addItemToFolderByPostPosition() - ${it.title}" }
            val homeScreenId =
                    honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DeviceStatusSource.DISPLAY_COVER)
                            .first().id
            val workspacePages =
                    honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DeviceStatusSource.DISPLAY_COVER)
                            .filter { it.containerId == homeScreenId }
            val folderRank = honeyDataSource.getHoneyData(ContainerType.FOLDER, folderId).size
            var newItem: ItemData? = null
            workspacePages.forEach {
                // The same page-and-component query runs twice for each page that has a match.
                if (honeyDataSource.getHoneyData(it.id, componentKey.componentName.flattenToShortString())
                        .isNotEmpty())
                    newItem = honeyDataSource.getHoneyData(it.id, componentKey.componentName.flattenToShortString()).first()
            }
            if (newItem == null) {
                info { "addItemToFolderByPostPosition() newItem is null, ${componentKey.componentName}" }
                return -1
            }
            newItem?.apply {
                containerId = folderId
                containerType = ContainerType.FOLDER
                rank = folderRank
            }
            honeyDataSource.updateItem(newItem!!)
            info { "addItemToFolderByPostPosition() $folderId" }
            return folderId
        } ?: run {
            info { "addItemToFolderByPostPosition() folderInfo is null" }
            return -1
        }
    }

    /**
     * On success it swaps the stored ids under the folder name: the ready id (flag true) is
     * removed and the real folder id is written with flag false. Later items for that name then
     * take the positive-folder-id path.
     */
    private fun createFolderAndAddItem(appItem: ItemData, homeData: PostPositionFrontHomeData, componentKey: ComponentKey): Int {
        info { "createFolderAndAddItem() create folder from ready id, appItem : $appItem, itemInfo : $homeData" }

        if (isSameWithReadyItem(appItem.component, componentKey)) {
            info { "already write as folder ready id" }
            return -1
        }
        val folderId = createFolderAndAddItemByPostPosition(appItem, homeData, componentKey)
        if (folderId == -1) {
            info { "createFolder Child item isn't exist : ${componentKey.componentName.flattenToShortString()}" }
            return -1
        } else {
            homeData.folderName?.let {
                sharedPref.removeFolderId(it, true, DeviceStatusSource.DISPLAY_COVER.value)
                sharedPref.writeFolderId(it, folderId, false, DeviceStatusSource.DISPLAY_COVER.value)
            }
        }
        return folderId
    }

    /**
     * Builds the folder in memory, taking the ready item's container, rank and cell, and then
     * finds the newcomer on the home pages. It returns -1 when the newcomer is not found, is the
     * ready item itself (same id, component and profile), or when either item is not UNHIDDEN.
     * insertItem runs only after these checks pass.
     */
    private fun createFolderAndAddItemByPostPosition(appItem: ItemData?, homeData: PostPositionFrontHomeData, componentKey: ComponentKey): Int {
        if (appItem == null) {
            info { "createFolderAndAddItemByPostPosition() - appItem is null!" }
            return -1
        }
        val newFolder = ItemData(
            id = honeyDataSource.getNewHoneyId(),
            type = com.cyrerel.sdk.database.field.ItemType.FOLDER,
            title = homeData.folderName,
            containerId = appItem.containerId,
            containerType = ContainerType.ITEM_GROUP,
            rank = appItem.rank,
            positionX = appItem.positionX,
            positionY = appItem.positionY
        )
        val homeScreenPage =
                honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DeviceStatusSource.DISPLAY_COVER)
                        .first().id
        val workspacePages =
                honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DeviceStatusSource.DISPLAY_COVER)
                        .filter { it.containerId == homeScreenPage }
        var newItem: ItemData? = null
        workspacePages.forEach {
            if (honeyDataSource.getHoneyData(it.id, componentKey.componentName.flattenToShortString())
                    .isNotEmpty())
                newItem = honeyDataSource.getHoneyData(it.id, componentKey.componentName.flattenToShortString()).first()
        }
        newItem?.let {
            if (it.id == appItem.id &&
                it.component.equals(appItem.component)
                && it.profileId == appItem.profileId
            ) {
                info { "createFolderAndAddItemByPostPosition() newItem is same with appItem : $appItem" }
                honeyDataSource.deleteItem(newFolder, "createFolderAndAddItemByPostPosition failed")
                return -1
            }

            if (it.hidden != HiddenType.UNHIDDEN || appItem.hidden != HiddenType.UNHIDDEN) {
                info {
                    "createFolderAndAddItemByPostPosition() one is hidden, newItem.hidden : ${it.hidden} " +
                            "appItem.hidden : ${appItem.hidden}"
                }
                honeyDataSource.deleteItem(newFolder, "createFolderAndAddItemByPostPosition failed")
                return -1
            }
        } ?: run {
            info {
                "createFolderAndAddItemByPostPosition() newItem is null, ${componentKey.componentName}" +
                        "appItem : $appItem, folder : $newFolder"
            }
            honeyDataSource.deleteItem(newFolder, "createFolderAndAddItemByPostPosition failed")
            return -1
        }
        // The ready item becomes the first child at rank 0 with its cell cleared to -1. The
        // newcomer becomes rank 1 and keeps its position values.
        appItem.positionX = -1
        appItem.positionY = -1
        appItem.containerId = newFolder.id
        newItem!!.containerId = newFolder.id
        appItem.containerType = ContainerType.FOLDER
        newItem!!.containerType = ContainerType.FOLDER
        appItem.rank = 0
        newItem!!.rank = 1
        info {
            "createFolderAndAddItemByPostPosition() folder : $newFolder, appItem : $appItem, newItem : $newItem"
        }
        // The folder is inserted before the two updates, so the children's new containerId points
        // to a stored folder.
        honeyDataSource.insertItem(newFolder)
        honeyDataSource.updateItem(appItem)
        honeyDataSource.updateItem(newItem!!)
        return newFolder.id
    }

    /**
     * Places the item on the workspace like the plain path, then stores its id under the folder
     * name with flag true. The next item with that name can then build a folder around it. Any
     * earlier ready id for that name is overwritten.
     */
    private fun addToWorkspaceAndUpdateReadyId(componentKey: ComponentKey, homeData: PostPositionFrontHomeData, addedItem: AppItem): PostPositionActionResult {
        val shortcutItem = addShortcut(homeData, addedItem)
        if (shortcutItem == null) {
            info { "addShortcut return item is null : ${componentKey.componentName.flattenToShortString()}" }
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
        }
        info { "add item and save ready id, shortcutItem: $shortcutItem" }
        homeData.folderName?.let {
            sharedPref.writeFolderId(it, shortcutItem.id, true, DeviceStatusSource.DISPLAY_COVER.value)
        }
        return PostPositionActionResult(PostPositionActionType.ADD_APP_ITEM, -1)
    }

    companion object {
        // Folder id stored when the user has removed the folder
        private const val FOLDER_REMOVED_BY_USER = 99999
    }
}
