/*
 * Builds a fresh FreeGridItem for a stored item and hands it back through the shared newItem
 * reference, which the caller reads after invoke completes. A folder is rebuilt with its stored
 * children and an app is rebuilt from its component and profile. Any other type leaves newItem
 * untouched.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import kotlin.jvm.internal.Ref

class FreeGridViewModelCreateBaseItemForMove2(
    private val item: ItemData,
    private val newItem: Ref.ObjectRef<FreeGridItem?>,
    private val viewModel: FreeGridViewModel,
    private val itemId: Int,
) {
    suspend operator fun invoke() {
        when (item.type) {
            ItemType.FOLDER -> {
                val folderChildren = mutableMapOf<IconItem, Int>()
                // Each child keeps its stored rank as its map value, and a child for which
                // createItem returns null is left out of the folder.
                viewModel.honeyDataSource.getHoneyData(
                    ContainerType.FOLDER, item.id
                ).forEach { data ->
                    viewModel.freeGridRepository.createItem(data, BaseItemMoveDeleteCallback(
                        viewModel, data
                    ))?.let { iconItem ->
                        folderChildren[iconItem as IconItem] = data.rank
                    }
                }
                val folderItem = viewModel.iconItemDataCreator.createFolderItem(
                    id = item.id,
                    label = item.title.toString(),
                    children = folderChildren,
                    folderRemoveCallback = BaseItemMoveRemoveFolderCallback(viewModel)
                )
                newItem.element = FreeGridItem.Folder(
                    folderItem, -1, -1, -1
                )
            }

            ItemType.APP -> {
                // The component is force-unwrapped, so an app record without one makes this throw.
                val appItem = viewModel.appItemCreator.create(
                    itemId, item, ComponentKey(item.component!!, item.profileId)
                )
                newItem.element = FreeGridItem.App(
                    appItem, -1, -1, -1
                )
            }

            else -> {}
        }
    }
}
