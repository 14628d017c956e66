/*
 * Gives implementing views a shrink-and-fade removal animation. getRemoveAnimation builds an
 * AnimatorSet that plays the X scale, Y scale and alpha animations together, each running from 1
 * to 0 over 450 ms. The set is returned unstarted, so the caller must start it. The optional
 * endCallback runs from an end listener.
 */
package com.cyrerel.common.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

interface SupportRemoveAnimation : LogTag {

    fun getRemoveAnimation(endCallback: (() -> Unit)? = null): AnimatorSet {
        // The receiver is cast to View, so an implementer that is not a View fails here with a
        // ClassCastException.
        return (this as View).createScaleAndAlphaAnim(1f, 0f, 1f, 0f, endCallback)
    }

    private fun View.createScaleAndAlphaAnim(initScale: Float, finalScale: Float,
                                             initAlpha: Float, finalAlpha: Float,
                                             endCallback: (() -> Unit)?): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(this, View.SCALE_X, initScale, finalScale),
            ObjectAnimator.ofFloat(this, View.SCALE_Y, initScale, finalScale),
            ObjectAnimator.ofFloat(this, View.ALPHA, initAlpha, finalAlpha)
        )
        animatorSet.duration = APPEARANCE_ANIMATION_DURATION_MS
        // The pivot is taken from the current size when the animation is created. On a view that
        // has not been laid out yet, width and height are 0, so it shrinks toward its top-left
        // corner.
        pivotX = width / 2f
        pivotY = height / 2f
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                info("createScaleAndAlphaAnim start - view=${this@createScaleAndAlphaAnim}")
            }
            override fun onAnimationCancel(p0: Animator) { }
            override fun onAnimationEnd(p0: Animator) { }
            override fun onAnimationRepeat(p0: Animator) { }
        })
        // onAnimationEnd also fires after the set is cancelled, so endCallback runs for a
        // cancelled removal as well.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator) {
                info("createScaleAndAlphaAnim end - view=${this@createScaleAndAlphaAnim}")
                endCallback?.invoke()
            }
            override fun onAnimationCancel(p0: Animator) { }
            override fun onAnimationRepeat(p0: Animator) { }
            override fun onAnimationStart(p0: Animator) { }
        })
        return animatorSet
    }

    companion object {
        const val APPEARANCE_ANIMATION_DURATION_MS = 450L
    }
}
