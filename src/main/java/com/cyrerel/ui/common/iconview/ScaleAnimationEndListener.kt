/*
 * Finishes a drawable scale animation. When the animator ends, it runs the optional callback,
 * fixes the property at the last scale and clears its animation.
 */
package com.cyrerel.ui.common.iconview

import android.animation.Animator
import com.cyrerel.common.iconview.IconView

@Suppress("RestrictedApi")
class ScaleAnimationEndListener (private val endCallback: (() -> Unit)?,
                                 private val target: IconView.DrawableProperty,
                                 private val scales: FloatArray,
                                 private val iconView: IconViewImpl) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        endCallback?.invoke()
        // The property settles on the final keyframe. For example, scales [1f, 1.3f, 1f] leaves
        // 1f. An empty array throws here.
        target.scale = scales[scales.size - 1]
        target.animation = null
        // Redraws so the settled scale appears.
        iconView.invalidate()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

}
