/*
 * Adapts FreeGridViewModel.removeFolder to a two-argument function that takes a folder id and its
 * icon.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.source.entity.IconItem

class FreeGridViewModelCreateFolderInOpenFolder1FolderItem1(
    private val viewModel: FreeGridViewModel,
) : Function2<Int, IconItem, Unit> {
    override fun invoke(id: Int, iconItem: IconItem) {
        viewModel.removeFolder(id, iconItem)
    }
}
