/*
 * Places newly installed apps into named app-list folders on the main display, using records that
 * a caller supplies and that are handled at most once each. An incoming app is added to the folder
 * if it already exists. Otherwise the first app seen for a folder name is saved as a "ready" item,
 * and the next app with that name creates the folder with both apps inside. Folder ids, including
 * ready ids, are kept in the PostPositionPref passed to setUp. ReservedPositionPref can move a new
 * folder to a reserved page and rank. When foldable cover support is on, each moved item also gets
 * a cover-display position record.
 */
package com.cyrerel.common.postposition

import android.content.Context
import com.cyrerel.common.Rune
import com.cyrerel.common.data.postposition.PostPositionActionResult
import com.cyrerel.common.data.postposition.PostPositionActionType
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.postposition.ApplistPostPositioner
import com.cyrerel.common.interfaces.postposition.PostPositionPref
import com.cyrerel.common.interfaces.postposition.ReservedPositionPref
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.entity.PostPositionAppsData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Holds no folder state of its own; every lookup goes through the two prefs and honeyDataSource,
 * so setUp must run before any other method.
 */
class ApplistPostPositionerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val honeyDataSource: HoneyDataSource,
    private val postPositionDataSource: PostPositionDataSource,
    private val coverSyncHelper: CoverSyncHelper,
    private val scope : CoroutineScope
): ApplistPostPositioner, LogTag {

    override val TAG = "ApplistPostPositioner"

    /**
     * lateinit: calling addAppItem or getSharedPref before setUp throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPref : PostPositionPref
    private lateinit var reservedPositionSharedPref : ReservedPositionPref
    /**
     * Mirrors the last value emitted by the reserved-position flow; it stays false until the first
     * emission arrives on scope.
     */
    private var reservedPositionIsEnabled : Boolean = false

    /**
     * Stores both prefs, starts collecting the enabled flow in scope, and scopes the folder-id
     * pref to the app-list container type. Calling it again starts one more collector.
     */
    override fun setUp(sharedPref: PostPositionPref, reservedPositionSharedPref : ReservedPositionPref) {
        this.sharedPref = sharedPref
        this.reservedPositionSharedPref = reservedPositionSharedPref

        reservedPositionSharedPref.enabled.onEach {
            reservedPositionIsEnabled = it
        }.launchIn(scope)

        this.sharedPref.container = HoneyType.APPLIST.type
    }

    override fun getSharedPref(): PostPositionPref {
        return sharedPref
    }

    /**
     * Runs the placement only for records whose resultState is still false, then marks and
     * persists the record so the same app is not placed again. This happens even when the
     * placement gave NO_ACTION, as in the ready-id case.
     */
    override fun addAppItem(
        componentKey: ComponentKey,
        appsData: PostPositionAppsData,
        addedItem: AppItem
    ): PostPositionActionResult {
        if(appsData.resultState) {
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
        }
        // Any exception thrown inside the placement, such as a missing app-list group, skips the
        // update below, so resultState stays false.
        val actionResult = checkFolderExist(componentKey, appsData, addedItem)

        // do not execute the next time
        if(!appsData.resultState) {
            appsData.resultState = true
            postPositionDataSource.update(appsData)
        }
        return actionResult
    }

    /**
     * Picks one of three outcomes from the stored folder id. The value 99999 gives NO_ACTION and
     * changes nothing. An id above 0 adds the app to that folder. Anything else goes to the
     * ready-id path, where the first app for a folder name is only remembered and the second one
     * builds the folder.
     */
    private fun checkFolderExist(
        componentKey: ComponentKey, appsData: PostPositionAppsData, addedItem: AppItem
    ): PostPositionActionResult {
        val folderId = checkIsAppsPreloadFolder(appsData)
        info( "checkFolderExist() folderId : $folderId")
        if (folderId == 99999) {
            info("${appsData.folderName} folder already removed by user.")
            return PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
        } else if (folderId > 0) { // folder already created.
            val addItemId = addItemToFolderByPostPosition(componentKey, folderId)
            return if(addItemId == -1) {
                info( "fail to add item to folder  : ${componentKey.componentName.flattenToShortString()}")
                PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
            } else {
                info( "folder exist. folderId is $folderId add to folder")
                PostPositionActionResult(PostPositionActionType.ADDED_INTO_FOLDER, addItemId)
            }
        } else { // folder isn't created and should be created from ready id.
            // The true flag selects the ready-id slot, which is kept apart from the created-folder
            // slot read in checkIsAppsPreloadFolder.
            val readyId = sharedPref.getFolderId(appsData.folderName, true, DeviceStatusSource.DISPLAY_MAIN.value)
            val readyItem = honeyDataSource.getHoneyData(readyId)
            info( "folder is not created so need to make a folder by folderId : $readyId, $readyItem")
            // Example: the first app for a name finds no ready id, so its own id (say 42) is saved
            // and nothing moves. The next app finds 42 in the database and creates the folder from
            // it. If id 42 no longer exists as an item, the new app replaces it as the ready item.
            return if (readyId <= 0 || readyItem == null) { // folder isn't registered by readyId
                info( "add item and save ready id: ${addedItem.id}")
                sharedPref.writeFolderId(appsData.folderName, addedItem.id, true, DeviceStatusSource.DISPLAY_MAIN.value)
                PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
            } else {
                val createFolderId = createFolderAndAddItem(readyItem, appsData, componentKey)
                if(createFolderId == -1) {
                    PostPositionActionResult(PostPositionActionType.NO_ACTION, -1)
                } else {
                    info("create folder. folderId is $createFolderId")
                    PostPositionActionResult(PostPositionActionType.FOLDER_CREATED, createFolderId)
                }
            }
        }
    }

    /**
     * For preloaded folders the preloaded id is used first. Only a negative value falls back to
     * the created-folder id, so a stored 0 is returned as it is and takes the ready-id path.
     */
    private fun checkIsAppsPreloadFolder(appsData: PostPositionAppsData): Int {
        return if (appsData.isPreloadedFolder) {
            var folderId = sharedPref.getPreloadedFolderId(appsData.folderName,
                DeviceStatusSource.DISPLAY_MAIN.value)
            warn("folder is preloaded folder. folderId is $folderId")
            if (folderId < 0) {
                val id = sharedPref.getFolderId(appsData.folderName, false, DeviceStatusSource.DISPLAY_MAIN.value)
                folderId = id
                warn("request preloaded folder. but not created by xml so find other folder type : $id")
            }
            folderId
        } else {
            val folderId = sharedPref.getFolderId(appsData.folderName, false, DeviceStatusSource.DISPLAY_MAIN.value)
            warn("folder is not preloaded folder. folderId is $folderId")
            folderId
        }
    }

    /**
     * Moves the current user's copy of the app from an app-list page into an existing folder and
     * returns folderId, or -1 on failure. Failure means the folder item is missing, the app is not
     * on any page, or the app is already inside a folder.
     */
    private fun addItemToFolderByPostPosition(componentKey: ComponentKey, folderId: Int): Int {
        val folderInfo = honeyDataSource.getHoneyData(folderId)
        info( "addItemToFolderByPostPosition(start) - $folderInfo")
        return if (folderInfo != null) {
            info( "addItemToFolderByPostPosition() - ${folderInfo.title}")
            // first() throws NoSuchElementException when the main display has no app-list group;
            // this method does not catch it.
            val appsContainerId = honeyDataSource.getHoneyGroupData(HoneyType.APPLIST.type, DeviceStatusSource.DISPLAY_MAIN
            ).first().id

            val pageList = honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DeviceStatusSource.DISPLAY_MAIN)
                .filter { it.containerId == appsContainerId }

            // The child count becomes the new rank, so the app is appended. Example: a folder
            // holding 3 items puts the app at rank 3.
            val folderSize = honeyDataSource.getHoneyData(ContainerType.FOLDER, folderId).size

            var newItem: ItemData? = null
            for (page in pageList) {
                val componentName = componentKey.componentName.flattenToShortString()
                // keep the item once found on an earlier page
                newItem = honeyDataSource.getHoneyData(page.id, componentName).firstOrNull {
                    // Only the current profile's entry is taken, so a work-profile copy of the
                    // same component is not moved.
                    it.profileId == UserHandleWrapper.getIdentifier(android.os.Process.myUserHandle())
                } ?: newItem
            }

            if (newItem == null) {
                info("addItemToFolderByPostPosition() newItem is null, ${componentKey.componentName}")
                -1
            } else if(newItem.containerType == ContainerType.FOLDER) {
                info("addItemToFolderByPostPosition() newItem is already in Folder")
                -1
            }
            else {
                newItem.containerId = folderId
                newItem.containerType = ContainerType.FOLDER
                newItem.rank = folderSize
                honeyDataSource.updateItem(newItem)
                info("addItemToFolderByPostPosition() $folderId")
                if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                    // An item without a cover position first gets one, which is inserted before
                    // the shared update below sets its folder type and rank.
                    if(newItem.multiDisplayPosition == null) {
                        makeNewMultiDisplayPosition(newItem)
                        newItem.multiDisplayPosition?.let {
                            honeyDataSource.insertMultiDisplayPosition(it)
                        }
                    }

                    newItem.multiDisplayPosition?.apply {
                        containerType = ContainerType.FOLDER
                        rank = folderSize
                        honeyDataSource.updateMultiDisplayPosition(this)
                    }
                }
                folderId
            }
        } else {
            info("addItemToFolderByPostPosition()  folderInfo is null")
            -1
        }
    }

    /**
     * Builds a folder from the stored ready item plus the incoming app. On success it moves the
     * folder id from the ready slot to the created slot, so later apps with this name take the
     * add-to-folder branch.
     */
    private fun createFolderAndAddItem(
        appItem: ItemData,
        appsData: PostPositionAppsData,
        componentKey: ComponentKey
    ): Int {
        info( "createFolderAndAddItem() create folder from ready id, appItem : $appItem, itemInfo : $appsData")
        // If the ready item is the incoming component itself, no folder with a single distinct app
        // is built.
        if(isSameWithReadyItem(appItem.component, componentKey)) {
            info("already write as folder ready id")
            return -1
        }
        val folderId = createFolderAndAddItemByPostPosition(appItem, appsData.folderName, componentKey)
        if(folderId == -1) {
            info( "createFolder Child item isn't exist : ${componentKey.componentName.flattenToShortString()}")
        } else {
            sharedPref.removeFolderId(appsData.folderName, true, DeviceStatusSource.DISPLAY_MAIN.value)
            sharedPref.writeFolderId(appsData.folderName, folderId, false, DeviceStatusSource.DISPLAY_MAIN.value)
        }
        return folderId
    }

    /**
     * Confirms that 'new coming item' + 'Ready ID item stored in database' are the same item
     */
    private fun isSameWithReadyItem(
        readyItemCmp: String?,
        componentKey: ComponentKey
    ): Boolean {
        readyItemCmp?.let {
            return it == componentKey.componentName.toString()
        }
        return false
    }

    /**
     * The folder first takes the ready item's own slot: its page and rank. A reserved position for
     * the title may then override that slot. The folder row is written only after both apps are
     * found, are distinct and are unhidden; each failure path returns -1.
     */
    private fun createFolderAndAddItemByPostPosition(
        appItem: ItemData?,
        folderTitle: String,
        componentKey: ComponentKey
    ): Int {
        if(appItem == null) {
            info( "createFolderAndAddItemByPostPosition() - appItem is null!")
            return -1
        }

        val folder = ItemData(
            id = honeyDataSource.getNewHoneyId(),
            type = ItemType.FOLDER,
            title = folderTitle,
            rank = appItem.rank,
            containerType = ContainerType.ITEM_GROUP,
            containerId = appItem.containerId
        )

        updateReservedFolderPosition(folderTitle, folder)

        val appsContainerId = honeyDataSource.getHoneyGroupData(HoneyType.APPLIST.type, DeviceStatusSource.DISPLAY_MAIN
        ).first().id

        val pageList = honeyDataSource.getHoneyGroupData(HoneyType.PAGE.type, DeviceStatusSource.DISPLAY_MAIN)
            .filter { it.containerId == appsContainerId }

        var newItem: ItemData? = null
        // forEach keeps the last page that has a match, because a page without one leaves newItem
        // as it was.
        pageList.forEach { page ->
            val acrossPage = honeyDataSource.getHoneyData(
                page.id,
                componentKey.componentName.flattenToShortString()
            )
            // first item of the current user on this page; an earlier match is kept
            acrossPage.firstOrNull {
                it.profileId == UserHandleWrapper.getIdentifier(android.os.Process.myUserHandle())
            }?.let {
                newItem = it
            }
        }
        info("createFolderAndAddItemByPostPosition() newItem : ${newItem ?: "null"}, appItem : $appItem, folder : $folder")

        if(newItem == null) {
            errorInfo("createFolderAndAddItemByPostPosition() newItem is null, ${componentKey.componentName}")
            honeyDataSource.deleteItem(folder,"createFolderAndAddItemByPostPosition failed")
            return -1
        }

        // newItem is a local var captured by the lambda above, so Kotlin cannot smart-cast it
        // after the null check; the ?.let gives a non-null copy.
        newItem?.let {newItemOut ->
            if (newItemOut.id == appItem.id &&
                newItemOut.component.equals(appItem.component) &&
                newItemOut.profileId == appItem.profileId) {
                errorInfo("createFolderAndAddItemByPostPosition() newItem is same with appItem : $appItem")
                honeyDataSource.deleteItem(folder,"createFolderAndAddItemByPostPosition failed")
                return -1
            } else {
                // Both must be unhidden. Otherwise the folder is dropped and neither item moves.
                if(newItemOut.hidden == HiddenType.UNHIDDEN && appItem.hidden == HiddenType.UNHIDDEN) {
                    appItem.containerId = folder.id
                    newItemOut.containerId = folder.id
                    appItem.containerType = ContainerType.FOLDER
                    newItemOut.containerType = ContainerType.FOLDER
                    // Inside the folder the ready item comes first (rank 0) and the incoming app
                    // second (rank 1).
                    appItem.rank = 0
                    newItemOut.rank = 1
                    // The folder row is inserted before the children are updated to point at
                    // folder.id.
                    honeyDataSource.insertItem(folder)
                    honeyDataSource.updateItem(appItem)
                    honeyDataSource.updateItem(newItemOut)
                    info("createFolderAndAddItemByPostPosition() folder : $folder, appItem : $appItem, newItem : $newItemOut")
                    if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                        makeNewMultiDisplayPosition(folder)
                        folder.multiDisplayPosition?.let {
                            honeyDataSource.insertMultiDisplayPosition(it)
                        }

                        // The folder's cover position copies the ready item's cover slot. A
                        // reserved position instead sets the cover page found by pageRank, which
                        // may be -1 if that lookup fails. Nothing here changes when the ready item
                        // has no cover position.
                        folder.multiDisplayPosition?.apply {
                            appItem.multiDisplayPosition?.let {
                                containerId = it.containerId
                                rank = it.rank
                                reservedPositionSharedPref.getReservedPosition(folderTitle)?.let { info ->
                                    containerId = getContainerIdOnMultiDisplay(info.pageRank)
                                    rank = info.rank
                                }

                                honeyDataSource.updateMultiDisplayPosition(this)
                            }
                        }

                        if(appItem.multiDisplayPosition == null) {
                            makeNewMultiDisplayPosition(appItem)
                            appItem.multiDisplayPosition?.let {
                                honeyDataSource.insertMultiDisplayPosition(it)
                            }
                        }

                        appItem.multiDisplayPosition?.apply {
                            containerType = ContainerType.FOLDER
                            rank = 0

                            honeyDataSource.updateMultiDisplayPosition(this)
                        }

                        if(newItemOut.multiDisplayPosition == null) {
                            makeNewMultiDisplayPosition(newItemOut)
                            newItemOut.multiDisplayPosition?.let {
                                honeyDataSource.insertMultiDisplayPosition(it)
                            }
                        }

                        newItemOut.multiDisplayPosition?.apply {
                            containerType = ContainerType.FOLDER
                            rank = 1

                            honeyDataSource.updateMultiDisplayPosition(this)
                        }
                    }
                    return folder.id
                } else {
                    errorInfo( "createFolderAndAddItemByPostPosition() one is hidden, newItem.hidden : ${newItemOut.hidden} appItem.hidden : ${appItem.hidden}")
                    honeyDataSource.deleteItem(folder,"createFolderAndAddItemByPostPosition failed")
                    return -1
                }
            }
        } ?: return -1
    }

    /**
     * Attaches a new cover-display position to itemData, but does not insert it; callers insert
     * it. With cover data in use, the record is built without a container id. Otherwise the
     * container is the highest-ranked app-list page on the other display, or -1 when there are no
     * pages, and the start column is Int.MAX_VALUE.
     */
    private fun makeNewMultiDisplayPosition(itemData: ItemData) {
        if(!Rune.SUPPORT_FOLDABLE_COVER_HOME) return
        // This is computed before the branch and is read only in the else case. It can still throw
        // from its require check.
        val acrossGroupItem = getAcrossGroupItem()
        info("makeNewMultiDisplayPosition : $acrossGroupItem")
        if(coverSyncHelper.useCoverData()) {
            itemData.multiDisplayPosition = MultiDisplayPosition(
                honeyDataSource.getNewMultiDisplayPositionId(),
                itemData.id,
                DeviceStatusSource.DISPLAY_COVER,
                itemData.containerType
            )
        } else {
            itemData.multiDisplayPosition = MultiDisplayPosition(
                honeyDataSource.getNewMultiDisplayPositionId(),
                itemData.id,
                DeviceStatusSource.DISPLAY_COVER,
                itemData.containerType,
                acrossGroupItem.maxByOrNull { it.rank }?.id?:-1,
                presentationStartColumnPosition = Int.MAX_VALUE
            )
        }
    }

    /**
     * Returns the pages under the app-list group of the display not currently driving the data:
     * MAIN when cover data is used, COVER otherwise. Returns an empty list when foldable cover
     * support is off.
     */
    private fun getAcrossGroupItem() : List<ItemGroupData> {
        if(!Rune.SUPPORT_FOLDABLE_COVER_HOME) return emptyList()

        val openedPage = if (coverSyncHelper.useCoverData()) {
            DisplayType.MAIN
        } else {
            DisplayType.COVER
        }
        val appslistContainerId = honeyDataSource.getHoneyGroupData(HoneyType.APPLIST.type,
            openedPage).apply {
            // require throws IllegalArgumentException when that display has no app-list group, and
            // nothing here catches it.
            require(isNotEmpty())
        }

        return honeyDataSource.getHoneyGroupData(appslistContainerId.first().id,
            openedPage)
    }

    /**
     * Moves the not-yet-inserted folder to the reserved page and rank for its title. The app-list
     * group is the first group of that type on any display, and the page is the child whose rank
     * equals pageRank. If either lookup fails, first() throws and the exception is only logged, so
     * the folder keeps the ready item's slot.
     */
    private fun updateReservedFolderPosition(folderTitle: String, folder: ItemData) {
        reservedPositionSharedPref.getReservedPosition(folderTitle)?.let { reservedPosition ->
            try {
                val appslistContainerId =
                    honeyDataSource.getAllHoneyGroupData()
                        .first { it.type == HoneyType.APPLIST.type }
                        .id
                val reservedFolderPageId = honeyDataSource.getAllHoneyGroupData()
                    .first { it.containerId == appslistContainerId && it.rank == reservedPosition.pageRank }
                    .id

                folder.containerId = reservedFolderPageId
                folder.rank = reservedPosition.rank

                infoToFile("updateReservedFolderPosition()-$reservedPosition, $reservedFolderPageId, $folder")
            } catch (e: Exception) {
                infoToFile("Failed! updateReservedFolderPosition(${folderTitle}, ${folder.id}) : $e")
            }
        }
    }

    /**
     * Finds the id of the cover-display app-list page at pageRank. Returns -1 if the cover
     * app-list group or that page is missing.
     */
    private fun getContainerIdOnMultiDisplay(pageRank: Int) : Int {
        return try {
            val appslistContainerId =
                honeyDataSource.getAllHoneyGroupData()
                    .first {
                        it.type == HoneyType.APPLIST.type &&
                        it.displayType == DisplayType.COVER
                    }
                    .id
            honeyDataSource.getAllHoneyGroupData()
                .first { it.containerId == appslistContainerId && it.rank == pageRank && it.displayType == DisplayType.COVER }
                .id
        } catch (e: Exception) {
            infoToFile("Failed! getContainerIdOnMultiDisplay($pageRank) : $e")
            -1
        }
    }

    /**
     * The methods below pass straight through to reservedPositionSharedPref. Like the rest of the
     * class, they need setUp to have run first.
     */
    override fun writeReservedPosition(folderName: String, pageIndex: Int, folderRank: Int) {
        reservedPositionSharedPref.writeReservedPosition(folderName, pageIndex, folderRank)
    }

    override fun removeReservedPosition(folderName: String) {
        reservedPositionSharedPref.removeReservedFolderInfo(folderName)
    }

    override fun writeFolderChildComponentKey(componentName: String, userId: Int, folderName: String) {
        reservedPositionSharedPref.writeFolderChildComponentKey(componentName, userId, folderName)
    }

    override fun hasReservedPosition(folderName: String): Boolean {
        return reservedPositionSharedPref.hasReservedPosition(folderName)
    }

    override fun clearAllReservedPositionInfo() {
        reservedPositionSharedPref.clearAll()
    }

    /**
     * Reads the cached flow value rather than the pref, so it can lag behind a value that was just
     * written.
     */
    override fun isReservedPositionEnabled() = reservedPositionIsEnabled

    /**
     * Binds this class's context and scope to the shared file-logging helper.
     */
    private fun infoToFile(info: String) = infoToFile(context, scope, info)
}
