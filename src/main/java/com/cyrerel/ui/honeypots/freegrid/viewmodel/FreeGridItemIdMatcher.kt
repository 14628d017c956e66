/*
 * Predicate that is true for a grid item whose id equals the captured itemId.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

private class FreeGridItemIdMatcher(private val itemId: Int) : Function1<FreeGridItem, Boolean> {
    override fun invoke(item: FreeGridItem): Boolean = item.id == itemId
}
