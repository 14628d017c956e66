/*
 * Merges the dragged item with the item shown by the target view into a new folder, then removes
 * the target view from the cell layout. Both views must implement SearchableView, or the casts
 * throw.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View

import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

internal class CreateFolderCoroutine(
    private val adapter: FreeGridFastRecyclerViewAdapter,
    private val targetView: View,
    private val sourceView: View,
    private val freeGridCellLayout: FreeGridCellLayout,
) {
    suspend operator fun invoke() {
        // The call returns with no change if no adapter item has the target view's id.
        val view: FreeGridItem = adapter.freeGridItems.firstOrNull { it.item.id == (targetView as SearchableView).itemId } ?: return
        val createBaseItemForMove =
            adapter.viewModel.createBaseItemForMove((sourceView as SearchableView).itemId)
        // If no base item can be built for the source, no folder is created and the target view
        // stays. The folder list holds the source item first and the target item second.
        if (createBaseItemForMove != null) {
            adapter.viewModel.createFolder(listOf(createBaseItemForMove.item, view.item))
            freeGridCellLayout.removeHoney(targetView)
        }
    }
}
