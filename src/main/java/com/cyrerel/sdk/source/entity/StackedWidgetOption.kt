/*
 * Holds a stacked widget's span and rank, with a style factory that returns null by default.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Point

data class StackedWidgetOption(
    val span: Point,
    val rank: Int,
    val spannableStyle: (Int, Point, Point, Point, Boolean, Boolean) -> SpannableStyle? =
        {_, _, _, _, _, _ -> null},
)
