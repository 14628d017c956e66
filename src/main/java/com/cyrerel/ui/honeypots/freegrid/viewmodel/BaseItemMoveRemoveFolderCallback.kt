/*
 * Callback that passes a folder id and icon item straight to the view model's removeFolder.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.source.entity.IconItem

class BaseItemMoveRemoveFolderCallback(
    private val viewModel: FreeGridViewModel,
) : (Int, IconItem) -> Unit {
    override fun invoke(id: Int, iconItem: IconItem) {
        viewModel.removeFolder(id, iconItem)
    }
}
