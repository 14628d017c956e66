/*
 * Orders children by item.rank in ascending order; compareValues also accepts nullable values and
 * places a null rank before any non-null one.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildContent

class SortWithRankCompareBy1 : Comparator<StackedWidgetChildContent> {
    override fun compare(first: StackedWidgetChildContent, second: StackedWidgetChildContent): Int {
        return compareValues(first.item.rank, second.item.rank)
    }
}
