/*
 * Pairs a child item with its widget view for one stacked-widget page. The type is WIDGET (0) or
 * PLUS_PAGE (1).
 */
package com.cyrerel.ui.honeypots.stackedwidget.domain.model

import android.view.View

data class StackedWidgetChildContent (
    val item: StackedWidgetChildItem,
    var widgetView: View?,
    val type: Int,
    val hasInvalidSize: Boolean = false
) {
    companion object {
        const val WIDGET = 0
        const val PLUS_PAGE = 1
    }
}
