/*
 * Singleton predicate that keeps only WidgetHostViewContainer children, so null and every other
 * kind of child fail.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.ui.common.widget.WidgetHostViewContainer

/**
 * From FreeGridFastRecyclerView::cacheWidgetImage
 */
internal object CacheWidgetImageWidgetHostViewFilter : (Any?) -> Boolean {
    override fun invoke(child: Any?): Boolean {
        return child is WidgetHostViewContainer
    }
}
