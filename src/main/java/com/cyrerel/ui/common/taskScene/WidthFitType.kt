/*
 * Gets a width-flagged fit size at compareRatio, then moves it to srcBound's origin plus the
 * offset chosen by startPosition.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF

object WidthFitType : FitType() {
    override fun getFitBounds(
        srcBound: RectF,
        compareRatio: Float,
        comparator: () -> Boolean,
        scale: Float,
        startPosition: Int
    ): RectF {
        val fitSize =
            srcBound.getFitSize(true, compareRatio)
        val startOffset =
            startPosition.getStartOffset(srcBound, fitSize)
        fitSize.offset(
            srcBound.left + startOffset.x,
            srcBound.top + startOffset.y
        )
        return fitSize

    }
}
