/*
 * Maps startPosition to a corner offset: 1 is top-right, 2 bottom-right, 3 bottom-left, anything
 * else top-left.
 */
@file:JvmName("FitTypeKt")

package com.cyrerel.ui.common.taskScene

import android.graphics.PointF
import android.graphics.RectF

internal fun Int.getStartOffset(srcBound: RectF, size: RectF): PointF = when (this) {
    1 -> PointF(srcBound.width() - size.width(), 0f)
    2 -> PointF(srcBound.width() - size.width(), srcBound.height() - size.height())
    3 -> PointF(0f, srcBound.height() - size.height())
    else -> PointF(0f, 0f)
}.run {
    // Clamping stops an oversized rectangle from being placed above or left of srcBound.
    apply {
        if (x < 0) x = 0f
        if (y < 0) y = 0f
    }
}
