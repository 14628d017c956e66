/*
 * Fits a rectangle inside srcBound and pins it to the corner chosen by startPosition.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.PointF
import android.graphics.RectF

object AutoFitType : FitType() {
    override fun getFitBounds(
        srcBound: RectF,
        compareRatio: Float,
        comparator: () -> Boolean,
        scale: Float,
        startPosition: Int,
    ): RectF {
        val fitSize = srcBound.getFitSize(comparator(), compareRatio)
        val start: PointF = startPosition.getStartOffset(srcBound, fitSize)
        // Shifts fitSize by srcBound's origin plus the corner offset; scale is not applied here.
        fitSize.offset(
            srcBound.left + start.x,
            srcBound.top + start.y,
        )
        return fitSize
    }
}
