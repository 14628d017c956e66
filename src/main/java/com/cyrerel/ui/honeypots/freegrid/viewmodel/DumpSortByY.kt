/*
 * Selector that returns an item's y value for use as a sort key.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

private object DumpSortByY : Function1<FreeGridItem, Comparable<*>> {
    override fun invoke(item: FreeGridItem): Comparable<*> = item.y
}
