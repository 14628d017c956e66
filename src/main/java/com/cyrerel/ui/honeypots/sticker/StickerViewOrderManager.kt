/*
 * Keeps a stacking order for sticker views on each page and pushes every change into the view's
 * elevation and its properties' callback. Each page index gets one ViewOrders, created on first
 * use, and the public methods just pick that page and delegate. Positive orders form the
 * foreground counted up from 1, negative ones the background counted down from -1, and 0 is never
 * kept. Every reorder ends in validate, which closes gaps and duplicates so both sides stay dense
 * runs.
 */
package com.cyrerel.ui.honeypots.sticker

import android.graphics.Rect
import android.util.Log
import android.view.View
import kotlin.math.abs

class StickerViewOrderManager : ViewOrderManager {

    companion object {
        private const val TAG = "Sticker - StickerViewOrderManager"
        /**
         * An incoming elevation whose absolute value exceeds this is treated as out of range by
         * add and replaced with a fresh top order.
         */
        private const val MAX_VIEW_ORDER = 50
        private const val BASE_FOREGROUND = 1
        private const val BASE_BACKGROUND = -1
        /**
         * Divider between foreground and background; validate moves any entry left at 0 up to 1.
         */
        private const val BASE_ORDER = 0
    }

    private val pages: MutableMap<Int, ViewOrders> = mutableMapOf()

    override fun add(view: StickerView) {
        super.add(view)
    }

    /**
     * Creates the page's ViewOrders on first access, so callers never deal with a missing page.
     */
    private fun getPage(pageIndex: Int): ViewOrders {
        if (!pages.containsKey(pageIndex)) {
            pages[pageIndex] = ViewOrders(pageIndex)
        }
        return pages[pageIndex] ?: ViewOrders(pageIndex)
    }

    private fun getNewOrder(pageIndex: Int): Int {
        return getPage(pageIndex).getNewOrder()
    }

    override fun add(pageIndex: Int, view: View, viewProperties: ViewProperties): Int {
        Log.i(TAG, "add : $pageIndex - $viewProperties")
        val elevation = viewProperties.elevation
        var currElevation = elevation
        // Example: elevation 120 on a page holding orders 1 and 2 becomes 3. The new value is
        // written back and reported before the page insert.
        if (abs(elevation) > MAX_VIEW_ORDER) {
            val newOrder = getNewOrder(pageIndex)
            viewProperties.elevation = newOrder
            viewProperties.callback.onElevationChanged(newOrder)
            currElevation = newOrder
        }
        return getPage(pageIndex).add(currElevation, view, viewProperties)
    }

    override fun remove(pageIndex: Int, view: View) {
        getPage(pageIndex).remove(view)
    }

    override fun bringToUp(pageIndex: Int, view: View) {
        getPage(pageIndex).bringToUpOrDown(view, true)
    }

    override fun bringToDown(pageIndex: Int, view: View) {
        getPage(pageIndex).bringToUpOrDown(view, false)
    }

    override fun bringToTop(pageIndex: Int, view: View) {
        getPage(pageIndex).bringToTopOrBottom(view)
    }

    override fun bringToBottom(pageIndex: Int, view: View) {
        getPage(pageIndex).bringToTopOrBottom(view, false)
    }

    /**
     * Empties each page's entries before dropping the pages themselves.
     */
    override fun clear() {
        pages.forEach { (_, pages) ->
            pages.clear()
        }
        pages.clear()
    }

    /**
     * A plain class, so map keys compare by identity and two entries for one view are distinct
     * keys. That is why lookups go through getKey by view.
     */
    private class OrderEntry(val view: View, val viewProperties: ViewProperties) {
        /**
         * Applies an order to the view's real elevation, the stored properties and the properties
         * callback, keeping all three in step.
         */
        fun notify(order: Int) {
            view.elevation = order.toFloat()
            viewProperties.elevation = order
            viewProperties.callback.onElevationChanged(order)
        }
    }

    private class ViewOrders(private val id: Int) {
        private val views: MutableMap<OrderEntry, Int> = mutableMapOf()

        init {
            Log.i(TAG, "init - $id")
        }

        /**
         * Returns one more than the highest stored order, or 1 on an empty page; e.g. {-2, 1, 3}
         * gives 4.
         */
        fun getNewOrder(): Int {
            return (views.entries.maxByOrNull { (_, order) -> order }?.value ?: 0) + 1
        }

        private fun getKey(view: View): OrderEntry? {
            return views.keys.find { it.view == view }
        }

        /**
         * A view already on the page is re-added on top: its old entry is dropped, and a new entry
         * takes max+1, computed while the old entry still counts, and is notified. A new view
         * keeps the given order and is not notified.
         */
        fun add(order: Int, view: View, properties: ViewProperties): Int {
            Log.i(TAG, "add[$id] - [$order]" + view)

            getKey(view)?.let { viewEntry ->
                // view is already inserted
                if (views.containsKey(viewEntry)) {
                    val newOrder = getNewOrder()
                    views.remove(viewEntry)
                    OrderEntry(view, properties).let {
                        views[it] = newOrder
                        it.notify(newOrder)
                    }
                    return newOrder
                }
            }

            val entry = OrderEntry(view, properties)
            views[entry] = order
            return order
        }

        fun remove(view: View) {
            Log.i(TAG, "remove[$id] - $view")
            getKey(view)?.let {
                views.remove(it)
            }
        }

