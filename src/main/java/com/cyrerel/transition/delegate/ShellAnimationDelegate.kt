package com.cyrerel.transition.delegate

import android.animation.AnimatorSet
import android.content.ComponentName
import android.os.UserHandle
import android.util.Log
import android.view.RemoteAnimationTarget
import android.view.View
import android.window.PictureInPictureSurfaceTransaction
import com.android.systemui.animation.RemoteAnimationDelegate
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.sdk.source.entity.HomeEntering
import com.cyrerel.sdk.transition.AnimatableIconView
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.transition.anim.AnimationResult
import com.cyrerel.transition.utils.RunnableList
import java.util.LinkedHashMap

interface ShellAnimationDelegate: RemoteAnimationDelegate<AnimationResult> {
    /**
     * The default does nothing and never invokes callback, so an implementation that leaves this
     * unoverridden gives the caller no AnimationResult.
     */
    override fun onAnimationStart(
        transit: Int,
        apps: Array<RemoteAnimationTarget>?,
        wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?,
        callback: AnimationResult?
    ) {}

    override fun onAnimationCancelled() {}

    /**
     * Null is the default when an implementation has no component to report.
     */
    fun getComponentName(): ComponentName? { return null }

    /**
     * Get PIP animation.
     *
     * @param transitionInfo Transition info.
     */
    fun getPipAnimator(transitionInfo: Map<String, Any>): AnimatorSet? { return null }

    fun getPipTransaction(): PictureInPictureSurfaceTransaction? { return null }

    /**
     * Returns the launch id, or -1 if there is none.
     */
    fun getLaunchId(): Int { return -1 }

    fun transferAnimation() {}

    /**
     * The default ignores backStartCallback, so it never runs unless an implementation calls it.
     */
    fun startPredictiveBackAnimation(backStartCallback: () -> Unit = {}) {}

    fun finishRemoteAnimation() {}

    /**
     * Play launch animation.
     *
     */
    fun playAppLaunchForward() {}

    /**
     * Play close animation.
     *
     * @param isSpring The close animation style.
     */
    fun playAppLaunchReverse(isSpring: Boolean = false) {}

    fun isPairAppTransition(): Boolean { return false }

    fun mergeCallback(){
        // The default only logs; nothing is merged unless an implementation overrides this.
        Log.i("ShellAnimationDelegate", "mergeCallback called!")
    }

    /**
     * Play another app open animation.
     *
     * @param info [ShellTransition.Info] to receive the currently visible target/icon information.
     */
    fun playAnotherAppLaunch(
        info: ShellTransition.Info,
        remoteTargets: TransitionTargets? = null,
        reusingTarget: Boolean = false,
        finishCallback: () -> Unit = {}
    ) {}

    fun playTransferCallback(){}

    /**
     * Get close animator.
     */
    fun getCloseAnimator(
        homeEnterData: HomeEntering,
        isHomeGesture: Boolean = true
    ): AnimatorSet? { return null }

    /**
     * Destroy the animation delegate.
     */
    fun destroy() {}

    /**
     * Set animation info.
     *
     * @param info Animation info.
     */
    fun setInfo(
        info: ShellTransition.Info,
        taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>? = null,
        endCallback: RunnableList? = null
    ) {}

    fun cancelAnimation() {}

    /**
     * The default returns false for every input, including a null componentName.
     */
    fun isLaunchRelatedActivity(componentName: ComponentName?, userHandle: UserHandle): Boolean {
        return false
    }

    /**
     * Folder icons and badged icons keep their current drawable.
     */
    fun shouldUseCurrentDrawable(view: View?): Boolean {
        // FolderIconView is tested first, so a folder view returns true without reaching the badge
        // check; any other view that is not an AnimatableIconView returns false.
        return when (view) {
            is FolderIconView -> true
            is AnimatableIconView -> {
                view.isBadgedIcon
            }
            else -> false
        }
    }

    /**
     * The default reports false in both positions for every cookie value.
     */
    fun checkCookie(launchCookie: Int): Pair<Boolean, Boolean> = Pair(false, false)
}
