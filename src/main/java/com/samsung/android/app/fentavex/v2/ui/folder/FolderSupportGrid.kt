/*
 * Loads the supported folder grid sizes from a string-array resource, using the tablet array on
 * tablets, and converts between list positions and column/row pairs. One shared instance comes
 * from getInstance, which calls init every time, but the resource is read only once. isTablet and
 * isFoldable are captured at that same moment. They choose the fallback size when an index is out
 * of range or nothing was loaded.
 */
package com.samsung.android.app.fentavex.v2.ui.folder

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities

class FolderSupportGrid {

    private var supportGrid: Array<String>? = null
    private var isFoldable = false
    private var isTablet = false

    /**
     * Does nothing when the context is null or the array is already loaded, so a later call with a
     * different context changes nothing.
     */
    private fun init(context: Context?) {
        if (context == null || supportGrid != null) return
        supportGrid = context.resources?.getStringArray(
            if (Utilities.isTablet(context)) R.array.folder_container_grid_tablet
            else R.array.folder_container_grid
        )
        isTablet = Utilities.isTablet(context)
        isFoldable = Utilities.isFoldable
    }

    fun getGridByIndex(index: Int): IntArray {
        return IntArray(2).also {
            if (isValidIndex(index)) {
                // Each entry holds columns, the separator and rows, so "4 x 5" becomes columns 4
                // and rows 5; dropLastWhile removes only trailing empty pieces.
                supportGrid!![index].split(GRID_SEPARATOR.toRegex()).dropLastWhile { i -> i.isEmpty() }
                    .toTypedArray().run {
                        it[0] = this[0].toInt()
                        it[1] = this[1].toInt()
                    }
            } else {
                // An invalid index or an unloaded array gives the device default, for example 3
                // columns by 4 rows on a phone.
                it[0] = getDefaultCols()
                it[1] = getDefaultRows()
            }
        }
    }

    fun getGridText(index: Int): String? {
        return if (isValidIndex(index)) {
            supportGrid?.get(index)
        } else {
            ""
        }
    }

    private fun isValidIndex(index: Int): Boolean {
        return supportGrid != null && index > -1 && index < supportGrid!!.size
    }

    /**
     * Tablet is checked before foldable, so a device reporting both gets 5 columns.
     */
    fun getDefaultCols(): Int =
        if (isTablet) FolderSupportGrid.DEFAULT_TABLET_FOLDER_CONTAINER_COLS else if (isFoldable) DEFAULT_FOLD_FOLDER_CONTAINER_COLS else DEFAULT_FOLDER_CONTAINER_COLS

    fun getDefaultRows(): Int =
        if (isTablet) FolderSupportGrid.DEFAULT_TABLET_FOLDER_CONTAINER_ROWS else if (isFoldable) DEFAULT_FOLD_FOLDER_CONTAINER_ROWS else DEFAULT_FOLDER_CONTAINER_ROWS

    /**
     * Matches the exact entry text, so cols 4 and rows 5 match only "4 x 5". No match and an
     * unloaded array both give 0, the first position.
     */
    fun getGridIndex(cols: Int, rows: Int): Int {
        supportGrid?.run {
            val count = size
            (0 until count).forEach { i ->
                if (get(i) == "$cols$GRID_SEPARATOR$rows") {
                    return i
                }
            }
        } ?: run {
            return 0
        }
        return 0
    }

    companion object {

        private const val GRID_SEPARATOR = " x "

        // for phone only.
        private const val DEFAULT_FOLDER_CONTAINER_COLS = 3
        private const val DEFAULT_FOLDER_CONTAINER_ROWS = 4

        // for tablet only.
        private const val DEFAULT_TABLET_FOLDER_CONTAINER_COLS = 5
        private const val DEFAULT_TABLET_FOLDER_CONTAINER_ROWS = 3

        // for fold only.
        private const val DEFAULT_FOLD_FOLDER_CONTAINER_COLS = 4
        private const val DEFAULT_FOLD_FOLDER_CONTAINER_ROWS = 4

        fun getInstance(context: Context?): FolderSupportGrid {
            Singleton.instance.init(context)
            return Singleton.instance
        }
    }

    private object Singleton {
        val instance = FolderSupportGrid()
    }
}
