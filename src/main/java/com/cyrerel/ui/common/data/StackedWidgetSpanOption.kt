/*
 * Pairs a stacked widget's span for portrait and for landscape as two Point values.
 */
package com.cyrerel.ui.common.data

import android.graphics.Point

data class StackedWidgetSpanOption(
    val portSpan: Point,
    val landSpan: Point
)
