/*
 * Declares per-page operations to add, remove, reorder and clear views; only the two add methods
 * have default bodies, which do nothing, the second returning 0.
 */
package com.cyrerel.ui.honeypots.sticker

import android.view.View

interface ViewOrderManager {

    fun add(stickerView: StickerView) { }

    fun add(pageIndex: Int, view: View, viewProperties: ViewProperties): Int { return 0 }

    fun remove(pageIndex: Int, view: View)

    fun bringToTop(pageIndex: Int, view: View)

    fun bringToUp(pageIndex: Int, view: View)

    fun bringToBottom(pageIndex: Int, view: View)

    fun bringToDown(pageIndex: Int, view: View)

    fun clear()

}
