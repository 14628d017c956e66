/*
 * Shared interpolator instances, plus two transition interpolators that squeeze a linear ramp into
 * part of the timeline: enter waits and then ramps, exit ramps and then holds.
 */
package com.cyrerel.ui.common.util

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

class InterpolatorUtil {

    companion object {
        val ACCEL_2_INTERPOLATOR = AccelerateInterpolator(2f)
        val DEACCEL_2_INTERPOLATOR = DecelerateInterpolator(2f)
        val LINEAR_INTERPOLATOR = LinearInterpolator()
    }

    class EnterTransitionInterpolator : Interpolator {

        private val timeDiver = 0.33f
        private val interpolator: Interpolator = LinearInterpolator()

        override fun getInterpolation(t: Float): Float {
            return if (t < timeDiver) {
                0f
            } else {
                // Remaps [0.33, 1] onto [0, 1]; for example, t = 0.665 gives 0.335 / 0.67 = 0.5,
                // so the enter curve is halfway at about two thirds of the duration.
                val progress = (t - timeDiver) / (1 - timeDiver)
                interpolator.getInterpolation(progress)
            }
        }
    }

    class ExitTransitionInterpolator : Interpolator {

        private val timeDiver = 0.4f
        private val interpolator: Interpolator = LinearInterpolator()

        override fun getInterpolation(t: Float): Float {
            return if (t < timeDiver) {
                // For example, t = 0.2 gives 0.2 / 0.4 = 0.5, and from t = 0.4 onward the value
                // stays at 1.
                val progress = t / timeDiver
                interpolator.getInterpolation(progress)
            } else {
                1f
            }
        }
    }
}
