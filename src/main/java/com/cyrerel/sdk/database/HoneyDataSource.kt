/*
 * Declares non-suspending access to stored items (ItemData), item groups and screens
 * (ItemGroupData), and three position records looked up by item id: app group, inversion grid and
 * multi-display. Reads go through overloaded getHoneyData and getHoneyGroupData lookups. Writes go
 * through insert, update and delete methods for each entity, and fresh ids come from the getNew
 * methods. Every delete, including clearAll, takes a cyreRelName alongside its target.
 */
package com.cyrerel.sdk.database

import com.cyrerel.sdk.database.entity.AppGroupPosition
import com.cyrerel.sdk.database.entity.InversionGridPosition
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.field.ArrangeType
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType

interface HoneyDataSource {

    fun close()

    fun getAllHoneyData(): List<ItemData>

    fun getHoneyData(
        containerType: ContainerType, containerId: Int
    ): List<ItemData>

    fun getHoneyData(type: ItemType): List<ItemData>

    /**
     * Returns a non-null ItemData, unlike getHoneyGroupData(id) and getAppGroupPosition, whose
     * results may be null.
     */
    fun getHoneyData(
        id: Int,
    ): ItemData

    fun getHoneyData(containerId: Int, component: String): List<ItemData>

    fun getHoneyDeepShortcutData(intent : String): List<ItemData>

    fun getAllAppGroupPositions(): List<AppGroupPosition>

    fun getAppGroupPositions(containerId: Int): List<AppGroupPosition>

    fun getAppGroupPositionsByCategory(category: Int): List<AppGroupPosition>

    fun insertAppGroupPosition(appGroupPosition: AppGroupPosition)

    /**
     * Unlike the other update methods, this one reports a Boolean result.
     */
    fun updateAppGroupPosition(appGroupPosition: AppGroupPosition): Boolean

    fun deleteAppGroupPosition(
        appGroupPosition: AppGroupPosition,
        cyreRelName: String
    )

    fun getAppGroupPosition(itemDataId: Int): AppGroupPosition?

    fun getAllHoneyGroupData(): List<ItemGroupData>

    fun getUnhiddenAppList(): List<ItemData>

    fun getHiddenAppList(): List<ItemData>

    fun getHoneyGroupData(id: Int): ItemGroupData?

    fun getHoneyGroupData(
        type: String, containerId: Int, rank: Int, displayType: DisplayType
    ): ItemGroupData?

    fun getHoneyGroupData(type: String): List<ItemGroupData>

    /**
     * Omitting displayMode passes ArrangeType.NORMAL.value, an Int, rather than the enum itself.
     */
    fun getHoneyGroupData(
        containerId: Int,
        displayType: DisplayType,
        displayMode: Int = ArrangeType.NORMAL.value,
    ): List<ItemGroupData>

    /**
     * Uses the same displayMode default; refPackage defaults to null, so both can be left out.
     */
    fun getHoneyGroupData(
        type: String, displayType: DisplayType, displayMode: Int = ArrangeType.NORMAL.value,
        refPackage: String? = null
    ): List<ItemGroupData>

    // todo: need to refactoring
    fun getHoneyGroupDataById(
        type: String,
        containerId: Int,
        pageId: Int,
        displayType: DisplayType
    ): ItemGroupData?

    fun getAllScreens(): List<ItemGroupData>

    /**
     * Non-null return, unlike the nullable getHoneyGroupData(id).
     */
    fun getScreen(id: Int): ItemGroupData

    fun getInversionGridPosition(itemDataId: Int): InversionGridPosition?

    fun getMultiDisplayPosition(itemDataId: Int): MultiDisplayPosition?

    fun insertItem(itemData: ItemData)

    fun updateItem(itemData: ItemData)

    fun deleteItem(itemData: ItemData, cyreRelName: String)

    fun insertItemGroup(itemData: ItemGroupData)

    fun updateItemGroup(itemData: ItemGroupData)

    fun deleteItemGroup(itemData: ItemGroupData, cyreRelName: String)

    fun insertInversionGridPosition(itemData: InversionGridPosition)

    fun updateInversionGridPosition(itemData: InversionGridPosition)

    fun deleteInversionGridPosition(itemData: InversionGridPosition, cyreRelName: String)

    fun insertMultiDisplayPosition(itemData: MultiDisplayPosition)

    fun updateMultiDisplayPosition(itemData: MultiDisplayPosition)

    fun deleteMultiDisplayPosition(itemData: MultiDisplayPosition, cyreRelName: String)

    fun clearAll(cyreRelName: String)

    /**
     * There is one id source for each table: items, item groups, app group positions,
     * multi-display positions and inversion grid positions.
     */
    fun getNewHoneyId(): Int

    fun getNewHoneyGroupId(): Int

    fun getNewAppGroupPositionId(): Int

    fun getNewMultiDisplayPositionId(): Int

    fun getNewInversionGrindPositionId(): Int

    /**
     * Takes no arguments and returns nothing, as does its counterpart unBindAppGroupPositions.
     */
    fun bindAppGroupPositions()

    fun unBindAppGroupPositions()
}
