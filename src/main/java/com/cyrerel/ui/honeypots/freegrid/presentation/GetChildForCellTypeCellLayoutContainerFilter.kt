/*
 * Singleton type-check predicate: true only when the argument is a FreeGridCellLayoutContainer,
 * false for null or anything else.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

/**
 * From FreeGridFastRecyclerView::getChildForCellType
 */
internal object GetChildForCellTypeCellLayoutContainerFilter : (Any?) -> Boolean {
    override fun invoke(cellLayoutContainer: Any?): Boolean {
        return cellLayoutContainer is FreeGridCellLayoutContainer
    }
}
