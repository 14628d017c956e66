package com.cyrerel.ui.common.model

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.ComponentKey
import javax.inject.Inject

/*
 * A retriever class for page based data. Some may unable to retrieve from the UI component
 * when that page is not added to ui yet. This class will retrieve the data from database
 * so that can get appItems data set synchronously.
 * And more method can be added to get another location data. Currently it's only implemented
 * to retrieve AppItems data(include folder's contents) in applist, workspace, hotseat database.
 * */
@CyreRelScoped
class ContainerDataRetriever @Inject constructor(
    private val honeyDataSource: HoneyDataSource,
    spaceInfo: CyreRelInfo,
    private val coverSyncHelper: CoverSyncHelper,
) {

    /**
     * Read once when this space-scoped instance is built, so the space type is fixed for its
     * lifetime.
     */
    private val isHomeOnly = spaceInfo.isHomeOnlySpace()

    /**
     * Groups, their direct sub-groups and folders are each followed one level deep; the result
     * keeps duplicates and lists group items before folder contents.
     */
    fun getAppItems(
        targetContainerType: String,
        displayType: DisplayType = coverSyncHelper.getCurrentDisplay(),
        includeFolderChildren: Boolean = true
    ): List<ComponentKey> {
        val appItems = arrayListOf<ComponentKey>()
        val itemGroupIds = arrayListOf<Int>()
        val folderContainerIds = arrayListOf<Int>()
        val subGroupIds = arrayListOf<Int>()

        honeyDataSource.getHoneyGroupData(targetContainerType, displayType)
            .map { it.id }
            .let { itemGroupIds.addAll(it) }

        // further retrieve sub-group types (i.e. reordering case)
        itemGroupIds.forEach {id ->
            honeyDataSource.getHoneyGroupData(id, displayType).forEach {
                // Only direct sub-groups are collected; a sub-group's own sub-groups are never
                // looked up.
                subGroupIds.add(it.id)
            }
        }

        // add sub-group types when retrieving child app data
        itemGroupIds.addAll(subGroupIds)

        itemGroupIds.forEach { id ->
            val honeyData = honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, id)
            appItems.addAll(filterAppItem(honeyData))

            // save folder container id for retrieve next level of data (folder's app)
            honeyData.filter { it.type == ItemType.FOLDER }.forEach {
                folderContainerIds.add(it.id)
            }
        }

        // Folder contents come after every group item, so callers cannot rely on screen order.
        if (includeFolderChildren) {
            folderContainerIds.forEach { id ->
                honeyDataSource.getHoneyData(ContainerType.FOLDER, id)
                    .let { appItems.addAll(filterAppItem(it)) }
            }
        }

        return appItems.toList()
    }

    fun getAllComponentsInDB(): List<ComponentKey> {
        // A home-only space reads workspace and hotseat instead of the app list; distinct() drops
        // apps present in both.
        return if (isHomeOnly) {
            getAppItems(HoneyType.WORKSPACE.type).toMutableList()
                .apply {
                    addAll(getAppItems(HoneyType.HOTSEAT.type))
                }.distinct()
        } else {
            getAppItems(HoneyType.APPLIST.type).distinct()
        }
    }

    /**
     * Keys pair the component string with the profile's user handle, so one app in two profiles
     * yields two keys.
     */
    private fun filterAppItem(items: List<ItemData>): List<ComponentKey> {
        val componentList = arrayListOf<ComponentKey>()
        items.filter { it.type == ItemType.APP && it.component != null }
            .let { data ->
                data.forEach {
                    componentList.add(
                        ComponentKey(
                            it.component.toString(),
                            UserHandleWrapper.getUserHandle(it.profileId)
                        )
                    )
                }
            }
        return componentList.toList()
    }

    /**
     * Unlike getAppItems, folder contents are always included; shortcuts of either kind only when
     * includeShortcutType is set.
     */
    fun getAppItemDataList(
        targetContainerType: String,
        displayType: DisplayType = coverSyncHelper.getCurrentDisplay(),
        includeShortcutType: Boolean = false,
    ): List<ItemData> {
        val appItems = arrayListOf<ItemData>()
        val itemGroupIds = arrayListOf<Int>()
        val folderContainerIds = arrayListOf<Int>()
        val subGroupIds = arrayListOf<Int>()

        honeyDataSource.getHoneyGroupData(targetContainerType, displayType)
            .map { it.id }
            .let { itemGroupIds.addAll(it) }

        // further retrieve sub-group types (i.e. reordering case)
        itemGroupIds.forEach { id ->
            honeyDataSource.getHoneyGroupData(id, displayType).forEach {
                subGroupIds.add(it.id)
            }
        }

        // add sub-group types when retrieving child app data
        itemGroupIds.addAll(subGroupIds)

        itemGroupIds.forEach { id ->
            honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, id).forEach {
                when (it.type) {
                    // Apps without a component are dropped, matching filterAppItem.
                    ItemType.APP -> it.component?.let { _ ->
                        appItems.add(it)
                    }

                    ItemType.SHORTCUT, ItemType.DEEP_SHORTCUT -> if (includeShortcutType) appItems.add(
                        it
                    )

                    // The folder row itself is never returned; only its id is kept to read its
                    // contents.
                    ItemType.FOLDER -> folderContainerIds.add(it.id)
                    else -> Unit
                }
            }
        }

        // Folders nested inside a folder are ignored, since only app and shortcut types are added
        // here.
        folderContainerIds.forEach { id ->
            honeyDataSource.getHoneyData(ContainerType.FOLDER, id)
                .forEach {
                    if (it.type == ItemType.APP) {
                        it.component?.let { _ ->
                            appItems.add(it)
                        }
                    }
                    if (includeShortcutType) {
                        if (it.type == ItemType.SHORTCUT || it.type == ItemType.DEEP_SHORTCUT) {
                            appItems.add(it)
                        }
                    }
                }
        }

        return appItems.toList()
    }
}
