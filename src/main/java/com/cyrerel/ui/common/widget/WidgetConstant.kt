/*
 * Shared widget constants: boot-cache folder name, delays, page limit and the stacked-widget rank
 * separator.
 */
package com.cyrerel.ui.common.widget

object WidgetConstant {
    const val BOOT_CACHE_WIDGET_FOLDER_NAME = "widget"
    const val BOOT_CACHE_WIDGET_DELAY = 3000
    const val BOOT_CACHE_WIDGET_CLICK_REMOVE_DELAY = 1000
    const val BOOT_CACHE_WIDGET_MAX_PAGES = 1
    const val STACKED_WIDGET_RANK_SEPARATOR = 100
}
