/*
 * Workspace counterpart of ApplistPostPositionOperator. init takes the post-position preference,
 * the two data sources, a PreferenceDataSource and the space info, but no reserved-position store.
 * addItem also takes a DisplayType, and the folder id writes take the current display as an Int.
 * Widgets are added from either home or front-home post-position data.
 */
package com.cyrerel.common.interfaces.postposition

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.data.postposition.PostPositionActionType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.entity.PostPositionFrontHomeData
import com.cyrerel.sdk.database.entity.PostPositionHomeData
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.FolderItem

interface WorkspacePostPositionOperator {

    fun init(
        _sharedPref: PostPositionPref, _honeyDataSource: HoneyDataSource,
        _postPositionDataSource: PostPositionDataSource,
        preferenceDataSource: PreferenceDataSource, _spaceInfo: CyreRelInfo
    )

    suspend fun addItem(
        packageName: String, item: AppItem, displayType: DisplayType,
        extraOperation: (op: PostPositionActionType, index: Int) -> Unit
    )

    /**
     * Overloaded for the two home data entity types.
     */
    fun addWidgetItem(homeData: PostPositionHomeData)
    fun addWidgetItem(homeData: PostPositionFrontHomeData)
    fun writeRemoveFolderIdToPostPositionPref(folderItem: FolderItem, currentDisplay: Int)
    fun writeFolderIdToPreference(title: String, folderId: Int, currentDisplay: Int)
    fun writePreloadedFolderIdToPreference(title: String, folderId: Int, currentDisplay: Int)

    /**
     * Takes whether an empty database was created and answers whether a reload is needed.
     */
    fun isReloadNeeded(emptyDbCreated: Boolean): Boolean
}
