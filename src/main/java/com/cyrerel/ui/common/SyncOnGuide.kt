/*
 * Manages a single guide view. createView stores a preference key, inflates the view once and
 * attaches it to the given parent. updateView sizes it to half the usable page width.
 * onNewPageAdded retires it once the page count differs from GUIDE_NEEDED_SCREEN_COUNT. The other
 * methods do nothing until createView has built the view.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.utils.removeFromParent

/**
 * Helper class that shows and lays out the sync on guide view.
 */

class SyncOnGuide {

    companion object {
        const val GUIDE_NEEDED_SCREEN_COUNT = 1
    }

    private var fullSyncDragGuideView: View? = null
    private var prefKey: String? = null

    /**
     * A null parent leaves the view and prefKey unchanged.
     */
    fun createView(parent: ViewGroup?, key: String) {
        if (parent != null) {
            prefKey = key
            createAndAddView(parent)
        }
    }

    private fun createAndAddView(viewGroup: ViewGroup) {
        // The inflated view is reused across calls until removeViewFromParent clears it.
        if (fullSyncDragGuideView == null) {
            fullSyncDragGuideView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.sync_on_guide_layout, viewGroup, false)
        }
        addView(viewGroup)
    }

    private fun addView(viewGroup: ViewGroup) {
        fullSyncDragGuideView?.let {
            // Detaching first lets the same view move to a new parent, which Android rejects while
            // the view still has one.
            it.removeFromParent()
            viewGroup.addView(it)
        }
    }

    fun removeViewFromParent() {
        fullSyncDragGuideView?.removeFromParent()
        fullSyncDragGuideView = null
    }

    fun updateView(availableWidth:Int, availableHeight:Int, padding:Rect, pageSpacing:Int, viewTopMargin:Int) {
        // Half of the width left after padding and page spacing
        val syncOnPageWidth = (availableWidth - padding.left - padding.right - pageSpacing) / 2
        val syncOnPageHeight = availableHeight - padding.top - padding.bottom
        // Example: width 1080, left and right padding of 40 each and spacing 20 give (1080 - 80 -
        // 20) / 2 = 490; the end margin equals the right padding.
        setViewMargin(syncOnPageWidth, syncOnPageHeight, viewTopMargin, padding.right)
    }

    private fun setViewMargin(viewWidth:Int, viewHeight:Int, viewTopMargin:Int, viewEndMargin:Int): FrameLayout.LayoutParams? {
        return fullSyncDragGuideView?.let {
            // The view's existing layout params are changed in place and must be FrameLayout
            // params, otherwise the cast throws; updateView ignores the returned value.
            with(it.layoutParams as FrameLayout.LayoutParams) {
                this.width = viewWidth
                this.height = viewHeight
                this.topMargin = viewTopMargin
                this.marginEnd = viewEndMargin
                return this
            }
        }
    }

    fun changeSyncOnGuideVisibility(visibility:Int) {
        fullSyncDragGuideView?.let { view ->
            view.visibility = visibility
        }
    }

    fun onNewPageAdded(context:Context, coverSyncHelper: CoverSyncHelper, pageCount:Int): Boolean {
        if (fullSyncDragGuideView != null && pageCount != GUIDE_NEEDED_SCREEN_COUNT) {
            // A null prefKey skips this block, so the guide stays and false is returned.
            prefKey?.let { key ->
                coverSyncHelper.setSyncOnGuideCount(context, key, 3)
                changeSyncOnGuideVisibility(android.view.View.GONE)
                removeViewFromParent()
                return true
            }
        }
        return false
    }

}
