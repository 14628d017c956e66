/*
 * Groups the given items into a new folder on the free grid, treating the last item in the list as
 * the drop target. When the target is on the workspace, a folder is inserted in its place with the
 * same scale and angle, each item is moved into the folder in list order, and the folder is then
 * opened. When the target is not found, the items are only taken off the workspace. In both cases,
 * elevation is then refreshed on each page the items came from.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.source.entity.BaseItem

class FreeGridViewModelCreateFolder1(
    private val items: List<BaseItem>,
    private val viewModel: FreeGridViewModel,
) {
    suspend operator fun invoke() {
        // The page ids are collected before any item is removed from _items.
        val changePageIds = items.mapNotNull {
            viewModel.getWorkspaceItem(it.id)?.pageId
        }.distinct()
        val targetFreeGridItem = viewModel.getWorkspaceItem(items.last().id)
        if (targetFreeGridItem == null) {
            items.forEach {
                viewModel.getWorkspaceItem(it.id)?.let { iconItem ->
                    viewModel._items.remove(iconItem)
                }
            }
        } else {
            val freeGridItemId = viewModel.freeGridRepository.getNewItemId()
            var rank = 0
            val folderIcon = viewModel.insertFolderItem(
                freeGridItemId, targetFreeGridItem
            )
            folderIcon.scale = targetFreeGridItem.scale
            folderIcon.angle = targetFreeGridItem.angle
            items.forEach {
                viewModel.getWorkspaceItem(it.id)?.let { iconItem ->
                    viewModel.freeGridRepository.update(
                        iconItem, freeGridItemId, rank, ContainerType.FOLDER
                    )
                    viewModel._items.remove(iconItem)
                } ?: run {
                    viewModel.freeGridRepository.update(
                        it.id, freeGridItemId, rank, ContainerType.FOLDER
                    )
                }
                rank++
            }
            viewModel._items.add(folderIcon)
            viewModel.openFolderFlow.emit(folderIcon)
        }
        changePageIds.forEach {
            viewModel.refreshItemsElevation(it)
        }
    }
}
