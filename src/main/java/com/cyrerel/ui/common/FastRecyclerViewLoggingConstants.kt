/*
 * Holds compile-time logging values: two Long codes for page navigation and four string codes for
 * two-handed drag and drop.
 */
package com.cyrerel.ui.common

object FastRecyclerViewLoggingConstants {
    const val NAVIGATE_PAGE_BY_SNAP = 0L
    const val NAVIGATE_PAGE_BY_INDICATOR = 1L
    const val TWO_HANDED_DRAG_AND_DROP_HOME = "1"
    const val TWO_HANDED_DRAG_AND_DROP_FOLDER_IN_HOME = "2"
    const val TWO_HANDED_DRAG_AND_DROP_APP = "3"
    const val TWO_HANDED_DRAG_AND_DROP_FOLDER_IN_APP = "4"
}
