/*
 * Reads a resource value, following references, and returns its raw data interpreted as a float.
 */
package com.cyrerel.sdk

import android.content.res.Resources
import android.util.TypedValue

internal fun getFloatTypeValue(res: Resources, resId: Int): Float {
    val typedValue = TypedValue()
    res.getValue(resId, typedValue, true)
    return typedValue.float
}
