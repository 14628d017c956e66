/*
 * Tracks ViewPager2 page changes in the stacked widget edit screen, redrawing the page indicator
 * and, during an edit drag, reporting a page switch to the edit adapter as an item move. When
 * scrolling starts dragging or settling, onPageScrollStateChanged records the current page and
 * arms canItemChange only if the drag operator and the view model both allow it. onPageSelected
 * then passes the old and new pages to editAdapter.onItemChanged. Any scroll callback in dragging
 * or settling state cancels the drag operator's pending switch job.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import androidx.viewpager2.widget.ViewPager2

import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetEditContainerBinding

class EditPageIndicatorPageChangeCallback(
    private val binding: StackedWidgetEditContainerBinding,
    private val editDragOperator: StackedWidgetEditDragOperator,
    private val pot: StackedWidgetPot,
    private val editAdapter: StackedWidgetEditAdapter
) : ViewPager2.OnPageChangeCallback() {

    var canItemChange = false
    var prevPage = 0

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        binding.stackedWidgetEditPageIndicator.invalidate()
        when (binding.stackedWidgetEditViewPager.scrollState) {
            ViewPager2.SCROLL_STATE_DRAGGING, ViewPager2.SCROLL_STATE_SETTLING -> {
                editDragOperator.clearSwitchItemJob()
            }

            else -> {}
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // The flag is cleared on every state change, idle included, so a move is reported only
        // when the latest state was dragging or settling.
        canItemChange = false
        when (state) {
            ViewPager2.SCROLL_STATE_DRAGGING, ViewPager2.SCROLL_STATE_SETTLING -> {
                // For example, dragging from page 2 to page 3 stores 2 here, and onPageSelected
                // then calls onItemChanged(2, 3).
                prevPage = binding.stackedWidgetEditViewPager.currentItem
                if (editDragOperator.canItemChange && pot.stackedWidgetViewModel.isEditDragging) {
                    canItemChange = true
                }
            }

            else -> {
                Unit
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        binding.stackedWidgetEditPageIndicator.invalidate()
        // isEditDragging is checked again because the drag may have ended since the flag was
        // armed.
        if (canItemChange && pot.stackedWidgetViewModel.isEditDragging) {
            editAdapter.onItemChanged(prevPage, binding.stackedWidgetEditViewPager.currentItem)
        }
    }
}
