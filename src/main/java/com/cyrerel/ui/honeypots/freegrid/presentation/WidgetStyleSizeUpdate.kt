/*
 * Derives a widget's pixel size from the layout's item style, then passes it to the layout's size
 * utility with the grid and cell layout sizes to refresh the widget's size ranges.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.graphics.Point
import android.util.Size
import androidx.glance.oneui.common.AppWidgetSize
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.common.widget.WidgetCondition

internal fun updateWidgetStyleSizeRanges(
    layout: FreeGridCellLayout,
    widgetSpanX: Int,
    widgetSpanY: Int,
    id: Int,
    context: Context,
    span: Point,
    forceOptionUpdate: Boolean,
    widgetCondition: WidgetCondition,
    spannableView: SpannableWidgetView,
) {
    // The style is built from widgetSpanX and widgetSpanY, while the call below passes span.x and
    // span.y, so the two spans can differ.
    val spannableItemStyle = layout.viewModel.itemLayoutStyle.createSpannableItemStyle(
        Point(widgetSpanX, widgetSpanY),
        1f
    )

    // The seventh parameter is left at its default value
    layout.widgetSizeUtil.updateWidgetSizeRanges(
        id,
        context,
        span.x,
        span.y,
        layout.gridSize,
        forceOptionUpdate,
        workspaceScreenSize = layout.cellLayoutSize,
        widgetCondition = widgetCondition,
        sizeFlags = spannableView.sizeFlags.toInt(),
        widgetSizePx = Size(spannableItemStyle.size.width, spannableItemStyle.size.height)
    )
}
