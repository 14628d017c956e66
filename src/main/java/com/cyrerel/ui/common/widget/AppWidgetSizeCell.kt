/*
 * Each size class maps to a fixed column-by-row span, independent of the grid and of the context,
 * for example 2x2 for Medium and 4x6 for ExtraLargeLong.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.util.Size
import androidx.glance.oneui.common.AppWidgetSize

/**
 * The cell span (columns x rows) a widget of this size class takes on the home grid: the
 * one-, two- and four-column classes of the glance size policy. Unknown or combined sizes give 0x0.
 */
fun AppWidgetSize.toCell(context: Context): Size = when (this) {
    AppWidgetSize.Tiny -> Size(1, 1)
    AppWidgetSize.Small -> Size(2, 1)
    AppWidgetSize.Medium -> Size(2, 2)
    AppWidgetSize.WideSmall -> Size(4, 1)
    AppWidgetSize.Large -> Size(4, 2)
    AppWidgetSize.ExtraLarge -> Size(4, 4)
    AppWidgetSize.ExtraLargeLong -> Size(4, 6)
    else -> Size(0, 0)
}
