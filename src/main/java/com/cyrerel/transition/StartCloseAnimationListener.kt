/*
 * Animator listener that acts only on start. It builds gesture closing info from the home-entering
 * app targets. It disables the manager's edge back gesture, first creating one on the root view if
 * none exists. It then stores the new info on the manager. The other three callbacks do nothing.
 */
package com.cyrerel.transition

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import android.app.WindowConfiguration
import android.view.View

import com.cyrerel.sdk.source.entity.HomeEntering
import com.cyrerel.transition.delegate.ShellAnimationDelegate

class StartCloseAnimationListener(
    private val homeEnteringData: HomeEntering,
    private val manager: ShellTransitionManager,
    private val delegate: ShellAnimationDelegate,
    private val animatorSet: AnimatorSet,
    private val root: View,
): AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        val apps = homeEnteringData.targets.apps
        // Split screen means the first app target is in multi-window mode, and an empty target
        // list counts as not split.
        val isSplitScreen = apps.isNotEmpty() &&
                apps.first().windowConfiguration.windowingMode ==
                WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW
        val gestureClosingInfo = manager.GestureClosingInfo(
            endCallback = homeEnteringData.endCallback,
            delegate = delegate,
            animator = animatorSet,
            enableGesture = !isSplitScreen && apps.size > 1,
            isSplitScreen = isSplitScreen,
            isTranslucent = apps.firstOrNull()?.isTranslucent ?: false
        )
        if (manager.edgeBackGesture != null) {
            manager.edgeBackGesture?.disable()
        } else {
            manager.edgeBackGesture = manager.EdgeBackGesture(root)
                .also { it.disable() }
        }
        manager.gestureClosingInfo = gestureClosingInfo
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
