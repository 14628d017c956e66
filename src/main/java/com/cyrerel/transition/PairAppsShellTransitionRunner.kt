/*
 * Runs the remote shell transition that launches a pair of split apps from a view on screen.
 * setInfo has to be called before startAnimation, because the composition reads targetView, icon
 * and rootView. startAnimation stores the params and a runnable that reports completion to the
 * shell, then composes the animation on the main dispatcher. Composition wraps the app and non-app
 * targets and starts a floating animation from the target view with jank instrumentation. Unless
 * every app target is translucent, it also animates the screen contents and, optionally, the
 * wallpaper. The finish runnable runs at most once, through the floating player's end callback.
 * Merge, take-over and consumed callbacks only log or do nothing.
 */
package com.cyrerel.transition

import android.app.stagePosition
import android.animation.Animator
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.os.RemoteException
import android.view.SurfaceControl
import android.view.View
import android.view.ViewGroup
import android.window.IRemoteTransition
import android.window.IRemoteTransitionFinishedCallback
import android.window.TransitionInfo
import android.window.WindowAnimationState

import com.android.systemui.animation.RemoteAnimationTargetCompat
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.performance.JankWrapper
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.anim.ContentsAnimator
import com.cyrerel.transition.anim.WallpaperAnimator
import com.cyrerel.transition.anim.floating.FloatingAnimator
import com.cyrerel.transition.anim.floating.SetupData
import com.cyrerel.transition.anim.floating.areAllTargetsTranslucent
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.remote.RemoteAnimationTargets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PairAppsShellTransitionRunner(
    private val scope: CoroutineScope,
    private val appTransitionParams: AppTransitionParams,
    private val screenMgr: HoneyScreenManager,
    transitions: Map<String, BaseAppTransition>,
) : IRemoteTransition.Stub(),  LogTag {

    override val TAG: String = "PairAppsShellTransitionRunner"

    /**
     * Map delegation looks up the property name, so transitions must hold the keys
     * floatingAnimator, contentsAnimator and wallpaperAnimator. A missing key throws
     * NoSuchElementException on first access.
     */
    private val floatingAnimator: FloatingAnimator by transitions
    private val contentsAnimator: ContentsAnimator by transitions
    private val wallpaperAnimator: WallpaperAnimator by transitions

    /**
     * Set only by setInfo; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var targetView: View
    private lateinit var rootView: ViewGroup
    private var icon: Drawable? = null

    private var appPlayer:FloatingAnimator.Player? = null
    private lateinit var transitionParams: AppTransitionParams.TransitionParams
    /**
     * Holds the shell's finish call until the floating player ends; null means it has already been
     * reported or no transition has started.
     */
    private var endRunnable: Runnable? = null

    override fun startAnimation(
        token: IBinder?,
        info: TransitionInfo?,
        t: SurfaceControl.Transaction?,
        finishCallback: IRemoteTransitionFinishedCallback?
    ) {
        // Read once per transition and used below for the contents duration and the wallpaper
        // flag.
        transitionParams = appTransitionParams.params
        endRunnable = Runnable {
            try {
                finishCallback?.onTransitionFinished(null, null)
            } catch (e: RemoteException) {
                error("Failed to call transition finished callback: ${e.message}")
            }
        }

        // View and animator work runs on the main thread. A null info or transaction throws inside
        // the coroutine, not in this binder call.
        scope.launch(Dispatchers.Main) {
            composePairAppsLaunchAnimator(info!!, t!!)
        }
    }

    private fun composePairAppsLaunchAnimator(transitionInfo: TransitionInfo, t: SurfaceControl.Transaction) {
        val targetCompats =
            RemoteAnimationTargetCompat.wrapApps(transitionInfo, t, null)
        targetCompats.let { targets ->
            // order the app targets by their split stage position
            if (targets.size > 1){
                // sortBy is stable and ascending, so targets at positions 1 and 0 become 0, 1, and
                // equal positions keep their wrapped order.
                targets.sortBy { it.windowConfiguration.stagePosition }
            }
            //wallpaper
            val nonApps =
                RemoteAnimationTargetCompat.wrapNonApps(transitionInfo, true, t, null)
            val nonAppsAll =
                RemoteAnimationTargetCompat.wrapNonApps(transitionInfo, false, t, null)

            val player = floatingAnimator.get()
            info("playFloatingIconAnim, appPlayer: ${player.hashCode()}")
            // The shell's start transaction is applied before the floating animation is set up and
            // started.
            t.apply()
            appPlayer = player

            val remoteTargets = RemoteAnimationTargets().build(targets, 0, nonApps, nonAppsAll)
            val setupPlayer = player.setup(
                SetupData(
                    screen = rootView,
                    target = targetView,
                    originalDrawable = icon,
                    remoteTargets = remoteTargets,
                    transitionEndRunnable = Runnable {
                        // Clearing the runnable after running it means a second end callback
                        // cannot report the transition finished again.
                        endRunnable?.run()
                        endRunnable = null
                        appPlayer = null
                    }
                )
            )

            val d = player.buildInputData()
            // The player's animator set is tracked as a pair-app launch CUJ tied to rootView.
            JankWrapper.addCujInstrumentation(
                d.animatorSet as Animator,
                JankWrapper.CUJ.PAIR_APP_LAUNCH_FROM_WORKSPACE,
                view = rootView
            )
            setupPlayer.start(data = d)

            val isAllSemiTranslucent = areAllTargetsTranslucent(targets)
            // When all app targets are translucent, the contents and wallpaper animations are
            // skipped and only the floating animation runs.
            if (isAllSemiTranslucent) {
                return
            }
            contentsAnimator.create(
                screenMgr = screenMgr,
                type = ContentsAnimation.Type.AppLaunch,
                duration = transitionParams.CONTENT_OPEN_DURATION_MS
            ).start()
            if (transitionParams.wallpaperScaleAnimEnabled) {
                val r = Rect()
                // The root's visible rect in its own coordinates is used as the starting bounds
                // for the wallpaper open animation.
                rootView.getLocalVisibleRect(r)
                wallpaperAnimator.openStart(r)
            }
        }
    }

    /**
     * Merge requests are only logged; the merge finish callback is never called.
     */
    override fun mergeAnimation(
        transition: IBinder?,
        info: TransitionInfo?,
        t: SurfaceControl.Transaction?,
        mergeTarget: IBinder?,
        finishCallback: IRemoteTransitionFinishedCallback?
    ) {
        info("mergeAnimation")
    }

    override fun takeOverAnimation(
        transition: IBinder,
        info: TransitionInfo,
        t: SurfaceControl.Transaction,
        finishCallback: IRemoteTransitionFinishedCallback,
        states: Array<out WindowAnimationState>
    ) {

    }

    override fun onTransitionConsumed(transition: IBinder?, aborted: Boolean) {

    }

    fun setInfo(info: ShellTransition.Info) {
        this.targetView = info.targetView
        this.icon = info.icon
        // The target's root view is cast to ViewGroup, so a root that is not a ViewGroup throws
        // ClassCastException here.
        this.rootView = info.targetView.rootView as ViewGroup
    }
}
