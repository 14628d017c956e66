/*
 * Orders grid items ascending by elevation, so that sorting with it puts lower items first and
 * higher ones last.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

internal class FreeGridViewModelRefreshItemsElevationComparator : Comparator<FreeGridItem> {
    override fun compare(first: FreeGridItem, second: FreeGridItem): Int =
        compareValues(first.elevation, second.elevation)
}
