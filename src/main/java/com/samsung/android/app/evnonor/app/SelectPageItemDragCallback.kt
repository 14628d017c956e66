/*
 * Lets the user reorder the in-use list by dragging. ItemTouchHelper asks getMovementFlags which
 * gestures are allowed, asks canDropOver whether a hovered row may be replaced, and calls onMove
 * to reorder the list of the attached SelectPageUseItemAdapter and notify it. Swipe is never
 * enabled, so onSwiped is left empty.
 */
package com.samsung.android.app.evnonor.app

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.samsung.android.app.evnonor.structure.ShareComponent
import java.util.Collections

@Deprecated("this class should be deleted at V OS because it is deprecated since S OS")
class SelectPageItemDragCallback (
        val mContext : Context,
        val mUseAndRankComponentList: ArrayList<ShareComponent>
) : ItemTouchHelper.Callback() {

    private var mRecyclerView : RecyclerView? = null

    override fun getMovementFlags(recyclerView: RecyclerView, p1: ViewHolder): Int {
        mRecyclerView = recyclerView
        // Only drag flags are built, for all four directions; swipe flags stay zero, so a swipe
        // never starts.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags)
    }

    override fun onSwiped(p0: ViewHolder, p1: Int) {
    }

    /**
     * Example: from 1 to 4 swaps (1,2), (2,3), (3,4), so the dragged item lands at 4 and the old
     * items 2 to 4 shift to 1 to 3.
     */
    override fun onMove(recyclerView: RecyclerView, fromHolder: ViewHolder, targetHolder: ViewHolder): Boolean {
        val adapter = recyclerView.adapter as SelectPageUseItemAdapter

        val fromPos = fromHolder.adapterPosition
        val toPos = targetHolder.adapterPosition

        val moveByDistance = if (fromPos > toPos) -1 else 1

        // Move the item one step at a time so the items in between shift by one
        var positionWalker = fromPos
        while (positionWalker != toPos) {
            Collections.swap(adapter.mUseComponentList, positionWalker, positionWalker + moveByDistance)
            positionWalker += moveByDistance
        }

        // A single notifyItemMoved over the original endpoints matches the one-step shift done by
        // the loop above.
        adapter.notifyItemMoved(fromPos, toPos)

        return true
    }

    override fun canDropOver(recyclerView: RecyclerView, current: ViewHolder, target: ViewHolder) : Boolean {
        val targetAdapterHolder = target as SelectPageUseItemAdapter.ItemViewHolder
        val currentAdapterHolder = current as SelectPageUseItemAdapter.ItemViewHolder

        // The pinned flags are set by the adapter's onBindViewHolder, so they reflect the item
        // each holder last bound.
        if (!targetAdapterHolder.mIsPinnedItem && !currentAdapterHolder.mIsPinnedItem) {
            return super.canDropOver(recyclerView, current, target)
        } else { // Pinned items can neither be moved nor replaced
            return false
        }
    }
}
