/*
 * Base for layout helpers that turn resource values into pixel sizes, truncated to Int except in
 * getFloatValue. Fractions are scaled by baseValue, and pbase is 1, so a 25% fraction with
 * baseValue 400 gives 100.
 */
package com.cyrerel.ui.common

import android.content.Context

import androidx.annotation.DimenRes
import androidx.annotation.FractionRes

abstract class LayoutInfo(val context: Context) {

    protected fun getValue(@FractionRes resId: Int, baseValue: Int) =
        context.resources.getFraction(resId, baseValue, 1).toInt()

    protected fun getValue(@DimenRes resId: Int) =
        context.resources.getDimension(resId).toInt()

    protected fun getFloatValue(@FractionRes resId: Int, baseValue: Int) =
        context.resources.getFraction(resId, baseValue, 1)
}
