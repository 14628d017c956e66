/*
 * Holds the state of one drag: the dragged item, its view and touch point, where it came from, its
 * page index and an optional callback taking the drop target. Origin checks forward to DragType,
 * and getSpan picks a cell size by item kind.
 */
package com.cyrerel.sdk

import android.graphics.Point
import android.view.View
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.SpannableItem

data class DragItem(
    var view: View? = null,
    val item: BaseItem,
    val point: Point? = null,
    var fromType: DragType? = null,
    var pageIndex: Int = -1,
    val dropCallback: ((target: DropTarget, dragItem: DragItem) -> Unit)? = null,
    var dropped: Boolean = false,
    var draggedFromTouchPoint: Boolean = false
) {
    /**
     * Returns null when fromType is unset, false for unsupported argument types, otherwise the
     * matching DragType equality check.
     */
    fun from(type: Any): Boolean? {
        return when (type) {
            is HoneyState -> {
                fromType?.from(type)
            }

            is HoneyType -> {
                fromType?.from(type)
            }

            is OtherType -> {
                fromType?.from(type)
            }

            is Int ->
                fromType?.from(type)

            else -> {
                false
            }
        }
    }

    fun getSpan(): Point {
        return when(item) {
            is SpannableItem -> Point(item.spanX, item.spanY)
            is PendingItem -> {
                // Shortcuts take a single cell, whatever span the pending item reports.
                if (item.isShortcut) {
                    Point(1, 1)
                } else {
                    Point(item.spanX, item.spanY)
                }
            }
            else -> Point(1, 1)
        }
    }

    override fun toString(): String {
        return "$item, $point, $fromType, $pageIndex"
    }
}
