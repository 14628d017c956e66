/*
 * Rebuilds template spans for the UI grid when the cell layout size changes, turning each span
 * into a spannable item style.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import com.cyrerel.common.log.info
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel

class CurrentCellLayoutSizeAction(
    private val viewModel: FreeGridViewModel,
    private val pot: FreeGridWorkspacePot
) {
    suspend operator fun invoke(point: Point) {
        viewModel.info("currentCellLayoutSize, $point")
        // Logging comes first, so the invalid point is still recorded before the early return.
        if (point == FreeGridViewModel.INVALID_POINT) return
        pot.templateSpanManager.update(
            pot.context,
            viewModel.gridController.uiGrid
        ) { span ->
            pot.freeGridViewModel.itemLayoutStyle.createSpannableItemStyle(span)
        }
    }
}
