/*
 * Predicate that keeps only views that also implement Scrollable; the parameter is a non-null
 * View, so null cannot be passed.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View

import com.cyrerel.common.Scrollable

/**
 * From FreeGridFastRecyclerView::showScrollableIndicator
 */
internal object ShowScrollableIndicatorScrollableFilter : (View) -> Boolean {
    override fun invoke(it: View): Boolean {
        return it is Scrollable
    }
}
