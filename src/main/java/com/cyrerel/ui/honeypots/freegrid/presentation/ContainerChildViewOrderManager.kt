/*
 * Keeps the stacking order of a container's sticker views in step with their elevation. A move
 * request first changes a view's elevation, then validate sorts a copy of all entries by elevation
 * and renumbers them 0 to n-1. It writes each new number back as both order and elevation and
 * hands the changed views to the listener.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.util.Log
import android.view.View
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.honeypots.sticker.StickerView
import com.cyrerel.ui.honeypots.sticker.ViewOrderManager

class ContainerChildViewOrderManager(private val id: Int, private val listener: ContainerChildViewOrderListener) : ViewOrderManager {

    companion object {
        private const val TAG = "ContainerChildViewOrderManager"
    }

    /**
     * Its order starts from the sticker view's own order and changes only through notify.
     */
    class OrderEntry(val stickerView: StickerView) {
        var order: Int = stickerView.order
            private set

        fun notify(order: Int) {
            Log.i(TAG, "new order : ${this.order} to $order")
            this.order = order
            stickerView.order = order
            stickerView.targetView.elevation = order.toFloat()
            stickerView.getStickerView().elevation = order.toFloat()
        }
    }

    private val views: MutableList<OrderEntry> = mutableListOf()

    private fun bringToUpOrDown(v: View, bringToUp: Boolean) {
        // A step of 1.1 moves a view past its neighbour because validate leaves elevations one
        // apart. With elevations 0, 1 and 2, raising the middle view to 2.1 sorts it last, and it
        // becomes 2.
        if (bringToUp) { v.elevation += 1.1f }
        else { v.elevation -= 1.1f }
        validate()
    }

    private fun bringToTopOrBottom(v: View, top: Boolean = true) {
        // size + 1 is above every renumbered elevation, which is at most size - 1, and -1 is below
        // 0. With three views, top sets 4, which validate turns into 2.
        v.elevation = if (top) { views.size + 1f } else -1f
        validate()
    }

    // Re-assigns consecutive orders by elevation and reports the views whose order changed
    private fun validate() {
        val list = mutableListOf<View>()
        views.toList().sortedBy { it.stickerView.targetView.elevation }.let {
            for (i in it.indices) {
                // A view is renumbered when its stored order or its truncated elevation differs
                // from its sorted index. sortedBy is stable, so equal elevations keep insertion
                // order.
                if (i != it[i].order || i != it[i].stickerView.targetView.elevation.toInt()) {
                    it[i].notify(i)
                    list.add(it[i].stickerView.targetView)
                }
            }
        }

        // The listener is called even when no view changed, with an empty list.
        listener.onViewOrderChanged(list)
        printOrderInfo("validate[${id}][" + views.size + "]")
    }

    private fun printOrderInfo(tag: String) {
        Log.i(TAG, "printOrderInfo : $tag")
        views.forEach {
            Log.i(TAG, "[${it.order} - ${it.stickerView}")
        }
    }

    private fun printInfo(view: View) =
        "[$id][${(view as? SearchableView)?.itemId ?: "-"}] : ${view.elevation} : ${view.left}, ${view.top} - ${view.width} * ${view.height}"

    override fun add(stickerView: StickerView) {
        // Nothing checks for duplicates, so adding the same sticker view twice tracks it twice.
        views.add(OrderEntry(stickerView))
        Log.i(TAG, "add[$id][${views.size}] - ${stickerView}")
    }

    override fun remove(pageIndex: Int, view: View) {
        // Nothing happens when the view is not tracked, and only the first matching entry is
        // removed.
        val entry = views.firstOrNull { it.stickerView.targetView == view }
        if (entry == null) return
        views.remove(entry)
        Log.i(TAG, "remove[$id][${views.size}] - ${printInfo(view)}")
    }

    override fun bringToUp(pageIndex: Int, view: View) {
        bringToUpOrDown(view, true)
    }

    override fun bringToDown(pageIndex: Int, view: View) {
        bringToUpOrDown(view, false)
    }

    override fun bringToTop(pageIndex: Int, view: View) {
        bringToTopOrBottom(view, true)
    }

    override fun bringToBottom(pageIndex: Int, view: View) {
        bringToTopOrBottom(view, false)
    }

    override fun clear() {
        views.clear()
        Log.i(TAG, "clear[$id]")
    }
}
