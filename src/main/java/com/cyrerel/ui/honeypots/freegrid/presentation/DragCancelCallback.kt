/*
 * Passes a drag's canceled flag unchanged to the adapter's onCancel handler.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

class DragCancelCallback(
    private val adapter: FreeGridFastRecyclerViewAdapter
): (Boolean) -> Unit {
    override fun invoke(canceled: Boolean) {
        adapter.onCancel(canceled)
    }
}
