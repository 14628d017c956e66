/*
 * Contract for a stacked widget entry: base and spannable item members plus user, component and
 * current-page state.
 */
package com.cyrerel.sdk.source.entity

interface StackedWidgetItem: BaseItem, SpannableWidgetItem {
    companion object {
        const val STACKED_WIDGET_AUTO_ROTATION_OFF = 0
        const val STACKED_WIDGET_AUTO_ROTATION_ON = 1
        const val STACKED_WIDGET_MAX_ITEM_COUNT = 7
    }

    val userId: Int
    var component: String
    val restored: Int
    var currentPageWidgetId: Int
    var currentPage: Int


}
