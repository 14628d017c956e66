package com.cyrerel.ui.common.widget

import android.graphics.Point

/** A widget's cell span on a grid, with the smallest and largest span it may be resized to. */
data class SpanValues(val span: Point, val minSpan: Point, val maxSpan: Point)
