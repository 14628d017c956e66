/*
 * Holds the inputs for one floating window animation: start and end rects, crop rect, corner
 * radii, alphas, rotations, direction and mode flags, and optional callbacks.
 */
package com.cyrerel.transition.anim.floating

import android.animation.AnimatorSet
import android.graphics.RectF

data class FloatingInputData(
    var animatorSet: AnimatorSet = AnimatorSet(),
    val startRect: RectF,
    val endRect: RectF,
    var cropRect: RectF = RectF(),
    var startCornerRadius: Float = fullCornerRadius(),
    var endCornerRadius: Float = fullCornerRadius(),
    val isForward: Boolean = true,
    var startWindowAlpha: Float = 0f,
    var fgAlpha: Float = 1f,
    val needTopWindowOnly: Boolean = false,
    val isTranslucent: Boolean = false,
    val isMultiTargets: Boolean = false,
    val catchRunnable: Runnable? = null,
    var endRunnable: Runnable? = null,
    val startRotation: Float = 0f,
    val endRotation: Float = 0f
)
