/*
 * Keeps a countX by countY record of taken cells in a boolean array indexed cells[x][y]. Every
 * markCells overload ends in the coordinate version. isOccupied tests a span, findVacantCell scans
 * the grid with isOccupied, and changeGrid swaps in a resized array.
 */
package com.cyrerel.ui.common

import android.graphics.Point
import android.graphics.Rect
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ItemType

class GridOccupancy(private var countX: Int, private var countY: Int) : LogTag {
    override val TAG = "GridOccupancy"
    constructor(count: Point) : this(count.x, count.y)

    /**
     * changeGrid replaces this array, so a reference kept across a resize goes stale.
     */
    var cells = Array(countX) { BooleanArray(countY) }

    /**
     * A negative origin drops the whole call, while cells past the right or bottom edge are
     * skipped one by one: with countX=4, x=3 and spanX=3, only column 3 is marked.
     */
    fun markCells(x: Int, y: Int, spanX: Int, spanY: Int, value: Boolean) {
        if (x < 0 || y < 0) return
        for (i in x until (x + spanX)) {
            for (j in y until (y + spanY)) {
                if (i >= countX || j >= countY) continue
                cells[i][j] = value
            }
        }
    }

    /**
     * Right and bottom are exclusive, so Rect(1, 1, 3, 2) marks the 2x1 block at (1, 1).
     */
    fun markCells(r: Rect, value: Boolean) {
        markCells(r.left, r.top, r.width(), r.height(), value)
    }

    fun markCells(cell: CellAndSpan, value: Boolean) {
        markCells(cell.cellX, cell.cellY, cell.spanX, cell.spanY, value)
    }

    fun markCells(item: ItemData, value: Boolean) {
        // For these types the item's own spans are overwritten to 1 before marking, so the
        // caller's object changes too.
        if (item.type == ItemType.APP || item.type == ItemType.FOLDER || item.type == ItemType.SHORTCUT
            || item.type == ItemType.DEEP_SHORTCUT || item.type == ItemType.PAIR_APPS) {
            item.spanX = 1
            item.spanY = 1
        }
        markCells(item.positionX.toInt(), item.positionY.toInt(), item.spanX, item.spanY, value)
    }

    /**
     * Negative origins are logged and reported as occupied instead of indexing outside the array.
     */
    fun isOccupied(cellX: Int, cellY: Int, spanX: Int = 1, spanY: Int = 1): Boolean {
        if (cellX < 0 || cellY < 0) {
            info("invalid value cellX=$cellX, cellY=$cellY, spanX=$spanX, spanY=$spanY")
            return true
        }
        // A span whose last cell falls outside the grid counts as occupied
        if ((cellX + spanX - 1) !in 0 until countX) return true
        if ((cellY + spanY - 1) !in 0 until countY) return true

        for (x in cellX until (cellX + spanX)) {
            for (y in cellY until (cellY + spanY)) {
                if (cells[x][y]) return true
            }
        }
        return false
    }

    fun findVacantCell(vacantOut: IntArray, spanX: Int = 1, spanY: Int = 1): Boolean {
        var occupied = false
        // Rows go top to bottom and each row left to right, so the free span with the smallest y,
        // then the smallest x, wins; vacantOut is left unchanged when nothing fits.
        for (y in 0..(countY - spanY)) {
            for (x in 0..(countX - spanX)) {
                occupied = isOccupied(cellX = x, cellY = y, spanX = spanX, spanY = spanY)
                if (!occupied) {
                    vacantOut[0] = x
                    vacantOut[1] = y
                    return true
                }
            }
        }
        return false
    }

    fun occupiedToString() : String {
        val builder = StringBuilder()
        builder.append("\n\t\t\t\toccupied:")
        for (y in 0 until countY) {
            builder.append("\t")
            for (x in 0 until countX) {
                builder.append(if (cells[x][y]) "1" else "0")
            }
        }
        return builder.toString()
    }

    /**
     * dest must be at least countX by countY, and its cells beyond that area keep their values.
     */
    fun copyTo(dest: GridOccupancy) {
        for (x in 0 until countX) {
            for (y in 0 until countY) {
                dest.cells[x][y] = this.cells[x][y]
            }
        }
    }

    fun clear() {
        markCells(0, 0, countX, countY, false)
    }

    fun changeGrid(grid: Point) {
        // Cells inside both sizes keep their state and new cells start free: going from 5x5 to 4x6
        // drops column 4 and adds an empty row 5.
        val newGrid = Array(grid.x) { BooleanArray(grid.y) }
        for (x in 0 until countX) {
            for (y in 0 until countY) {
                if (newGrid.size > x && newGrid[x].size > y) {
                    newGrid[x][y] = cells[x][y]
                }
            }
        }
        countX = grid.x
        countY = grid.y
        cells = newGrid
    }

    fun getGrid() = Point(countX, countY)

    override fun toString(): String {
        return  "Grid_" + countX + "x" + countY
    }
}
