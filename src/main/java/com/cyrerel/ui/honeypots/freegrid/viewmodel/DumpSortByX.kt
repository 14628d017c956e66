/*
 * Selector that returns an item's x value for use as a sort key.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

private object DumpSortByX : Function1<FreeGridItem, Comparable<*>> {
    override fun invoke(item: FreeGridItem): Comparable<*> = item.x
}
