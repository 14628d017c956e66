/*
 * Holds fixed animation settings as singleton objects of a sealed class, so callers pick one by
 * type and read its curve, timing and value range without building anything.
 */
package com.cyrerel.common.data.drag

import android.view.animation.PathInterpolator

sealed class DragVIProvider {
    /**
     * Defaults for any object that does not override them: no interpolator, zero duration and
     * delay, and a 0 to 0 value range.
     */
    open val interpolator: PathInterpolator? = null
    open val duration: Long = 0L
    open val startDelay: Long = 0L
    open val fromValueF = 0f
    open val toValueF = 0f

    object DragTransition : DragVIProvider() {
        override val interpolator =
            PathInterpolator(0.64f, 0.00f, 0.67f, 1.00f)
        override val duration = 317L
    }

    object DragScaleUp : DragVIProvider() {
        override val interpolator =
            PathInterpolator(0.16f, 0.00f, 0.4f, 1.00f)
        override val duration = 183L
        override val fromValueF = 0.8f
        override val toValueF = 1f
    }

    object DragScaleDown : DragVIProvider() {
        override val interpolator =
            PathInterpolator(0.6f, 0.00f, 0.4f, 1.00f)
        override val duration = 267L
        /**
         * Only the scale-down waits before starting; the other objects keep the inherited zero
         * delay.
         */
        override val startDelay = 200L
        override val fromValueF = 1f
        override val toValueF = 0.8f
    }
}
