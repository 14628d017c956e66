/*
 * Open holder for where an app, widget or shortcut goes on a home page: cell, span, folder, an
 * optional shortcut title and icon, and a mutable resultState. By default cells are 0 and spans
 * are -1.
 */
package com.cyrerel.sdk.database.entity

open class PostPositionHomeData constructor(
    val componentName: String,
    val itemType: Int,
    val isPreloadedFolder: Boolean = false,
    val folderName: String? = null,
    var isNewPageNeeded: Boolean = false,
    val isReplaceable: Boolean = false,
    var pageIndex: Int,
    var cellX: Int = 0,
    var cellY: Int = 0,
    var spanX: Int = -1,
    var spanY: Int = -1,
    var shortcutTitle: String? = null,
    var shortcutIcon: ByteArray? = null,
    var resultState: Boolean = false,
) {
    companion object {
        /**
         * These are the codes for itemType. The constructor does not check that itemType is one of
         * them.
         */
        const val ITEM_TYPE_APP = 0
        const val ITEM_TYPE_WIDGET = 1
        const val ITEM_TYPE_SHORTCUT = 2
    }
}
