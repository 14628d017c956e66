/*
 * Filter that passes only FreeGridCellLayout instances; null and objects of other types are
 * filtered out.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

/**
 * From FreeGridFastRecyclerView::updateSpecificWidget
 */
internal object UpdateSpecificWidgetCellLayoutFilter : (Any?) -> Boolean {
    override fun invoke(cellLayout: Any?): Boolean {
        return cellLayout is FreeGridCellLayout
    }
}
