/*
 * Holds a widget's minimum and maximum resize sizes and its default size.
 */
package com.cyrerel.ui.common.widget

import android.util.Size

data class WidgetSizeRanges(
    val minResize: Size,
    val maxResize: Size,
    val defaultSize: Size
)
