/*
 * Applies a multi-select mode change to the free grid recycler view by storing the mode's
 * visibility flag on the view, logging it through the pot, then updating cell layout alpha.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.MultiSelectMode
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding

internal class MultiSelectModeHandler(
    private val binding: FreeGridWorkspacePotViewBinding,
    private val pot: FreeGridWorkspacePot
) : (MultiSelectMode) -> Unit {
    override fun invoke(value: MultiSelectMode) {
        binding.freeGridFastRecyclerView.isMultiSelectMode = value.visibility
        pot.info("setMultiSelectMode() visibility: ${value.visibility}")

        // The alpha update always gets the negation of visibility: entering multi-select passes
        // false, and leaving it passes true.
        if (value.visibility) {
            binding.freeGridFastRecyclerView.updateCellLayoutAlphaInSelectMode(
                false
            )
        } else {
            binding.freeGridFastRecyclerView.updateCellLayoutAlphaInSelectMode(
                true
            )
        }
    }
}
