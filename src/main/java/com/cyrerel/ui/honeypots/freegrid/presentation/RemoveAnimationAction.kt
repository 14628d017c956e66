/*
 * Runs as a no-argument callback that removes a free grid item: it clears the item's cell on the
 * page, drops it from the adapter's item list, and removes its child Honey from the parent when
 * one is found.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.sdk.Honey
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

final class RemoveAnimationAction(
    private val page: FreeGridCellLayout,
    private val item: FreeGridItem,
    private val adapter: FreeGridFastRecyclerViewAdapter
) : Function0<Unit> {
  override fun invoke() {
    page.removeItem(item.x, item.y, item.id)
    adapter.freeGridItems.remove(item)
    val childHoney: Honey? = adapter.findChildHoney(item.item.id)
    if (childHoney != null) {
      adapter.parentHoney.removeHoney(childHoney)
    }
  }
}
