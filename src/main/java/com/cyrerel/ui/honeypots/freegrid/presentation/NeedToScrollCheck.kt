package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.sdk.HomeScreen

/**
 * Scroll predicate called as () -> Boolean. It reads the current page and honey state on every
 * call.
 */
final class NeedToScrollCheck(
    private val targetPage: FreeGridCellLayout,
    private val adapter: FreeGridFastRecyclerViewAdapter
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Scroll only when the target page isn't shown while items are being edited.
        return targetPage.pageIndex != adapter.pivModel.currentPage.value
                && adapter.viewModel.currentHoneyState == HomeScreen.FreeGridItemEdit
    }
}
