/*
 * Returns true only when given a FreeGridCellLayout; null or any other argument makes this
 * predicate return false.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

/**
 * From FreeGridFastRecyclerView::updateWidgetsInTargetPage
 */
internal object UpdateWidgetsInTargetPageCellLayoutFilter : (Any?) -> Boolean {
    override fun invoke(cellLayout: Any?): Boolean {
        return cellLayout is FreeGridCellLayout
    }
}
