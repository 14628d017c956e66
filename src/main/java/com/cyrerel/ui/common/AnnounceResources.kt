/*
 * Builds localized text for messages about moving items into cells or folders, removing items from
 * home and the current page, by reading string resources from the held Context and filling in
 * labels, cell positions or page numbers. The companion holds the screen-type codes that
 * getPageInfo switches on, plus two Long delay constants.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point

class AnnounceResources (val context: Context) {
    fun getMoveToEmptyCell(cell : Point) : String {
        val cellRowCol = context.getString(R.string.move_to_empty_cell)
        // Arguments go in as row, then column, each shifted to one-based: Point(x=2, y=0) passes
        // 1, then 3.
        return String.format(cellRowCol, cell.y + 1, cell.x +1)
    }

    fun getCreateFolder(dragItemLabel: String, label: String?): String {
        // The pattern is a literal: %1s is a width-1 conversion, not a positional one, so the
        // values fill in order as dragged label, target label, then create_folder_with; a null
        // label prints as null.
        return String.format(
                "%1s on top of %2s %s", dragItemLabel, label,
                context.getString(R.string.create_folder_with)
        )
    }

    fun getAddToFolder(label: String?): String {
        return String.format(context.getString(R.string.add_to_folder), label)
    }

    fun getItemMoved(): String {
        return context.getString(R.string.item_moved)
    }

    fun getLongPressed(label: String?): String {
        return String.format(context.getString(R.string.long_pressed), label)
    }

    fun getFolderCreated(): String {
        return context.getString(R.string.folder_created)
    }

    fun getMovedIntoFolder(): String {
        return context.getString(R.string.added_to_folder)
    }

    fun getRemovedFromHome(label : String) : String {
        return String.format(context.getString(R.string.item_removed_from_home), label)
    }

    fun getPageInfo(currentPage: Int, totalPages: Int, screenType: Int, default: Int): String {
        var pageInfo = context.getString(R.string.default_scroll_format, currentPage, totalPages)
        // Any other screenType leaves the page text without a prefix.
        when (screenType) {
            HOME_SCREEN -> {
                pageInfo = context.getString(R.string.home_screen_label) + " " + pageInfo
            }
            APPS_SCREEN -> {
                pageInfo = context.getString(R.string.apps_screen_label) + " " + pageInfo
            }
        }
        // default is a zero-based page index while currentPage is one-based, so default 0 matches
        // currentPage 1.
        if (default == currentPage - 1) {
            pageInfo = pageInfo + ", " + context.getString(R.string.default_page)
        }
        return pageInfo
    }

    companion object {
        const val HOME_SCREEN = 0
        const val APPS_SCREEN = 1

        const val ANNOUNCE_DELAY_SHORT = 1500L
        const val ANNOUNCE_DELAY_MEDIUM = 2500L
    }
}
