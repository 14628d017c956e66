/*
 * Lets the user reorder a RecyclerView's selected favorites by dragging. onMove shifts the item
 * through the adapter's selected list one step at a time and then tells the adapter about the
 * move, while onChildDraw keeps the dragged view on a single axis depending on screen orientation.
 */
package com.samsung.android.app.evnonor.app

import android.content.res.Configuration
import android.graphics.Canvas

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

class FavoriteDirectSelectedItemDragCallback : ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Dragging works in all four directions. No swipe flags are set.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val sourcePosition = source.adapterPosition
        val targetPosition = target.adapterPosition
        // The cast throws if the RecyclerView has any other adapter type.
        val adapter = recyclerView.adapter as FavoriteDirectSelectedItemAdapter

        // Adjacent swaps shift every item in between by one. For example, source 4 and target 1
        // swap (4,3), (3,2) and (2,1), so the item lands at 1 and the old items 1 to 3 move to 2
        // to 4.
        if (sourcePosition > targetPosition) {
            for (i in sourcePosition downTo targetPosition + 1) {
                Collections.swap(adapter.getSelectedList(), i, i - 1)
            }
        } else if (sourcePosition < targetPosition) {
            for (i in sourcePosition until targetPosition) {
                Collections.swap(adapter.getSelectedList(), i, i + 1)
            }
        }

        // The list is changed first so the moved rows bind to the new order; returning true
        // confirms the move to ItemTouchHelper.
        adapter.notifyItemMoved(sourcePosition, targetPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Landscape drops the horizontal offset so the item moves only vertically, and portrait
        // drops the vertical one.
        if (recyclerView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            super.onChildDraw(c, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive)
        } else
            super.onChildDraw(c, recyclerView, viewHolder, dX, 0f, actionState, isCurrentlyActive)
    }
}
