/*
 * Base for per-device sticker layout sizes: it reads the shared spacing, default size and tab
 * dimensions from resources, and leaves column count, list height and cell and item sizes to
 * subclasses, which compute them from the given width and height. Kotlin sets these fields before
 * any subclass initializer runs, so subclasses can use hSpacing in their own size calculations.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

import android.content.Context
import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.ui.honeypots.stickerlist.R

abstract class LayoutInfo(val context: Context, val width: Int, val height: Int) {
    open val stickerDefaultSize =
        context.getDimensionValue(R.dimen.sticker_default_size)
    open val hSpacing =
        context.getDimensionValue(R.dimen.sticker_margin_horizontal_tray_portrait_normal)
    open val vSpacing =
        context.getDimensionValue(R.dimen.sticker_margin_vertical_tray_portrait_normal)
    abstract val stickerColCount: Int
    abstract val stickerListHeight: Int

    abstract val itemWidth: Int
    abstract val itemHeight: Int

    abstract val columnWidth: Int
    abstract val columnHeight: Int

    open val tabHeight = context.getDimensionValue(R.dimen.sticker_tab_height)
    open val tabItemWidth = context.getDimensionValue(R.dimen.sticker_tab_item_width)
    /**
     * Tab items are square by default.
     */
    open val tabItemHeight = tabItemWidth
    open val tabItemMarginStart =
        context.getDimensionValue(R.dimen.sticker_tab_item_margin_start)
}
