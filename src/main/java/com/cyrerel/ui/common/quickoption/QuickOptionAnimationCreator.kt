/*
 * Builds AnimatorSets that show or hide a popup view by fading its alpha and scaling it uniformly
 * at the same time. Opening runs alpha from 0 to 1 over 200 ms linearly, alongside scale from 0.8
 * to 1 over 350 ms on an easing curve. Closing runs alpha to 0 and scale to 0.8, both over 200 ms
 * linearly. Each call returns a new, unstarted set, so the caller starts it and attaches any
 * listeners.
 */
package com.cyrerel.ui.common.quickoption

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.FloatProperty
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import com.android.wm.shell.animation.Interpolators

object QuickOptionAnimationCreator {

    @Suppress("IntroduceConst")
    private val INITIAL_ALPHA = 0.0f

    private const val INITIAL_SCALE = 0.8f
    private const val POPUP_ALPHA_ANIM_DURATION_MS = 200
    private const val POPUP_SCALE_OPEN_ANIM_DURATION_MS = 350
    private const val POPUP_SCALE_CLOSE_ANIM_DURATION_MS = 200

    /**
     * This cubic curve with control points (0.22, 0.25) and (0, 1) rises quickly and then settles
     * slowly toward the final scale.
     */
    private val SCALE_ANIM_INTERPOLATOR: Interpolator = PathInterpolator(
        0.22f, 0.25f, 0.0f, 1.0f
    )
    /**
     * One property drives both scaleX and scaleY so the view scales uniformly; get reads only
     * scaleX and relies on both axes staying equal.
     */
    private val SCALE_PROPERTY = object : FloatProperty<View>("scale") {
        override fun get(view: View): Float {
            return view.scaleX
        }

        override fun setValue(view: View, scale: Float) {
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    fun createOpenAnimation(target: View): AnimatorSet {
        return createAnimationSet(createOpenAlphaAnimation(target), createOpenScaleAnimation(target))
    }

    private fun createAnimationSet(alphaAnimation: ObjectAnimator, scaleAnimation: ObjectAnimator): AnimatorSet {
        // playTogether starts both animators at once, so the set ends with the longer one, which
        // is 350 ms when opening.
        return AnimatorSet().apply { playTogether(*arrayOf(alphaAnimation, scaleAnimation)) }
    }

    private fun createOpenScaleAnimation(target: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, SCALE_PROPERTY, *floatArrayOf(INITIAL_SCALE, 1.0f)).apply {
            setDuration(
                POPUP_SCALE_OPEN_ANIM_DURATION_MS.toLong()
            )
            interpolator = SCALE_ANIM_INTERPOLATOR
        }
    }

    private fun createOpenAlphaAnimation(target: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, View.ALPHA, *floatArrayOf(INITIAL_ALPHA, 1.0f)).apply {
            duration = POPUP_ALPHA_ANIM_DURATION_MS.toLong()
            interpolator = Interpolators.LINEAR
        }
    }

    fun createCloseAnimation(target: View): AnimatorSet {
        return createAnimationSet(
                createCloseAlphaAnimation(target), createCloseScaleAnimation(target))
    }

    private fun createCloseScaleAnimation(target: View): ObjectAnimator {
        // Given a single value, ObjectAnimator animates from the property's current value to it,
        // so closing starts wherever the view is, even partway through opening.
        return ObjectAnimator.ofFloat(target, SCALE_PROPERTY, *floatArrayOf(INITIAL_SCALE)).apply {
            duration = POPUP_SCALE_CLOSE_ANIM_DURATION_MS.toLong()
            interpolator = Interpolators.LINEAR
        }
    }

    private fun createCloseAlphaAnimation(target: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, View.ALPHA, *floatArrayOf(INITIAL_ALPHA)).apply {
            duration = POPUP_ALPHA_ANIM_DURATION_MS.toLong()
            interpolator = Interpolators.LINEAR
        }
    }
}