        fun bringToUpOrDown(view: View, isUp: Boolean) {
            // Does nothing for a view not on this page.
            val key = getKey(view) ?: return

            // Moving down from 1 crosses into the background: every other entry shifts by -1 and
            // this view becomes -1. E.g. A=1, B=2, C=-1 with A moved gives B=1, C=-2, A=-1.
            if (!isUp && views[key] == BASE_FOREGROUND) {
                shiftOrders(key, BASE_BACKGROUND, BASE_BACKGROUND)
            } else if (isUp && views[key] == BASE_BACKGROUND) {
                shiftOrders(key, BASE_FOREGROUND, 1)
            } else {
                // Sorted so the neighbour in the move direction comes just before the view; for
                // up, that is the next higher order.
                val sorted = if (isUp) {
                    views.toList().sortedByDescending { it.second }
                } else {
                    views.toList().sortedBy { it.second }
                }

                var previous: Map.Entry<OrderEntry, Int>? = null

                // toMap keeps the sorted iteration order, and previous is the last entry seen
                // before the view. Their captured orders are swapped, so with A=1, B=2, C=3,
                // moving A up gives A=2, B=1; a view already first has no previous and stays put.
                sorted.toMap().entries.forEach {
                    if (it.key.view != view) {
                        previous = it
                    } else {
                        previous?.let { prev ->
                            switchOrders(prev, it)
                        }
                    }
                }
            }
            validate()
        }

        fun bringToTopOrBottom(view: View, isTop: Boolean = true) {
            val key = getKey(view) ?: return
            // Top takes max+1. Bottom takes Int.MIN_VALUE, which validate renumbers to one below
            // the other background orders: with others at -1 and -2, the view ends at -3.
            val newOrder = if (isTop) views.values.max() + 1 else Int.MIN_VALUE
            views[key] = newOrder
            key.notify(newOrder)
            validate()
        }

        /**
         * Screen-space bounds of the view, used only by printOrderInfo for logging.
         */
        private fun getRect(view: View): Rect {
            val bounds = Rect()
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            bounds.offset(location[0], location[1])
            bounds.right = bounds.right + view.width
            bounds.bottom = bounds.bottom + view.height
            return bounds
        }

        private fun validate() {
            var order = BASE_FOREGROUND

            // Any entry sitting at 0 is first pushed into the foreground at 1.
            views.toList().filter { it.second == BASE_ORDER }.forEach {
                Log.w(TAG, "validate order[$id] : ${it.first.view.hashCode()} - to foreground")
                views[it.first] = BASE_FOREGROUND
                it.first.notify(BASE_FOREGROUND)
            }

            // Snapshot sorted ascending, taken after the 0 fix; the loops below read it while
            // writing to views.
            val head = views.toList().sortedBy { it.second }

            // Assigns the running expected order to an entry, writing and notifying only when it
            // differs, then steps the counter.
            fun whatComesNext(pair: Pair<OrderEntry, Int>, base: Int, increase: Int) {
                if (base != order) {
                    Log.w(TAG, "validate order[$id] : ${pair.first.view.hashCode()} - $base to $order")
                    views[pair.first] = order
                    pair.first.notify(order)
                }
                order += increase
            }

            order = BASE_FOREGROUND
            // The foreground is renumbered 1, 2, 3 in ascending order, e.g. {2, 5, 7} becomes {1,
            // 2, 3}; equal orders are split in snapshot order.
            head.filter { it.second > BASE_ORDER }
                .sortedBy { it.second }
                .forEach {
                    views[it.first]?.let { current ->
                        whatComesNext(it, current, 1)
                    }
                }

            order = BASE_BACKGROUND
            // The background is renumbered -1, -2 and so on, from the order nearest zero downward.
            head.filter { it.second < BASE_ORDER }
                .sortedByDescending { it.second }
                .forEach {
                    views[it.first]?.let { current ->
                        whatComesNext(it, current, -1)
                    }
                }

            printOrderInfo("validate[$id]")
        }

        /**
         * Adds newOrder as an offset to every other entry and sets key to forChanged, notifying
         * each entry it changes.
         */
        private fun shiftOrders(key: OrderEntry, newOrder: Int, forChanged: Int) {
            views.keys.forEach { entry ->
                if (entry != key) {
                    views[entry]?.let {
                        val elevation = it + newOrder
                        views[entry] = elevation
                        entry.notify(elevation)
                    }
                }
            }
            views[key] = forChanged
            key.notify(forChanged)
        }

        /**
         * Uses the values captured in both entries, so the second write is unaffected by the
         * first.
         */
        private fun switchOrders(target: Map.Entry<OrderEntry, Int>, source: Map.Entry<OrderEntry, Int>) {
            views[target.key] = source.value
            views[source.key] = target.value
            target.key.notify(source.value)
            source.key.notify(target.value)
        }

        private fun printOrderInfo(title: String) {
            Log.i(TAG, "printOrderInfo : $title")
            views.forEach {
                val bounds = getRect(it.key.view)
                Log.i(TAG, "[${it.key.viewProperties.id}][${it.key.viewProperties.elevation}] ${it.value} / ${bounds.width()}, ${bounds.height()}, $bounds")
            }
        }

        fun clear() {
            Log.i(TAG, "clear[$id]")
            views.clear()
        }
    }
}
