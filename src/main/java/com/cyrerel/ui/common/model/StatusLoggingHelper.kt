/*
 * Collects folder statistics for status logging by walking the layout tree in HoneyDataSource.
 * getFolderData picks either the home tree (workspace pages plus hotseat) or the apps-list tree
 * and gathers the folder items in it. For each folder it builds comma-joined strings of child
 * counts, color codes and title flags, plus a JSON-like package detail, and packs them into
 * ContentValues. getItems flattens every item under a container, descending one folder level.
 * isHomeOnly is read once at construction; it empties the apps result and gates the cover-display
 * span lookup.
 */
package com.cyrerel.ui.common.model

import android.content.ContentValues
import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType
import javax.inject.Inject

@CyreRelScoped
class StatusLoggingHelper @Inject constructor(
    private val honeyDataSource: HoneyDataSource,
    spaceInfo: CyreRelInfo
) : LogTag {
    override val TAG = "StatusLoggerHelper"
    /**
     * Captured once at injection, so a later change to the space type is not seen by this
     * instance.
     */
    private val isHomeOnly = spaceInfo.isHomeOnlySpace()
    companion object{
        const val FOLDER_COUNT = "folderCount"
        const val FOLDER_CHILDREN_COUNT = "childrenCount"
        const val FOLDER_NOT_DEFAULT_COLOR_COUNT = "notDefaultColorCount"
        const val FOLDER_COLOR = "folderColor"
        const val FOLDER_CHILDREN_DETAIL = "childrenDetail"
        const val FOLDER_USE_TITLE = "useTitle"
        const val LARGE_FOLDER_COUNT = "largeFolderCount"

        private const val EMPTY_DETAIL = "Empty"

        //palette indices 0~4 are logged as 1~5. 'not changed' is logged like the default palette color, any other color as the color picker one.
        private const val FOLDER_COLOR_PALETTE_LAST_INDEX = 4
        private const val FOLDER_COLOR_PICKER_COLOR = 6
        private const val FOLDER_COLOR_NOT_CHANGED = -1
        private const val FOLDER_DEFAULT_COLOR_INDEX = 0
    }

    /**
     * Maps a folder's color to its logged value: palette 2 gives 3, -1 (not changed) gives 1, and
     * any other value such as 9 gives 6, so logged values stay within 1..6.
     */
    private fun getColorCode(colorCode: ItemData): Int {
        return if (colorCode.color in 0..FOLDER_COLOR_PALETTE_LAST_INDEX) {
            1 + colorCode.color
        } else if (colorCode.color == FOLDER_COLOR_NOT_CHANGED) {
            FOLDER_DEFAULT_COLOR_INDEX + 1
        } else {
            FOLDER_COLOR_PICKER_COLOR
        }
    }

    /**
     * Returns null only when the chosen tree has no root group (no workspace and no hotseat, or no
     * apps list). When a tree exists but holds no folders, the counts are 0 and every string field
     * is Empty.
     */
    fun getFolderData(
        isHome: Boolean,
        display: DisplayType
    ): ContentValues? {
        val childrenCountSb = StringBuilder()
        var childrenDetailSb = StringBuilder()
        var folderColorsSb = StringBuilder()
        var useTitleSb = StringBuilder()
        var largeFolderCount = 0
        val folders: List<ItemData>? = if (isHome) {
            getHomeFolders(display)
        } else {
            getAppsFolders(display)
        }
        folders?.let {
            var notDefaultColorCount = 0
            folders.forEach { folder ->
                if (folder == folders[0]) {
                    childrenDetailSb.append("{\"folderList\":[")
                }
                // Separators go before every folder except the first, which keeps the four lists
                // aligned index by index.
                if (folder !== folders[0]) {
                    childrenDetailSb.append(',')
                    childrenCountSb.append(',')
                    folderColorsSb.append(',')
                    useTitleSb.append(',')
                }
                // Palette index 0 and "not changed" both log as 1, so neither counts here; a color
                // of 3 logs as 4 and counts.
                if (getColorCode(folder) != FOLDER_DEFAULT_COLOR_INDEX + 1) {
                    notDefaultColorCount += 1
                }
                folderColorsSb.append(getColorCode(folder))
                if (!folder.title.isNullOrEmpty()) {
                    useTitleSb.append(1)
                } else {
                    useTitleSb.append(0)
                }

                // Issues one FOLDER-container query per folder.
                val itemDataList = getFolderChildren(folder.id)
                updateChildrenDetail(childrenDetailSb, folder.id, itemDataList)
                childrenCountSb.append(itemDataList.size)
                // Counted only on home and only when the span is above 1 on both axes: a 2x2
                // folder counts, a 2x1 does not.
                if (isHome && multiSpanX(folder, display) > 1 && multiSpanY(folder, display) > 1) {
                    largeFolderCount += 1
                }
            }

            if (folders.isNotEmpty()) {
                childrenDetailSb.append("]}")
            }

            val folderLoggingCV = ContentValues()
            folderLoggingCV.put(FOLDER_NOT_DEFAULT_COLOR_COUNT, notDefaultColorCount)
            folderLoggingCV.put(
                FOLDER_CHILDREN_COUNT,
                childrenCountSb.toString().ifEmpty { EMPTY_DETAIL })
            folderLoggingCV.put(
                FOLDER_COLOR, folderColorsSb.toString().ifEmpty { EMPTY_DETAIL })
            folderLoggingCV.put(FOLDER_COUNT, folders.size)
            folderLoggingCV.put(FOLDER_USE_TITLE, useTitleSb.toString().ifEmpty { EMPTY_DETAIL })
            folderLoggingCV.put(
                FOLDER_CHILDREN_DETAIL, childrenDetailSb.toString().ifEmpty { EMPTY_DETAIL })
            folderLoggingCV.put(LARGE_FOLDER_COUNT, largeFolderCount)

            return folderLoggingCV
        }
        return null
    }

    /**
     * Uses the cover-display span when the item qualifies and has a multiDisplayPosition,
     * otherwise the item's own span; zero or negative spans read as 1.
     */
    private fun multiSpanX(itemData: ItemData, displayType: DisplayType): Int {
        if (isMultiDisplayPositionItem(itemData, displayType)) {
            itemData.multiDisplayPosition?.let { return it.spanX.coerceAtLeast(1) }
        }
        return itemData.spanX
            .coerceAtLeast(1)
    }

    private fun multiSpanY(itemData: ItemData, displayType: DisplayType): Int {
        if (isMultiDisplayPositionItem(itemData, displayType)) {
            itemData.multiDisplayPosition?.let { return it.spanY.coerceAtLeast(1) }
        }
        return itemData.spanY
            .coerceAtLeast(1)
    }

    private fun isMultiDisplayPositionItem(
        itemData: ItemData,
        displayType: DisplayType
    ): Boolean {
        // All four conditions must hold, so on any non-cover display or outside a home-only space
        // the plain span is used.
        return Rune.SUPPORT_FOLDABLE_COVER_HOME &&
                displayType == DisplayType.COVER &&
                itemData.type == ItemType.FOLDER &&
                isHomeOnly
    }

    /**
     * Appends one entry such as {"folderId":"12","packageList":["a","b"]}. An empty folder yields
     * the bare Empty marker inside the list, and children without usable components yield [].
     */
    private fun updateChildrenDetail(
        childrenDetail: StringBuilder,
        folderId: Int,
        children: List<ItemData>
    ) {
        childrenDetail.append("{\"folderId\":\"").append(folderId).append("\",")
        childrenDetail.append("\"packageList\":[")
        childrenDetail.append(getFolderChildrenPackageName(children))
        //drop the trailing comma of the package list
        if (childrenDetail.endsWith(',')) childrenDetail.deleteCharAt(childrenDetail.length - 1)
        childrenDetail.append("]}")
    }

    /**
     * Item groups under the first workspace group (its pages) are combined with the first hotseat
     * group itself, since hotseat items sit directly in that group.
     */
    private fun getHomeFolders(display: DisplayType): List<ItemData>? {
        val workspaceItem = honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, display)
        val hotSeatItem = honeyDataSource.getHoneyGroupData(HoneyType.HOTSEAT.type, display)

        // Null here, rather than an empty list, makes getFolderData return null.
        if (workspaceItem.isEmpty() && hotSeatItem.isEmpty()) return null
        val itemGroupIds = arrayListOf<Int>()
        workspaceItem.firstOrNull()?.let { workspace ->
            honeyDataSource.getHoneyGroupData(workspace.id, display).forEach {
                itemGroupIds.add(it.id)
            }
        }
        hotSeatItem.firstOrNull()?.let { itemGroupIds.add(it.id) }

        return getFolders(itemGroupIds = itemGroupIds)
    }

    private fun getAppsFolders(display: DisplayType): List<ItemData>? {
        // An empty list, unlike null, still lets getFolderData log zero counts for a home-only
        // space.
        if (isHomeOnly) return emptyList()
        val applistItem = honeyDataSource.getHoneyGroupData(HoneyType.APPLIST.type, display)
        if (applistItem.isEmpty()) return null
        val itemGroupIds = arrayListOf<Int>()
        honeyDataSource.getHoneyGroupData(applistItem[0].id, display).forEach {
            itemGroupIds.add(it.id)
        }

        return getFolders(itemGroupIds = itemGroupIds)
    }

    /**
     * Keeps only items typed FOLDER that sit directly in each group, in the order of the given
     * ids.
     */
    private fun getFolders(itemGroupIds: List<Int>): List<ItemData> {
        val folders = arrayListOf<ItemData>()
        itemGroupIds.forEach {
            val itemGroupItemDataList =
                honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, it)

            itemGroupItemDataList.filter { item ->
                item.type == ItemType.FOLDER
            }.forEach { folderItem ->
                folders.add(folderItem)
            }
        }
        return folders
    }

    /**
     * Gathers items in three passes: root groups of the container, their child groups, then the
     * contents of every folder found in either. Folders nested inside folders are not descended
     * into.
     */
    fun getItems(
        targetContainerType: String, //targetContainerType - HoneyType's type. ex) HoneyType.WORKSPACE
        displayType: DisplayType = DisplayType.MAIN //target's display type
    ): List<ItemData> {
        val itemList = arrayListOf<ItemData>()
        val pageIdList = arrayListOf<Int>() //page is ItemGroup
        val itemGroupIds = arrayListOf<Int>() //folder is ItemGroup
        val panelIdList = arrayListOf<Int>() //some of pages are 2-tier structure-upper panel&bottom item group
        val mainRoot =
            honeyDataSource.getHoneyGroupData(targetContainerType, displayType) //pages

        pageIdList.addAll(mainRoot.map { it.id })

        pageIdList.forEach { //each page which can has panel or item group
            val targetItemGroups = honeyDataSource.getHoneyGroupData(it, displayType)
            targetItemGroups.forEach {
                panelIdList.add(it.id)
            }
        }

        // Child groups are appended only after the first loop finishes, so the item loop below
        // queries both pages and their child groups.
        pageIdList.addAll(panelIdList) //insert bottom item group

        pageIdList.forEach {
            val itemDataList =
                honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, it) //items of the item group, folders included
            itemList.addAll(itemDataList)
            itemDataList.filter {
                it.type == ItemType.FOLDER
            }.forEach { //need to filter folder items in itemDataList. that is real item group
                itemGroupIds.add(it.id)
            }
        }
        itemGroupIds.forEach {
            val folderItemDataList = honeyDataSource.getHoneyData(ContainerType.FOLDER, it)
            itemList.addAll(folderItemDataList)
        }

        return itemList.toList()
    }

    /**
     * Looks up the page under the first workspace group by rank and returns -1 when no page has
     * that rank.
     */
    fun getWorkspacePageIdByRank(pageRank: Int, display: DisplayType = DisplayType.MAIN): Int {
        val workspace = honeyDataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, display)
        val page : ItemGroupData? = honeyDataSource.getHoneyGroupData(
            HoneyType.PAGE.type,
            workspace[0].id,
            rank = pageRank,
            displayType = display)
        return page?.id ?: -1
    }

    private fun getFolderChildren(folderId: Int): List<ItemData> {
        return honeyDataSource.getHoneyData(ContainerType.FOLDER, folderId).toList()
    }

    /**
     * Takes the text before the first slash of each flattened component, so "com.a/.Main" becomes
     * "com.a" and is written as "com.a", with a trailing comma. Components without a slash and
     * children without a component are skipped.
     */
    private fun getFolderChildrenPackageName(apps: List<ItemData>): String {
        if (apps.isEmpty()) {
            return EMPTY_DETAIL
        }
        val appsPackageName = StringBuilder()
        apps.mapNotNull { ItemData ->
            if (ItemData.component != null) ItemData.component.toString()
            else return@mapNotNull null
        }.filter {
            it.contains("/")
        }.forEach {
            appsPackageName.append("\"").append(it.split("/")[0]).append("\"").append(',')
        }
        return appsPackageName.toString()
    }
}
