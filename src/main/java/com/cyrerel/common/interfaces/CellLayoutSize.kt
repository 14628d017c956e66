package com.cyrerel.common.interfaces

import android.content.Context
import android.graphics.Point
import android.util.Size

/**
 * The Point overload takes the grid explicitly; the other has only the context to work from.
 */
interface CellLayoutSize {

    /**
     * Calculate the cell layout size for the given context.
     */
    fun getCellLayoutSize(context: Context): Size

    /**
     * Calculate the cell layout size for the given context with a specific grid size.
     */
    fun getCellLayoutSize(context: Context, grid: Point): Size

}
