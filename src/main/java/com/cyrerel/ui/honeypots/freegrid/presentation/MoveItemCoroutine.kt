/*
 * Moves the dragged view's item to a grid cell. It first asks the view model for a base item built
 * from the source view's id. It then gives that item to the cell layout together with the cell's x
 * and y.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import android.view.View

import com.cyrerel.sdk.transition.SearchableView

internal class MoveItemCoroutine(
    private val adapter: FreeGridFastRecyclerViewAdapter,
    private val sourceView: View,
    private val freeGridCellLayout: FreeGridCellLayout,
    private val cellPoint: Point
) {
    suspend operator fun invoke() {
        val createBaseItemForMove =
            adapter.viewModel.createBaseItemForMove((sourceView as SearchableView).itemId)
        // If the view model returns null, no move happens and the layout is left as it was.
        if (createBaseItemForMove != null) {
            freeGridCellLayout.moveItemUniversalSwitch(
                cellPoint.x,
                cellPoint.y,
                sourceView,
                createBaseItemForMove.item,
                true
            )
        }
    }
}
