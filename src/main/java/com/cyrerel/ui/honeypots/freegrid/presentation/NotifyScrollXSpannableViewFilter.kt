/*
 * Singleton predicate accepting only SpannableView instances; null or a child of any other type
 * returns false.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.widget.SpannableView

/**
 * From FreeGridFastRecyclerView::notifyScrollX
 */
internal object NotifyScrollXSpannableViewFilter : (Any?) -> Boolean {
    override fun invoke(child: Any?): Boolean {
        return child is SpannableView
    }
}
