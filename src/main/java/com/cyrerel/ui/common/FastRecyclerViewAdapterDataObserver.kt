package com.cyrerel.ui.common

interface FastRecyclerViewAdapterDataObserver {
    /**
     * This event is triggered every time when there is a change in the data set of Pages.
     */
    fun onChanged()
    /**
     * This event is triggered when there is no change in the data set but when the view holders
     * of the pages are being added.
     */
    fun onEmptyViewHolderAdded(position: Int)
    /**
     * This event is triggered when a single page is being inserted on a specific position.
     */
    fun onPageInserted(position: Int)
    /**
     * This event is triggered when a view holder of a particular page is removed.
     */
    fun onViewHolderRemoved(position: Int)
}
