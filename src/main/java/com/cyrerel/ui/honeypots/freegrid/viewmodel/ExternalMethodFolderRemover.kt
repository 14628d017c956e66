/*
 * Passes a folder id and icon item straight to FreeGridViewModel.removeFolder, wherever an (Int,
 * IconItem) callback is expected.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.source.entity.IconItem

private class ExternalMethodFolderRemover(
    private val model: FreeGridViewModel,
) : (Int, IconItem) -> Unit {
    override fun invoke(id: Int, item: IconItem) {
        model.removeFolder(id, item)
    }
}
