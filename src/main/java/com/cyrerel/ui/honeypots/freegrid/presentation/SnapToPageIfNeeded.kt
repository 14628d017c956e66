/*
 * Logs the call, then asks the view model to snap to the page whose rank matches the target cell
 * layout's container id, passing true and null.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.log.info

internal class SnapToPageIfNeeded(
    private val adapter: FreeGridFastRecyclerViewAdapter,
    private val target: FreeGridCellLayout,
): () -> Unit {
    override fun invoke() {
        adapter.info("snapToPageIfNeeded")
        adapter.viewModel.snapToPage(
            adapter.viewModel.getPageRankById(target.containerId),
            true,
            null
        )
    }
}
