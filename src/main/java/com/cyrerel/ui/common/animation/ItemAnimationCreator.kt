/*
 * Builds the paired scale-and-fade animation that makes a view grow in or shrink out. One call
 * returns an AnimationSet holding a ScaleAnimation and an AlphaAnimation, both with the same 450
 * ms duration and curve, so the two run together once the caller starts the set on a view.
 */
package com.cyrerel.ui.common.animation

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.PathInterpolator
import android.view.animation.ScaleAnimation

object ItemAnimationCreator {

    private const val ANI_DURATION_ITEM_REMOVE = 450L

    private fun aniInterpolatorItemRemove() = PathInterpolator(0.22f, 0.25f, 0f, 1f)

    /**
     * The default pivots are the centre of the view as currently scaled, in absolute pixels; a 200
     * px wide view with scaleX 0.5 gets pivotX 50.
     */
    fun createItemAnimation(
        targetView: View,
        isRemoveAnim: Boolean,
        pivotX: Float = (targetView.width * targetView.scaleX) / 2f,
        pivotY: Float = (targetView.height * targetView.scaleY) / 2f
    ): AnimationSet {
        // Removal runs size and opacity from 1 to 0 and insertion runs them from 0 to 1, so the
        // two cases mirror each other.
        val startValue = if (isRemoveAnim) 1.0f else 0.0f
        val endValue = if (isRemoveAnim) 0.0f else 1.0f

        val scaleAnimation = ScaleAnimation(
            startValue, endValue, startValue, endValue,
            pivotX, pivotY
        )
        scaleAnimation.duration = ANI_DURATION_ITEM_REMOVE
        scaleAnimation.interpolator = aniInterpolatorItemRemove()

        val alphaAnimation = AlphaAnimation(startValue, endValue)
        alphaAnimation.duration = ANI_DURATION_ITEM_REMOVE
        alphaAnimation.interpolator = aniInterpolatorItemRemove()

        // Passing false lets each child keep its own interpolator instead of the set imposing one.
        return AnimationSet(false).apply {
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
        }
    }
}
