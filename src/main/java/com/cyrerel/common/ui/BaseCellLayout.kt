/*
 * Declares the contract for a cell-grid container: the size of the whole layout and of one cell,
 * the grid dimensions, and the backing ViewGroup. Child views are placed by cell coordinates plus
 * horizontal and vertical spans. The nested param type also carries x and y, an inset applied
 * through applyInset, a scale, and flags for grid locking and non-occupancy.
 */
package com.cyrerel.common.ui

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

interface BaseCellLayout {
    var cellLayoutHeight: Int
    var cellLayoutWidth: Int
    var cellWidth: Int
    var cellHeight: Int
    var cellX: Int
    var cellY: Int
    val cellLayoutSize: Point
    val gridSize: Point
    val view: ViewGroup

    /**
     * The defaults make a child one cell by one cell, unscaled and occupying, so callers often
     * pass only cellX and cellY.
     */
    fun createLayoutParams(view: View, cellX: Int, cellY: Int, spanX: Int = 1, spanY: Int = 1,
                           scale: Float = 1f, isNonOccupancy: Boolean = false): BaseCellLayoutParam
    fun updateLayoutParams(view: View): BaseCellLayoutParam?

    interface BaseCellLayoutParam {
        var cellX: Int
        var cellY: Int
        var x: Int
        var y: Int
        var cellHSpan: Int
        var cellVSpan: Int
        var isLockedToGrid: Boolean
        var isNonOccupancy: Boolean
        var inset: Rect
        var scale: Float

        fun applyInset()
    }
}
