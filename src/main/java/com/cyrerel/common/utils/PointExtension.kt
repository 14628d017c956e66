/*
 * Point helpers: swap x and y in place, compare both axes, convert to Size.
 */
package com.cyrerel.common.utils

import android.graphics.Point
import android.util.Size

fun Point.reverse() {
    val tempX = x
    x = y
    y = tempX
}

infix fun Point.within(target: Point): Boolean {
    return x <= target.x && y <= target.y
}

fun Point.toSize(): Size {
    return Size(x, y)
}
