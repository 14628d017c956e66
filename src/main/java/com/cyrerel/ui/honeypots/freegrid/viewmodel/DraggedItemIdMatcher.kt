/*
 * Predicate that is true for a grid item whose id equals the dragged item's own id.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.DragItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

private class DraggedItemIdMatcher(private val draggedItem: DragItem) : Function1<FreeGridItem, Boolean> {
    override fun invoke(item: FreeGridItem): Boolean = item.id == draggedItem.item.id
}
