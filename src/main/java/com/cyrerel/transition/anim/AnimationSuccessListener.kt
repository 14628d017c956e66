/*
 * Calls onAnimationSuccess only when an animation ends without being canceled. Android delivers
 * onAnimationEnd even after onAnimationCancel, so the flag filters out that case.
 */
package com.cyrerel.transition.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

abstract class AnimationSuccessListener : AnimatorListenerAdapter() {
    private var animationCanceled = false

    override fun onAnimationCancel(animation: Animator) {
        animationCanceled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!animationCanceled) {
            onAnimationSuccess(animation)
        }
    }

    abstract fun onAnimationSuccess(animator: Animator)
}
