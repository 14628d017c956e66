/*
 * Suspend action that adds a dragged icon to the end of an existing folder. It emits an
 * AddItemToLastRank event on that folder's addItemToLastRank stream.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import kotlinx.coroutines.CoroutineScope

class AddToExistFolderAction(
    private val targetItem: FreeGridItem,
    private val dragIconItem: IconItem,
    private val updateIcon: Boolean,
    private val viewModel: FreeGridViewModel,
    private val dragItem: DragItem,
    private val byDrop: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The target must hold a FolderItem, or the as-cast throws. The source comes from
     * dragItem.fromType, and byDrop picks AddBy.DROP over AddBy.OTHER.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (targetItem.item as FolderItem).folderEvent.addItemToLastRank.emit(
            FolderItem.AddItemToLastRank(dragIconItem, updateIcon, viewModel.insertDropItemFolderFrom(dragItem.fromType), if (byDrop) FolderItem.AddBy.DROP else FolderItem.AddBy.OTHER)
        )
    }
}
