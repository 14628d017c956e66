/*
 * Applies a list of property edits to the matching free-grid items in the view model. Each changed
 * item replaces the old one in the view model's list and is written to the repository, and the
 * selection-changed hook runs at the end. When updateHistory is true, two actions built from the
 * same edits go through `then`, one before the edits and one after.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.common.log.info
import com.cyrerel.common.utils.then
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo

internal class UpdateFreeGridPropertyAction(
    private val updateHistory: Boolean,
    private val infos: List<FreeEditInfo>,
    private val viewModel: FreeGridViewModel,
) : () -> Unit {

    override fun invoke() {
        updateHistory.then(FreeGridViewModelUpdateFreeGridPropertyFirstAction(viewModel, infos))
        infos.forEach { info ->
            viewModel._items.firstOrNull { it.id == info.id }?.let { freeGridItem ->
                val index = viewModel._items.indexOf(freeGridItem)
                viewModel.info("apply, $info")
                viewModel._items[index] = freeGridItem.apply(info)
                viewModel.freeGridRepository.update(freeGridItem)
            }
        }
        updateHistory.then(FreeGridViewModelUpdateFreeGridPropertyThirdAction(viewModel, infos))

        // This runs once after the loop, even if no edit matched.
        viewModel.onSelectedItemChanged()
    }
}
