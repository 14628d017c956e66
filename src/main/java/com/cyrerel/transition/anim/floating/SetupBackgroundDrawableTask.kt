/*
 * Builds the icon drawable for the floating animation and reports whether a fake adaptive icon is
 * allowed, returning both as a pair. When adaptive icon animation is enabled in the animator's
 * params, the intent is resolved through LauncherApps for the data's user and the result is passed
 * to getTargetIconDrawable. Otherwise null is passed instead.
 */
package com.cyrerel.transition.anim.floating

import android.content.pm.LauncherApps
import android.graphics.drawable.Drawable
import com.cyrerel.sdk.transition.AnimatableIconView
import com.cyrerel.transition.anim.floating.FloatingAnimator.Player

internal class SetupBackgroundDrawableTask(
    private val animator: FloatingAnimator,
    private val data: SetupData,
    private val player: Player
) : () -> Pair<Drawable?, Boolean> {
    override fun invoke(): Pair<Drawable?, Boolean> {
        val appAdaptiveIconAnimEnabled =
            animator.appTransitionParams.params.appAdaptiveIconAnimEnabled
        val info =
            if (appAdaptiveIconAnimEnabled) {
                animator.context.applicationContext.getSystemService(
                    LauncherApps::class.java
                ).resolveActivity(
                    data.intent!!,
                    data.user
                )
            } else {
                null
            }
        // data.target must be an AnimatableIconView, or the cast throws ClassCastException.
        val targetIcon = getTargetIconDrawable(
            data.target as AnimatableIconView, info, data.originalDrawable,
            player.useCurrentDrawable, appAdaptiveIconAnimEnabled
        )
        // This requires a non-null intent even when adaptive icon animation is off.
        val isFakeAdaptiveAllowed: Boolean =
            player.isFakeAdaptiveAllowed(appAdaptiveIconAnimEnabled, data.intent!!, data.target)
        return Pair<Drawable?, Boolean>(targetIcon, isFakeAdaptiveAllowed)
    }

}
