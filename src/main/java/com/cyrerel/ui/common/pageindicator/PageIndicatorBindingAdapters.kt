/*
 * Data-binding adapters that turn layout attributes such as page count, current page, state and
 * loading into calls on a PageIndicatorView, logging each change under one tag. The framework
 * invokes each static method when its bound value changes. The count and plus-page adapters also
 * wrap their work in a systrace section.
 */
package com.cyrerel.ui.common.pageindicator

import android.os.Trace
import androidx.databinding.BindingAdapter
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import kotlin.jvm.JvmStatic

object PageIndicatorBindingAdapters : LogTag {
    /**
     * Shared log tag for every info() line below.
     */
    override val TAG: String = "PageIndicatorView"

    @JvmStatic
    @BindingAdapter(value = ["current_page"])
    fun setActiveMarker(pageIndicatorView: PageIndicatorView, currentPage: Int) {
        info("change current page : $currentPage, $pageIndicatorView")
        pageIndicatorView.setActiveMarker(currentPage)
    }

    @JvmStatic
    @BindingAdapter(value = ["page_count"])
    fun setMarkersCount(pageIndicatorView: PageIndicatorView, count: Int) {
        // The finally block keeps endSection paired with beginSection even if the view calls
        // throw, so the trace section never stays open.
        try {
            Trace.beginSection("PageIndicator setMarkersCount $count")
            info("change pageCount : $count, $pageIndicatorView")
            pageIndicatorView.setMarkersCount(count)
            pageIndicatorView.updateActiveMarker(count)
        } finally {
            Trace.endSection()
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["default_page"])
    fun setHomeMarker(pageIndicatorView: PageIndicatorView, defaultIndex: Int) {
        info("change defaultIndex : $defaultIndex, $pageIndicatorView")
        pageIndicatorView.setHomeMarker(defaultIndex)
        // Reapplies the current page as active after the home marker changes.
        pageIndicatorView.setActiveMarker(pageIndicatorView.getCurrentPageValue())
    }

    @JvmStatic
    @BindingAdapter(value = ["emptyPage"])
    fun setHomeMarker(pageIndicatorView: PageIndicatorView, plusPage: Pair<Boolean, Boolean>) {
        try {
            Trace.beginSection("PageIndicator setHomeMarker")
            info("change plusPage : $plusPage, $pageIndicatorView")
            // 2 is the plus page marker
            if (plusPage.first) {
                pageIndicatorView.showCustomMarker(2)
            } else {
                pageIndicatorView.hideCustomMarker(2)
                if (plusPage.second) {
                    pageIndicatorView.updatePlusPageView()
                }
            }
        } finally {
            Trace.endSection()
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["change_state"])
    fun setState(pageIndicatorView: PageIndicatorView, state: Int) {
        info("change state : $state, $pageIndicatorView")
        // updateState runs before the property is assigned, so during that call state still holds
        // the previous value.
        pageIndicatorView.updateState(state)
        pageIndicatorView.state = state
        pageIndicatorView.addPageIndicatorBorder()
    }

    @JvmStatic
    @BindingAdapter(value = ["loading"])
    fun loadComplete(pageIndicatorView: PageIndicatorView, loading: Boolean) {
        info("pageIndicatorView loading = $loading, $pageIndicatorView")
        pageIndicatorView.loading = loading
    }

    @JvmStatic
    @BindingAdapter(value = ["show_minus_one_page"])
    fun showMinusOnePage(pageIndicatorView: PageIndicatorView, showMinusOnePage: Boolean) {
        info("change showMinusOnePage : $showMinusOnePage, $pageIndicatorView")
        // 3 is the minus one page marker
        if (showMinusOnePage) {
            pageIndicatorView.showCustomMarker(3)
        } else {
            pageIndicatorView.hideCustomMarker(3)
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["refresh_border"])
    fun refreshBorder(pageIndicatorView: PageIndicatorView, ignore: Boolean) {
        info("pageIndicatorView refreshBorder")
        pageIndicatorView.refreshBorder()
    }

    @JvmStatic
    @BindingAdapter(value = ["reapply"])
    fun reapply(pageIndicatorView: PageIndicatorView, ignore: Boolean) {
        // Same trigger pattern as refreshBorder: the ignored value only prompts a reapply.
        info("pageIndicatorView reapply")
        pageIndicatorView.reapply()
    }
}
