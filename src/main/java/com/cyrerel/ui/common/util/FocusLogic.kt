/*
 * Each createSparseMatrix variant builds the grid, and FocusHelper passes that grid to
 * handleKeyEvent along with the focused child's index. Arrow keys are searched through move. The
 * paging keys map straight to codes from hasPrevious and hasNext. Nothing is kept between calls:
 * every answer depends only on the arguments.
 */
package com.cyrerel.ui.common.util

import android.view.KeyEvent
import com.cyrerel.ui.common.CellLayout
import kotlin.math.max

/**
 * Key-focus arithmetic over a cell grid for FocusHelper. A matrix is indexed [column][row] and
 * holds the index of the child covering each cell, or EMPTY. handleKeyEvent answers the child
 * index to focus next, or one of the negative codes below that send focus to another page.
 * Columns are visual: under RTL only the page direction is mirrored.
 */
object FocusLogic {
    const val EMPTY = -1
    /**
     * This shares -1 with EMPTY, so -1 is the answer both when there is nowhere to move and when
     * the item is not in the matrix.
     */
    const val NOOP = -1
    const val PREVIOUS_PAGE_RIGHT_COLUMN = -2
    const val PREVIOUS_PAGE_FIRST_ITEM = -3
    const val PREVIOUS_PAGE_LAST_ITEM = -4
    const val PREVIOUS_PAGE_LEFT_COLUMN = -5
    const val CURRENT_PAGE_FIRST_ITEM = -6
    const val CURRENT_PAGE_LAST_ITEM = -7
    const val NEXT_PAGE_FIRST_ITEM = -8
    const val NEXT_PAGE_LEFT_COLUMN = -9
    const val NEXT_PAGE_RIGHT_COLUMN = -10

    // The index FocusHelper passes for the pivot cell of createSparseMatrixWithPivotColumn.
    private const val PIVOT = 100

    private val CONSUMED_KEYS = setOf(
        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_MOVE_END,
        KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_PAGE_DOWN
    )

    /**
     * These keys are reported as consumed even when handleKeyEvent answers NOOP for them.
     */
    fun shouldConsume(keyCode: Int): Boolean = keyCode in CONSUMED_KEYS

    fun createSparseMatrix(layout: CellLayout): Array<IntArray> =
        emptyMatrix(layout.cellX, layout.cellY).also { fill(it, layout, 0, 0, 0) }

    /**
     * The hotseat's rows go below the page's, and its children are numbered after the page's.
     */
    fun createSparseMatrixWithHotseat(layout: CellLayout, hotseat: CellLayout): Array<IntArray> =
        emptyMatrix(max(layout.cellX, hotseat.cellX), layout.cellY + hotseat.cellY).also {
            fill(it, layout, 0, 0, 0)
            // For example, a 4x5 page with 10 children and a 5x1 hotseat give a 5x6 matrix. The
            // hotseat's first child is written as 10 in row 5.
            fill(it, hotseat, 0, layout.cellY, layout.childCount)
        }

    /**
     * Adds a column holding the pivot at row pivotY: before the first column for a negative
     * pivotX, after the last one otherwise. Null when the row is outside the layout.
     */
    fun createSparseMatrixWithPivotColumn(layout: CellLayout, pivotX: Int, pivotY: Int): Array<IntArray>? {
        // For example, a 4x4 layout with pivotX = -1 and pivotY = 2 gives a 5x4 matrix. The layout
        // is shifted into columns 1 to 4, and matrix[0][2] holds PIVOT.
        if (pivotY !in 0 until layout.cellY) return null
        val matrix = emptyMatrix(layout.cellX + 1, layout.cellY)
        fill(matrix, layout, if (pivotX < 0) 1 else 0, 0, 0)
        matrix[if (pivotX < 0) 0 else layout.cellX][pivotY] = PIVOT
        return matrix
    }

