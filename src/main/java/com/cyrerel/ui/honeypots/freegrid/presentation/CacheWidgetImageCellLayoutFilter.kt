/*
 * Singleton predicate that returns true only for a FreeGridCellLayout; a null argument returns
 * false.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

/**
 * From FreeGridFastRecyclerView::cacheWidgetImage
 */
internal object CacheWidgetImageCellLayoutFilter : (Any?) -> Boolean {
    override fun invoke(cellLayout: Any?): Boolean {
        return cellLayout is FreeGridCellLayout
    }
}
