/*
 * Computes new positions that align or evenly space a group of free-grid items, each paired with
 * its on-screen rectangle. alignItems picks a branch by button type and measures the group from
 * the rectangles or item coordinates, using its span, extremes or center. It then builds
 * FreeEditInfo entries that hold an item id with a new x or y, leaving out items that need no
 * move. The list goes to the callback at the end, and the object keeps no state between calls.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Rect
import android.util.Range
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

object AlignmentController : LogTag {

    override val TAG: String = "AlignmentController"

    /**
     * Orders items left to right by rectangle center x (integer-halved), breaking ties by
     * elevation and then top edge, so the interval branch has a stable order to space along.
     */
    private val horizontalComparator =
        compareBy<Pair<FreeGridItem, Rect>>(
            { rect -> (rect.second.left + rect.second.right) / 2 },
            { rect -> rect.first.elevation },
            { rect -> rect.second.top }
        )
    /**
     * Vertical counterpart: center y, then elevation, then left edge.
     */
    private val verticalComparator =
        compareBy<Pair<FreeGridItem, Rect>>(
            { rect -> (rect.second.top + rect.second.bottom) / 2 },
            { rect -> rect.first.elevation },
            { rect -> rect.second.left }
        )

    /**
     * Results come through callback rather than a return value; any early return below means the
     * callback is not invoked for that call.
     */
    fun alignItems(type: AlignmentButton, itemList: List<Pair<FreeGridItem, Rect>>, callback: (List<FreeEditInfo>) -> Unit) {
        info("alignItems, type =$type, list.count = ${itemList.count()}")
        val freeEditInfoList = mutableListOf<FreeEditInfo>()
        when(type) {
            EditButton.HorizontalInterval -> {
                val sortedList = itemList.sortedWith(horizontalComparator)
                val rectList = sortedList.map { it.second }
                if (rectList.isEmpty()) return
                // Union of all horizontal extents: extend grows the range to cover both, so area
                // runs from the leftmost left to the rightmost right.
                val area = rectList.map { Range(it.left, it.right) }.reduce { acc, range -> acc.extend(range) }
                val widthSum = rectList.sumOf { it.width() }
                val count = rectList.count()
                // Free space split into count-1 gaps, truncated by integer division. Example:
                // rects 0..10, 30..50, 90..100 give area 0..100, widthSum 40, count 3, spacing
                // (100-40)/2 = 30.
                val spacing = if (count > 1) (area.upper - area.lower - widthSum) / (count - 1) else 0

                info("area = $area, widthSum = $widthSum, count = $count, spacing = $spacing")

                // First and last items stay in place; the inner ones are spread evenly between them.
                val firstItem  = sortedList.firstOrNull() ?: return
                // The walk starts at the first item's right edge; in the example the middle item
                // gets x = 10+30 = 40, and currentLeft becomes 40+20+30 = 90, the last item's
                // left.
                var currentLeft = firstItem.second.right
                // Only inner items are emitted, so with one or two items the list stays empty and
                // the callback receives no edits.
                sortedList.filterIndexed { index, pair ->  index != 0 && index != (count-1) }
                    .forEach {
                        freeEditInfoList.add(
                            FreeEditInfo(it.first.id, x = currentLeft + spacing)
                        )
                        currentLeft += it.second.width() + spacing
                    }
            }
            EditButton.VerticalInterval -> {
                val sortedList = itemList.sortedWith(verticalComparator)
                val rectList = sortedList.map { it.second }
                if (rectList.isEmpty()) return
                val area = rectList.map { Range(it.top, it.bottom) }.reduce { acc, range -> acc.extend(range) }
                val heightSum = rectList.sumOf { it.height() }
                val count = rectList.count()
                val spacing = if (count > 1) (area.upper - area.lower - heightSum) / (count - 1) else 0

                info("area = $area, heightSum = $heightSum, count = $count, spacing = $spacing")

                // First and last items stay in place; the inner ones are spread evenly between them.
                val firstItem  = sortedList.firstOrNull() ?: return
                // Same walk as horizontal, starting at the first item's bottom edge and adding
                // height plus spacing per step.
                var currentTop = firstItem.second.bottom
                sortedList.filterIndexed { index, pair ->  index != 0 && index != (count-1) }
                    .forEach {
                        freeEditInfoList.add(
                            FreeEditInfo(it.first.id, y = currentTop + spacing)
                        )
                        currentTop += it.second.height() + spacing
                    }
            }
            EditButton.Left -> {
                // The target is the smallest model x, not a rectangle edge; items already there
                // are skipped.
                val minX = itemList.minOfOrNull { pair -> pair.first.x } ?: return
                info("criteria = $minX")
                itemList.filter { it.first.x != minX }
                    .forEach {
                        freeEditInfoList.add(
                            FreeEditInfo(it.first.id, x = minX)
                        )
                    }
            }
            EditButton.HorizontalCenter -> {
                val rectList = itemList.map { it.second }
                val area = rectList.map { Range(it.left, it.right) }.reduce { acc, range -> acc.extend(range) }
                // Center of the group's full span, e.g. 0..100 gives 50; an item 30 wide then
                // moves to x = 50-15 = 35.
                val criteriaCenterX  = (area.upper + area.lower) / 2
                info("center = $criteriaCenterX")
                // Items whose own truncated center already matches are skipped.
                itemList.filter { (((it.second.left + it.second.right) / 2) != criteriaCenterX) }
                    .forEach {
                        freeEditInfoList.add(
                            FreeEditInfo(it.first.id, x = (criteriaCenterX - (it.second.width() / 2)))
                        )
                    }
            }
            EditButton.Right -> {
                // Uses rectangle right edges: each item's x becomes maxX minus its width, so its
                // right edge lands on maxX.
                val maxX = itemList.maxOfOrNull { pair -> pair.second.right  } ?: return
                info("criteria = $maxX")
                itemList.filter { it.second.right != maxX }
                    .forEach {
                        freeEditInfoList.add(
                            FreeEditInfo(it.first.id, x = (maxX - (it.second.width())))
                        )
                    }
            }
            EditButton.Top -> {
                // Like Left, this uses the minimum model y.
                val minY = itemList.minOfOrNull { pair -> pair.first.y } ?: return
                info("criteria = $minY")
                itemList.filter { it.first.y != minY }
                    .forEach {
                        freeEditInfoList.add(
                            FreeEditInfo(it.first.id, y = minY)
                        )
                    }
            }
            EditButton.VerticalCenter -> {
                val rectList = itemList.map { it.second }
                val area = rectList.map { Range(it.top, it.bottom) }.reduce { acc, range -> acc.extend(range) }
                val criteriaCenterY  = (area.upper + area.lower) / 2
                info("center = $criteriaCenterY")
                itemList.filter { (((it.second.top + it.second.bottom) / 2) != criteriaCenterY) }
                    .forEach {
                        freeEditInfoList.add(
                            FreeEditInfo(it.first.id, y = (criteriaCenterY - (it.second.height() / 2)))
                        )
                    }
            }
            EditButton.Bottom -> {
                // Each item's y becomes maxY minus its height, so the bottoms line up.
                val maxY = itemList.maxOfOrNull { pair -> pair.second.bottom  } ?: return
                info("criteria = $maxY")
                itemList.filter { it.second.bottom != maxY }
                    .forEach {
                        freeEditInfoList.add(
                            FreeEditInfo(it.first.id, y = (maxY - (it.second.height())))
                        )
                    }
            }
            else -> return
        }
        info("FINISH alignItems, type =$type, list.count = ${itemList.count()}")
        callback(freeEditInfoList)
    }
}
