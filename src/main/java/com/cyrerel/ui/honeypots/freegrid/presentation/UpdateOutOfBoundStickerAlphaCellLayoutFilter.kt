/*
 * Singleton type-check predicate: true for a FreeGridCellLayout argument, false for null or any
 * other object.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

/**
 * From FreeGridFastRecyclerView::updateOutOfBoundStickerAlpha
 */
internal object UpdateOutOfBoundStickerAlphaCellLayoutFilter: (Any?) -> Boolean {
    override fun invoke(it: Any?): Boolean {
        return it is FreeGridCellLayout
    }

}
