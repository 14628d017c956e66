/*
 * Declares the storage contract for free-grid items and their pages, and adds item creation and
 * hidden-item handling through the two inherited interfaces. Pages are addressed either by rank or
 * by id, with a lookup for each direction. Items load as a Flow of Outcome shaped by a LoadType.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.repository

import android.util.SparseIntArray
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.common.model.HiddenOperation
import com.cyrerel.ui.common.model.ModelItemCreator
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.ItemPositionData
import kotlinx.coroutines.flow.Flow

interface FreeGridRepository : ModelItemCreator, HiddenOperation<FreeGridItem> {

    fun delete(item: FreeGridItem, reason: String)

    fun deleteInvalidHiddenItem(packageName: String?)

    fun deletePageByRank(pageRank: Int, reason: String)

    fun getAllPages(): SparseIntArray

    /**
     * isPreview defaults to false here and in getPageRankById, so callers that omit it get the
     * non-preview lookup.
     */
    fun getPageIdByRank(pageRank: Int, isPreview: Boolean = false): Int

    fun getPageRankById(pageId: Int, isPreview: Boolean = false): Int

    fun insertPageByRank(pageRank: Int, reason: String): ItemGroupData

    fun update(itemId: Int, containerId: Int, rank: Int, containerType: ContainerType)

    fun updatePageById(pageId: Int, pageRank: Int, reason: String)

    enum class LoadType {
        ONLY_DEFAULT, EXCEPT_DEFAULT, ALL, ONLY_PREVIEW
    }

    /**
     * This suspending overload builds an App item from a component key, while the non-suspending
     * insert takes an item that already exists.
     */
    suspend fun insert(componentKey: ComponentKey): FreeGridItem.App

    fun insert(item: FreeGridItem)

    fun update(item: FreeGridItem)

    fun update(item: FreeGridItem, containerId: Int, rank: Int, containerType: ContainerType)

    fun bulkInsert(items: List<FreeGridItem>)

    /**
     * loadType has a default but comes before required parameters, so a caller that skips it must
     * name the later arguments.
     */
    fun get(
        requestedContainerId: Int,
        loadType: LoadType = LoadType.ALL,
        firstLoadPage: Int,
        currentHoneyState: HoneyState,
        itemPositionData: ItemPositionData,
    ): Flow<Outcome<FreeGridItem>>

    fun deleteFolderChildItem(folderId: Int)

    fun getStackedWidgetChildrenWidgetIds(stackedWidgetId: Int): List<Int>

    val packageUpdateEvent: Flow<PackageOperation>
    fun getNewItemId(): Int
}
