/*
 * Logs a layout change, then launches work on the main dispatcher in the pot's scope that waits
 * for loading to end and updates every item.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.log.info
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LayoutStyleInfoAction(
    private val viewModel: FreeGridViewModel,
    private val pot: FreeGridWorkspacePot
) {
    suspend operator fun invoke(layoutInfo: LayoutInfo) {
        viewModel.info("layoutStyleInfo, $layoutInfo")
        // Launched rather than awaited, so invoke returns at once and the update runs later in the
        // pot's scope.
        pot.honeyPotScope.launch(viewModel.mainDispatcher) {
            pot.freeGridViewModel.loading.first { loading -> !loading }
            pot.freeGridViewModel.updateAllItemByLayoutChanged()
        }
    }
}
