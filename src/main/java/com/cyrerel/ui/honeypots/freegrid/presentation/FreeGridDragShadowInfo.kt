package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.drag.DragShadowInfo
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.sdk.DragItem

internal class FreeGridDragShadowInfo(
    override val diffPoint: Point?,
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
    override fun isMultiSelect() = adapter.viewModel.isMultiSelectMode.value?.visibility ?: false
    override val badgeUpdater: (Canvas, Int) -> Unit = BadgeUpdater(view)
    /**
     * Keeps the icons of at most the first five items; non-IconView items and icon-less views give
     * none. Eight icon items give five images, three give three.
     */
    override val images = dragItems.take(5).mapNotNull { (it.view as? IconView)?.icon }
    /**
     * Zero when the view is not an IconView or has no item style.
     */
    override val imageSize: Int = (view as? IconView)?.itemStyle?.itemSize ?: 0
}
