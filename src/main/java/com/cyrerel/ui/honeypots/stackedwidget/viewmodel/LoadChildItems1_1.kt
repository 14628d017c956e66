/*
 * Compares two children by item.rank through compareTo, returning a negative, zero or positive
 * value, so an ascending sort puts the lower rank first.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildContent

private object LoadChildItems1_1 : Function2<StackedWidgetChildContent, StackedWidgetChildContent, Int> {
    override fun invoke(first: StackedWidgetChildContent, second: StackedWidgetChildContent): Int =
        first.item.rank.compareTo(second.item.rank)
}
