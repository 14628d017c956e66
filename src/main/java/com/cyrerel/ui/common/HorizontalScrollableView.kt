/*
 * Describes the contract of a horizontally paged view. Implementers must supply the page count,
 * the visible children range, next-page validity, per-position visibility, and the start and
 * cancel of pulling pages. Every other hook defaults to doing nothing or returning 0, null, false
 * or Insets.NONE, so an implementer overrides only what it uses.
 */
package com.cyrerel.ui.common

import android.graphics.Insets
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

interface HorizontalScrollableView {
    fun getPageCount(): Int

    val visibleChildrenRange: IntRange

    fun isNextPageValid(): Boolean

    fun postResetOverScroll() {}
    fun isVisibleScreen(position: Int): Boolean
    fun onStartPageScrolling() {}
    fun onEndPageScrolling() {}
    /**
     * The default reports no gap between any two children, whatever indices are passed.
     */
    fun getChildGap(fromIndex: Int, toIndex: Int): Int {
        return 0
    }
    fun getViewHolder(position: Int): RecyclerView.ViewHolder? {
        return null
    }
    fun getCurrentCellLayout(currentPage: Int): CellLayout? = null
    fun updatePageSpacing() {}
    fun updateDragPageBackgroundAlpha(prevPage: Int, currentPage: Int) {}
    fun showScrollHintOnDragOver(dragX: Float, cellLayout: CellLayout) {}
    fun setCurrentPage(current: Int) {}
    fun cancelPullingPages()
    fun animatePullingPages(pageIndex: Int)
    fun needToResetTranslationX(): Boolean = false
    fun notifyScrollX(scrollX: Int, minScrollX: Int, maxScrollX: Int) {}
    fun cancelTransitionEndCallbackCancellable() {}
    fun isMultiTouchScrollEnabled(ev: MotionEvent): Boolean { return false }
    /**
     * The default creates nothing; needToUpdate is false for callers that omit it.
     */
    fun createViewHolder(position: Int, needToUpdate: Boolean = false): RecyclerView.ViewHolder? { return null }
    fun updateCellLayoutAlphaInSelectMode(showAll: Boolean) {}
    fun updateCellLayoutAlphaInSelectMode(from: Int, to: Int) {}
    fun announcePageInfo(screen: Boolean, defaultPage: Boolean) {}
    fun updateScrollingInDragState() {}
    fun isGridState(): Boolean = false
    fun getInsetsForChildLayout(): Insets = Insets.NONE
}
