/*
 * Declares two touch-position checks for an implementer; the companion gives 0 and 1 as direction
 * values.
 */
package com.cyrerel.ui.common.touch

import android.graphics.PointF

interface TouchIntercept {
    fun canTouchToMinusOnePage(touchPosition: PointF?): Boolean
    fun touchInWidget(direction: Int, touchPosition: PointF?): Boolean

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
    }
}
