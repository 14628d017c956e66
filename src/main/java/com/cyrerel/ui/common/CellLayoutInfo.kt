/*
 * Holds a cell layout's pixel size, its grid dimensions and a span-change flag, and packs those
 * values into a HoneyData bundle under the fixed keys below.
 */
package com.cyrerel.ui.common

import android.graphics.Point
import android.os.Bundle

import com.cyrerel.sdk.HoneyData

data class CellLayoutInfo(
    val cellLayoutSize: Point?,
    val cellGrid: Point?,
    val changedSpan: Boolean = false
) {
    /**
     * Any code reading the bundle back must look up these same keys.
     */
    companion object {
        const val SIZE = "cellLayoutSize"
        const val GRID = "cellLayoutGrid"
        const val CHANGED_SPAN = "changedSpan"

        fun getHoneyDataBundle(
            cellLayoutSize: Point,
            gridSize: Point,
            changedSpan: Boolean = false
        ): HoneyData {
            val honeyData = HoneyData()
            honeyData.bundleData = Bundle().apply {
                putParcelable(SIZE,cellLayoutSize)
                putParcelable(GRID, gridSize)
                putBoolean(CHANGED_SPAN, changedSpan)
            }
            return honeyData
        }
    }
}
