/*
 * Small graphics helpers for replacing a color's alpha, measuring how many pixels a Region covers,
 * and resolving a color from a theme attribute.
 */
package com.cyrerel.transition.utils

import android.content.Context
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import kotlin.math.max
import kotlin.math.min

object GraphicsUtils {
    @ColorInt
    fun getColorAlphaBound(color: Int, alpha : Int) : Int {
        // Alpha is clamped to 0..255 and then replaces the top byte. For example, color 0x80123456
        // with alpha 64 gives 0x40123456, and an alpha of 300 becomes 0xFF.
        return ((max(min(alpha, 255), 0) shl 24) or (color and 0x00ffffff))
    }

    fun getArea(r: Region): Int {
        val iterator = RegionIterator(r)
        var area = 0
        val rect = Rect()
        // The iterator breaks the region into disjoint rectangles, so their areas add up to the
        // region's area. For example, rectangles of 10x5 and 4x4 give 66.
        while (iterator.next(rect)) {
            area += rect.width() * rect.height()
        }
        return area
    }

    fun getAttrColor(context: Context, @AttrRes attr: Int): Int {
        // use recycles the TypedArray; if the attribute is unresolved, the result is 0.
        context.obtainStyledAttributes(intArrayOf(attr)).use {
            return it.getColor(0, 0)
        }
    }
}
