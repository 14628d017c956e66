package com.samsung.android.app.fentavex.v2.ui.syrevel

import android.content.res.Resources
import android.util.TypedValue

/**
 * Truncates rather than rounds: 10 dp at density 2.625 gives 26 px.
 */
fun Int.dpToPx(): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics).toInt()
}
