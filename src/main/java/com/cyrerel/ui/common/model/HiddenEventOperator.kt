/*
 * Applies and clears hidden flags on launcher items stored in HoneyDataSource and reports each
 * change to CyreRelPackageSource. Hiding ORs a HiddenType bit into the item, detaches it from
 * every position through clearPositionData, saves it, then notifies the package source.
 * handleHiddenByContainer selects the items to hide. Unhiding clears the bit and, once no flag
 * remains, places the item at the end of a group in the target container and turns it into a
 * domain item through the caller's lambda.
 */
package com.cyrerel.ui.common.model

import android.content.Context
import com.cyrerel.common.Rune
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.source.CyreRelPackageSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import javax.inject.Inject

@CyreRelScoped
class HiddenEventOperator<T> @Inject constructor (
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val honeyDataSource: HoneyDataSource,
    private val cyreRelPackageSource: CyreRelPackageSource,
    private val appItemCreator: AppItemCreator,
    private val coverSyncHelper: CoverSyncHelper
) : LogTag {
    override val TAG: String = "HiddenEventOperator"

    /**
     * Does nothing when no item has this id; with remove set, the row is deleted instead of
     * flagged.
     */
    fun handleHidden(id: Int, type: HiddenType, remove: Boolean = false) {
        honeyDataSource.getHoneyData(id)?.let { itemData ->
            if (remove) {
                honeyDataSource.deleteItem(itemData, "set hidden - $type")
            } else {
                // OR keeps earlier hide reasons, e.g. existing bits 0b01 with a type of 0b10 give
                // 0b11.
                itemData.hidden = HiddenType.getType(itemData.hidden.value.or(type.value))
                clearPositionData(itemData)
                infoToFile(context, scope, "$itemData - add hidden flag($type) -> ${itemData.hidden}")
                honeyDataSource.updateItem(itemData)
                // The package source is only told when the item has a component; the key pairs it
                // with the user handle for the item's profile.
                itemData.component?.let { component ->
                    cyreRelPackageSource.updateHiddenItem(ComponentKey(component, UserHandleWrapper.getUserHandle(itemData.profileId)))
                }
            }
        }
    }

    /**
     * An item with this component qualifies if it sits directly in one of the containers, or in a
     * folder whose own container is listed; only one folder level is checked.
     */
    fun handleHiddenByContainer(component: String, containerIds: List<Int>, type: HiddenType, remove: Boolean = false) {
        honeyDataSource.getAllHoneyData().filter {
            it.component == component
        }.forEach {
            if (containerIds.contains(it.containerId)) {
                handleHidden(it.id, type, remove = remove)
            } else if (it.containerType == ContainerType.FOLDER) {
                honeyDataSource.getHoneyData(it.containerId)?.let { folderData ->
                    if (containerIds.contains(folderData.containerId)) {
                        handleHidden(it.id, type, remove = remove)
                    }
                }
            }
        }
    }

    suspend fun handleUnHidden(
        type: HiddenType,
        keys: List<ComponentKey>,
        containerId: Int,
        getAcrossGroupItems:  () -> List<ItemGroupData>,
        makeDomainItem: (AppItem) -> T,
    ): List<T> {
        val hiddenList = honeyDataSource.getHiddenAppList()
        val result = arrayListOf<T>()
        val unHiddenItems = arrayListOf<ComponentKey>()

        // The display type comes from the container's group data, or from the current display when
        // that group is unknown.
        val containerDisplayType = honeyDataSource.getHoneyGroupData(containerId)?.displayType
            ?: coverSyncHelper.getCurrentDisplay()
        // New items go to the group with the largest rank on that display, or -1 when there is
        // none.
        var defaultContainerId = honeyDataSource.getHoneyGroupData(containerId, containerDisplayType).maxByOrNull { it.rank }?.id ?: -1
        var defaultMultiContainerId = -1
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            defaultMultiContainerId = getAcrossGroupItems().maxByOrNull { it.rank }?.id ?: -1
            // On the cover display the two targets are swapped, so the main position uses the
            // across-display group and the multi-display position uses the container's group.
            if (containerDisplayType == DisplayType.COVER) {
                // swap for cover display
                defaultContainerId = defaultMultiContainerId.also { defaultMultiContainerId = defaultContainerId }
            }
        }
        keys.forEach { key ->
            hiddenList.filter { item -> item.component?.let { ComponentKey(it, item.profileId) == key } == true }.forEach {
                // AND with the inverted bit clears only this reason, e.g. 0b11 with a type of 0b10
                // leaves 0b01, so the item stays hidden.
                it.hidden = HiddenType.getType(it.hidden.value.and(type.value.inv()))
                infoToFile(context, scope, "${it} remove hidden flag($type) -> ${it.hidden}")
                it.containerType = ContainerType.ITEM_GROUP
                // Items still hidden for another reason get container -1; Int.MAX_VALUE rank puts
                // unhidden ones after the existing items.
                it.containerId = if (it.hidden == HiddenType.UNHIDDEN) defaultContainerId else -1
                it.rank = Int.MAX_VALUE
                if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                    it.multiDisplayPosition?.let { position ->
                        position.containerType = ContainerType.ITEM_GROUP
                        position.containerId = if (it.hidden == HiddenType.UNHIDDEN) defaultMultiContainerId else -1
                        position.rank = Int.MAX_VALUE
                    }
                }
                honeyDataSource.updateItem(it)
                // Only fully unhidden items become domain items and are reported; a key is added
                // once per matched row, so it can repeat.
                if (it.hidden == HiddenType.UNHIDDEN) {
                    result.add(makeDomainItem.invoke(appItemCreator.create(it.id, it, key)))
                    unHiddenItems.add(key)
                }
            }
        }
        cyreRelPackageSource.updateUnHiddenItem(unHiddenItems)
        return result
    }

    /**
     * With update set the item is kept but detached from its positions; otherwise it is deleted.
     */
    fun updateHiddenItemContainer(itemData: ItemData, update: Boolean) {
        if (update) {
            info("update hidden item container $itemData")
            clearPositionData(itemData)
            honeyDataSource.updateItem(itemData)
        } else {
            honeyDataSource.deleteItem(itemData, "remove hidden item during loading")
        }
    }

    /**
     * -1 marks no container, rank or cell; the multi-display position and any app group position
     * are cleared too when those features are on.
     */
    private fun clearPositionData(itemData: ItemData) {
        itemData.containerType = ContainerType.ITEM_GROUP
        itemData.containerId = -1
        itemData.rank = -1
        itemData.positionX = -1
        itemData.positionY = -1
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            itemData.multiDisplayPosition?.let {
                it.containerType = ContainerType.ITEM_GROUP
                it.containerId = -1
                it.rank = -1
                it.positionX = -1
                it.positionY = -1
            }
        }
        if (Rune.SUPPORT_APP_GROUP_ON_APPS) {
            honeyDataSource.getAppGroupPosition(itemData.id)?.let {
                honeyDataSource.deleteAppGroupPosition(it, "updateHiddenItem")
            }
        }
    }
}
