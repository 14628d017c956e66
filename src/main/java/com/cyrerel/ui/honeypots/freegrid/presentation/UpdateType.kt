/*
 * Lists three kinds of update used by the free-grid presentation layer.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

internal enum class UpdateType {
    ENTER_PROGRESS, CURRENT_RANK, UPDATE_PAGE_ORDER
}
