/*
 * Builds a new TouchPointRecorder on each call, each with two new PointF values at the origin.
 */
package com.cyrerel.ui.common

import android.graphics.PointF

internal object FastRecyclerViewPrimaryTouchRecorder : () -> TouchPointRecorder {
    override fun invoke(): TouchPointRecorder {
        return TouchPointRecorder(PointF(), PointF())
    }
}
