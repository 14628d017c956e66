/*
 * Function wrapper that forwards an icon view and its drag items straight to the layout's
 * onDropPendingIcon, in the same order.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.iconview.IconView
import com.cyrerel.sdk.DragItem

internal class FreeGridCellLayoutOnDropPendingIconBg1(private val layout: FreeGridCellLayout) :
    Function2<IconView, List<DragItem>, Unit> {
    override fun invoke(
        view: IconView,
        dragItems: List<DragItem>
    ) {
        layout.onDropPendingIcon(view, dragItems)
    }
}
