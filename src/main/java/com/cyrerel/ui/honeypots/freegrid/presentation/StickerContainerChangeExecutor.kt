/*
 * Moves a sticker that is dragged against a page edge to the neighbouring page of the free-grid
 * recycler view. The request is ignored during a page scroll or when no page lies in that
 * direction. Otherwise it snaps to the target page and reattaches the sticker to that page's
 * StickerContainer.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View
import com.cyrerel.ui.honeypots.sticker.DragDirection
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerView

class StickerContainerChangeExecutor(
    private val view: View,
    private val item: StickerView,
    private val direction: DragDirection
) {
    fun execute() {
        // The recycler view sits three parents above the dragged view
        val freeGridFastRecyclerView = view.parent?.parent?.parent as? FreeGridFastRecyclerView ?: return

        if (freeGridFastRecyclerView.isPageScrolling) {
            return
        }

        val currentPage = freeGridFastRecyclerView.currentPage
        // For example, on page 2 a LEFT drag targets page 1, while a RIGHT drag on the last page
        // does nothing.
        val targetPageIndex = when (direction) {
            DragDirection.LEFT -> {
                if (currentPage == 0) return
                currentPage - 1
            }
            DragDirection.RIGHT -> {
                if (currentPage == freeGridFastRecyclerView.getPageCount() - 1) return
                currentPage + 1
            }
            else -> {
                return
            }
        }
        freeGridFastRecyclerView.snapToPage(targetPageIndex, SNAP_TO_PAGE_DURATION_MS)

        val targetContainer = freeGridFastRecyclerView.getCurrentCellLayout(targetPageIndex) as? StickerContainer
        targetContainer?.let {
            item.changeContainer(it)
        }
    }

    companion object {
        private const val SNAP_TO_PAGE_DURATION_MS = 400
    }
}
