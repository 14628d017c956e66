/*
 * Singleton predicate that accepts a FreeGridCellLayout and rejects null and every other type of
 * object.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

/**
 * From FreeGridFastRecyclerView::resetAllHomeItemsAlpha
 */
internal object ResetAllHomeItemsAlphaCellLayoutFilter : (Any?) -> Boolean {
    override fun invoke(cellLayout: Any?): Boolean {
        return cellLayout is FreeGridCellLayout
    }
}
