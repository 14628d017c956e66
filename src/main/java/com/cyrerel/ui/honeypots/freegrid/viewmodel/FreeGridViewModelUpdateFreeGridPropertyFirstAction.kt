/*
 * Callback that records the captured list of edit infos into the view model's history when
 * invoked.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo

internal class FreeGridViewModelUpdateFreeGridPropertyFirstAction(
    private val viewModel: FreeGridViewModel,
    private val infos: List<FreeEditInfo>
) : () -> Unit {
    override fun invoke() {
        viewModel.addHistory(infos)
    }
}