    fun handleKeyEvent(
        keyCode: Int,
        matrix: Array<IntArray>,
        iconIdx: Int,
        pageIdx: Int,
        pageCnt: Int,
        isRtl: Boolean
    ): Int {
        // With a pageCnt of 1, both hasPrevious and hasNext are false, so the horizontal edges and
        // the paging keys stay on the current page.
        val hasPrevious = pageIdx > 0
        val hasNext = pageIdx < pageCnt - 1
        return when (keyCode) {
            // move answers null only when the grid runs out in that direction, and only then does
            // focus cross to a page. Under RTL the page direction is mirrored: left leads to the
            // next page's right column.
            KeyEvent.KEYCODE_DPAD_LEFT -> move(matrix, iconIdx, -1, 0) ?: when {
                isRtl -> if (hasNext) NEXT_PAGE_RIGHT_COLUMN else NOOP
                else -> if (hasPrevious) PREVIOUS_PAGE_RIGHT_COLUMN else NOOP
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> move(matrix, iconIdx, 1, 0) ?: when {
                isRtl -> if (hasPrevious) PREVIOUS_PAGE_LEFT_COLUMN else NOOP
                else -> if (hasNext) NEXT_PAGE_LEFT_COLUMN else NOOP
            }
            // Vertical moves never leave the page; reaching the top or bottom edge answers NOOP.
            KeyEvent.KEYCODE_DPAD_UP -> move(matrix, iconIdx, 0, -1) ?: NOOP
            KeyEvent.KEYCODE_DPAD_DOWN -> move(matrix, iconIdx, 0, 1) ?: NOOP
            KeyEvent.KEYCODE_MOVE_HOME -> CURRENT_PAGE_FIRST_ITEM
            KeyEvent.KEYCODE_MOVE_END -> CURRENT_PAGE_LAST_ITEM
            // On the first page, PAGE_UP lands on the current page's first item, and on the last
            // page PAGE_DOWN lands on its last item.
            KeyEvent.KEYCODE_PAGE_UP -> if (hasPrevious) PREVIOUS_PAGE_FIRST_ITEM else CURRENT_PAGE_FIRST_ITEM
            KeyEvent.KEYCODE_PAGE_DOWN -> if (hasNext) NEXT_PAGE_FIRST_ITEM else CURRENT_PAGE_LAST_ITEM
            else -> NOOP
        }
    }

    private fun emptyMatrix(columns: Int, rows: Int) = Array(columns) { IntArray(rows) { EMPTY } }

    private fun fill(matrix: Array<IntArray>, layout: CellLayout, offsetX: Int, offsetY: Int, firstIndex: Int) {
        for (i in 0 until layout.childCount) {
            // A child without CellLayout.LayoutParams is skipped but still uses up index i, so
            // matrix values stay equal to child indices plus firstIndex.
            val lp = layout.getChildAt(i).layoutParams as? CellLayout.LayoutParams ?: continue
            for (x in lp.cellX until lp.cellX + lp.cellHSpan) {
                for (y in lp.cellY until lp.cellY + lp.cellVSpan) {
                    // Cells falling outside the matrix are dropped. Where spans overlap, the
                    // higher-numbered child overwrites the lower one.
                    if (x + offsetX in matrix.indices && y + offsetY in matrix[0].indices) {
                        matrix[x + offsetX][y + offsetY] = firstIndex + i
                    }
                }
            }
        }
    }

    /**
     * Steps from the item's cell by (dx, dy) line by line and takes, in the first line holding
     * another item, the one nearest across (the lower-numbered side on a tie). Null when the grid
     * ends first; NOOP when the item is not in the matrix.
     */
    private fun move(matrix: Array<IntArray>, index: Int, dx: Int, dy: Int): Int? {
        val columns = matrix.size
        val rows = matrix.firstOrNull()?.size ?: 0
        // The scan is column-major (it / rows is the column), so the start is the item's leftmost
        // column and, within it, its top row. An empty matrix finds nothing and answers NOOP
        // without dividing by zero.
        val start = (0 until columns * rows).firstOrNull { matrix[it / rows][it % rows] == index }
            ?: return NOOP
        val x = start / rows
        val y = start % rows
        val horizontal = dx != 0
        // For example, in a 3-column, 2-row matrix with item 0 at (0,0) and item 1 at (2,1),
        // moving right checks column 1 (all empty) and then column 2. There, distance 0 finds
        // (2,0) empty, and distance 1 reaches (2,1), so the answer is 1.
        var line = if (horizontal) x + dx else y + dy
        while (line in 0 until if (horizontal) columns else rows) {
            // Distances up to max(columns, rows) - 1 cover every cell of the line. -distance is
            // tried first, which is why a tie goes to the lower-numbered side.
            for (distance in 0 until max(columns, rows)) {
                for (side in intArrayOf(-distance, distance)) {
                    val cellX = if (horizontal) line else x + side
                    val cellY = if (horizontal) y + side else line
                    if (cellX in 0 until columns && cellY in 0 until rows) {
                        val value = matrix[cellX][cellY]
                        if (value != EMPTY && value != index) return value
                    }
                }
            }
            line += dx + dy
        }
        return null
    }
}
