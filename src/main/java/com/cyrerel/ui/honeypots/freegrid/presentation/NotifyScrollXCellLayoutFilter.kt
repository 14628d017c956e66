/*
 * Singleton predicate that is true only for FreeGridCellLayout arguments; null fails the is check.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

/**
 * From FreeGridFastRecyclerView::notifyScrollX
 */
internal object NotifyScrollXCellLayoutFilter : (Any?) -> Boolean {
    override fun invoke(cellLayout: Any?): Boolean {
        return cellLayout is FreeGridCellLayout
    }
}
