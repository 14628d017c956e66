/*
 * Exposes three shared interpolators: a linear one, a cubic Bezier path curve, and a deceleration
 * with factor 3, stronger than the default factor of 1.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation.utils

import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

object StackedWidgetAnimUtil {
    val LINEAR_INTERPOLATOR = LinearInterpolator()
    val EASING_INTERPOLATOR = PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f)
    val DEACCEL_3_INTERPOLATOR = DecelerateInterpolator(3f)
}
