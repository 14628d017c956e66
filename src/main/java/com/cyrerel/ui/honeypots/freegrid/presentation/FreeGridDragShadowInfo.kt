package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.drag.DragShadowInfo
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.sdk.DragItem

internal class FreeGridDragShadowInfo(
    override val diffPoint: Point,
    private val view: View,
    dragItems: List<DragItem>,
    private val adapter: FreeGridFastRecyclerViewAdapter,
) : DragShadowInfo {
    override val style: DragShadowInfo.Style
        get() = if (view is IconView || view is SpannableView) {
            DragShadowInfo.Style.FREE_GRID
        } else {
            DragShadowInfo.Style.DEFAULT
        }
    override val isMultiSelect
        get() = adapter.viewModel.isMultiSelectMode.value?.visibility ?: false
    override val badgeUpdater: (Canvas, Int) -> Unit = BadgeUpdater(view)
    /**
     * Keeps at most five images, and non-IconView items give null entries. Eight items give five
     * images, three give three.
     */
    override val images = dragItems.map { it.view }.map { (it as? IconView)?.icon }.subList(0, minOf(5, dragItems.size))
    /**
     * Zero when the view is not an IconView or has no item style.
     */
    override val imageSize: Int = (view as? IconView)?.itemStyle?.itemSize ?: 0
}
