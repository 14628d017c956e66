/*
 * Contract for placing app-list items by post-position rules. init receives both preference
 * stores, the two data sources and the space info. addItem suspends and takes an extraOperation
 * callback that receives an action type and an index. The remaining calls record folder ids and
 * reserved positions, keyed by folder name or title.
 */
package com.cyrerel.common.interfaces.postposition

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.data.postposition.PostPositionActionType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.FolderItem

interface ApplistPostPositionOperator {

    fun init(
        sharedPref: PostPositionPref, reservedPositionSharedPref: ReservedPositionPref,
        _honeyDataSource: HoneyDataSource, _postPositionDataSource: PostPositionDataSource,
        _spaceInfo: CyreRelInfo
    )

    suspend fun addItem(
        packageName: String, item: AppItem,
        extraOperation: (op: PostPositionActionType, index: Int) -> Unit
    )

    /**
     * Takes the whole FolderItem, unlike the title-based writes below.
     */
    fun writeRemoveFolderIdToPostPositionPref(folderItem: FolderItem)

    fun writeReservedPosition(folderName: String, pageIndex: Int, folderRank: Int)

    fun isReservedPositionEnabled(): Boolean

    fun removeReservedPosition(folderName: String)

    fun clearAllReservedPositionInfo()

    fun hasReservedPosition(folderName: String): Boolean

    /**
     * Normal folder ids and preloaded folder ids are written by separate calls, each keyed by
     * title.
     */
    fun writeFolderIdToPreference(title: String, folderId: Int)

    fun writeFolderChildComponentKey(componentName: String, userId: Int, folderName: String)

    fun writePreloadedFolderIdToPreference(title: String, folderId: Int)
}
