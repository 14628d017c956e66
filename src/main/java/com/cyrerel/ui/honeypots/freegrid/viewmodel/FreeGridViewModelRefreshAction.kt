/*
 * Zero-argument callback that asks the view model to refresh its icon and label.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

internal class FreeGridViewModelRefreshAction(
    private val viewModel: FreeGridViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshIconAndLabel()
    }
}
