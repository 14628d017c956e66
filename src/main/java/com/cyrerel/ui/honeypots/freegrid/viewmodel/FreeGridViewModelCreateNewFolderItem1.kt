/*
 * When insert is true, copies each app in baseItem's children into folderItem. Each copy is
 * appended at the last rank through the folder's event flows, and one change notification follows
 * the whole batch. The created item is logged whether or not anything was copied.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

class FreeGridViewModelCreateNewFolderItem1(
    private val insert: Boolean,
    private val baseItem: FolderItem,
    private val folderItem: FolderItem,
    private val viewModel: FreeGridViewModel,
    private val item: FreeGridItem.Folder,
) {
    suspend operator fun invoke() {
        if (insert) {
            baseItem.children.entries.forEach { entry ->
                val appItem = entry.key as AppItem
                val newAppItem = viewModel.iconItemDataCreator.createAppItem(
                    -1, appItem.component, appItem.style.value?.copyDeep()
                )
                newAppItem.iconState = appItem.iconState
                // The original icon is copied over only when the copied state is gray or dim. In
                // any other state, the new item keeps the icon that createAppItem gave it.
                if (newAppItem.iconState.value?.isGrayOrDimState() == true) {
                    newAppItem.icon.value = appItem.icon.value
                }
                newAppItem.label = appItem.label
                folderItem.folderEvent.addItemToLastRank.emit(
                    FolderItem.AddItemToLastRank(
                        newAppItem, false, true
                    )
                )
            }
            folderItem.folderEvent.notifyItemChanged.emit(Unit)
        }
        viewModel.info("createNewItem, $item")
    }
}
