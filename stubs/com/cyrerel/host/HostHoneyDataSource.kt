// Stands in for the launcher's HoneyDataSource (its item database): item and item-group rows held in memory.
package com.cyrerel.host

import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.database.field.DisplayType

/** The rows the host starts with; new ids follow the largest one held. */
class HostHoneyDataSource(items: List<ItemData> = emptyList(), groups: List<ItemGroupData> = emptyList()) :
    HoneyDataSource by notSupplied() {
    val items = items.toMutableList()
    val groups = groups.toMutableList()

    override fun getAllHoneyData(): List<ItemData> = items.toList()
    override fun getHoneyData(containerType: ContainerType, containerId: Int) =
        items.filter { it.containerType == containerType && it.containerId == containerId }
    override fun getHoneyData(type: ItemType) = items.filter { it.type == type }
    // An id without a row gives null, as the launcher's database does (callers check for it).
    override fun getHoneyData(id: Int): ItemData = nullable(items.firstOrNull { it.id == id })
    override fun getHoneyData(containerId: Int, component: String) =
        items.filter { it.containerId == containerId && it.component == component }
    override fun getHiddenAppList() = items.filter { it.hidden != HiddenType.UNHIDDEN }
    override fun insertItem(itemData: ItemData) { items.add(itemData) }
    override fun updateItem(itemData: ItemData) { items[items.indexOfFirst { it.id == itemData.id }] = itemData }
    override fun deleteItem(itemData: ItemData, cyreRelName: String) { items.removeAll { it.id == itemData.id } }
    override fun getNewHoneyId(): Int = (items.maxOfOrNull { it.id } ?: 0) + 1

    override fun getAllHoneyGroupData(): List<ItemGroupData> = groups.toList()
    override fun getHoneyGroupData(id: Int): ItemGroupData? = groups.firstOrNull { it.id == id }
    override fun getHoneyGroupData(type: String) = groups.filter { it.type == type }
    override fun getHoneyGroupData(containerId: Int, displayType: DisplayType, displayMode: Int) =
        groups.filter { it.containerId == containerId && it.displayType == displayType }
    override fun getHoneyGroupData(type: String, containerId: Int, rank: Int, displayType: DisplayType) =
        groups.firstOrNull { it.type == type && it.containerId == containerId && it.rank == rank && it.displayType == displayType }
    override fun getHoneyGroupDataById(type: String, containerId: Int, pageId: Int, displayType: DisplayType) =
        getHoneyGroupData(pageId)?.takeIf { it.type == type && it.containerId == containerId && it.displayType == displayType }
    override fun insertItemGroup(itemData: ItemGroupData) { groups.add(itemData) }
    override fun updateItemGroup(itemData: ItemGroupData) { groups[groups.indexOfFirst { it.id == itemData.id }] = itemData }
    override fun deleteItemGroup(itemData: ItemGroupData, cyreRelName: String) { groups.removeAll { it.id == itemData.id } }
    override fun getNewHoneyGroupId(): Int = (groups.maxOfOrNull { it.id } ?: 0) + 1
}

@Suppress("UNCHECKED_CAST")
private fun <T> nullable(value: T?): T = value as T
