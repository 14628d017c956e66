/*
 * Runs the launch animation for an app opened from a home-screen widget, and also handles its
 * reversal, replay, cancellation and hand-off. setInfo must run before onAnimationStart, because
 * it stores the launch id, the widget view, its root and the end callbacks. onAnimationStart
 * builds one AnimatorSet holding a dummy animator that pauses itself on start, so the floating
 * player does the visible motion and ends that set through its end runnable. The set is handed to
 * the AnimationResult, and its completion runs the end callbacks and drops the view references.
 * The player and result are shared state that is cleared on end, cancel, transfer or finish.
 */
package com.cyrerel.transition.delegate

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.RemoteAnimationTarget
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.performance.JankWrapper
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.sdk.transition.WidgetContainer
import com.cyrerel.transition.anim.AnimationResult
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.anim.ContentsAnimator
import com.cyrerel.transition.anim.WallpaperAnimator
import com.cyrerel.transition.anim.floating.FloatingAnimator
import com.cyrerel.transition.anim.floating.SetupData
import com.cyrerel.transition.anim.floating.hasWallpaperBackground
import com.cyrerel.transition.anim.floating.translucentBackgroundAllTargets
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.RunnableList
import com.cyrerel.transition.utils.TransitionUtils
import kotlin.properties.Delegates

class AppWidgetLaunchAnimationDelegate(
    private val screenMgr: HoneyScreenManager,
    private val appTransitionParams: AppTransitionParams,
    transitions: Map<String, BaseAppTransition>
) : ShellAnimationDelegate, LogTag {
    override val TAG: String = "AppWidgetLaunchAnimationDelegate"

    private var target: View? = null
    private var rootView: ViewGroup? = null
    /**
     * Each animator is read from the map using the property name as the key, so a missing key
     * fails on first access, not at construction.
     */
    private val contentsAnimator: ContentsAnimator by transitions
    private val wallpaperAnimator: WallpaperAnimator by transitions
    private val floatingAnimator: FloatingAnimator by transitions
    private var taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>? = null
    private var endCallback: RunnableList? = null
    private var animationResult: AnimationResult? = null
    private var appPlayer: FloatingAnimator.Player? = null
    /**
     * Reading id before setInfo assigns it throws IllegalStateException.
     */
    private var id by Delegates.notNull<Int>()

    override fun getLaunchId(): Int {
        return id
    }

    override fun setInfo(
        info: ShellTransition.Info,
        taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>?,
        endCallback: RunnableList?
    ) {
        this.id = info.id
        this.target = info.targetView
        // A hard cast, so a root that is not a ViewGroup throws here.
        this.rootView = info.targetView.rootView as ViewGroup
        this.taskStartParams = taskStartParams
        this.endCallback = endCallback
    }

    override fun onAnimationStart(
        transit: Int,
        apps: Array<RemoteAnimationTarget>?,
        wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?,
        callback: AnimationResult?
    ) {
        info("onAnimationStart")
        this.animationResult = callback

        // Only decides whether the contents open animation runs below.
        val launcherClosing = TransitionUtils.isLauncherClosing(apps)
        val mainAnimatorSet = AnimatorSet()

        composeWidgetLaunchAnimator(
            mainAnimatorSet,
            RemoteAnimationTargets()
                .build(apps, 0, wallpapers, nonApps)
                .apply { this.isReusable = false },
            launcherClosing
        )

        rootView?.let {
            JankWrapper.addCujInstrumentation(
                mainAnimatorSet,
                JankWrapper.CUJ.APP_LAUNCH_FROM_WIDGET,
                it
            )
        }

        // When the result completes the set, the end callbacks run and are destroyed before the
        // view references are cleared.
        callback?.setAnimation(mainAnimatorSet) {
            endCallback?.executeAllAndDestroy()
            destroy()
        }
    }

    override fun destroy() {
        this.target = null
        this.rootView = null
    }

    private fun composeWidgetLaunchAnimator(
        animatorSet: AnimatorSet,
        targetApps: TransitionTargets,
        launcherClosing: Boolean
    ) {
        // Either flag puts the floating animation in translucent mode, but only a translucent
        // target skips the other animations. For example, with no translucent target, a wallpaper
        // background and the launcher closing, the floating and contents animations run but the
        // wallpaper scale does not.
        val hasTranslucentTarget = translucentBackgroundAllTargets(targetApps.apps)
        val hasWallpaperBackground = hasWallpaperBackground(targetApps.apps)

        playFloatingWidgetAnim(
            animatorSet,
            targetApps,
            hasTranslucentTarget || hasWallpaperBackground
        )

        if (hasTranslucentTarget) return

        if (launcherClosing) {
            playContentsAnim()
        }
        if (appTransitionParams.params.wallpaperScaleAnimEnabled && hasWallpaperBackground.not()) {
            playWallpaperAnim()
        }
    }

    private fun playFloatingWidgetAnim(
        animatorSet: AnimatorSet,
        targets: TransitionTargets,
        isTranslucent: Boolean
    ) {
        // With the dummy child the set can start, and the pause on start keeps it from ending by
        // itself. It ends only through end(), called by the player's transitionEndRunnable.
        val dummy = ValueAnimator()
        animatorSet.play(dummy)
        animatorSet.doOnStart { animatorSet.pause() }
        // Added before the root check, so ending the set clears the player and result even when no
        // floating animation was set up.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
            override fun onAnimationEnd(p0: Animator) {
                info("mainAnimatorSet end")
                appPlayer = null
                animationResult = null
            }
            override fun onAnimationCancel(p0: Animator) {}
        })

        // Without a root, appPlayer stays null, so later reverse, forward and cancel calls have no
        // floating part to drive.
        val root = rootView ?: return

        val player = floatingAnimator.get()
        info("playFloatingWidgetAnim, appPlayer: ${player.hashCode()}")
        appPlayer = player
        // The main set ends through transitionEndRunnable, which fires the listener above and the
        // AnimationResult completion.
        player.setup(
            data = SetupData(
                screen = root,
                target = target,
                remoteTargets = targets,
                isTranslucent = isTranslucent,
                transitionId = id,
                transitionEndRunnable = { animatorSet.end() }
            )
        ).start(
            data = player.buildInputData(
                isTranslucent = isTranslucent
            )
        )
    }

    private fun playContentsAnim() {
        contentsAnimator.create(
            screenMgr = screenMgr,
            type = ContentsAnimation.Type.AppLaunch,
            duration = appTransitionParams.params.CONTENT_OPEN_DURATION_MS
        ).start()
    }

    private fun playWallpaperAnim() {
        // The clip is the root's visible area in its own coordinates, and it stays empty if
        // rootView is null.
        val clipRect = Rect()
        rootView?.getLocalVisibleRect(clipRect)
        wallpaperAnimator.openStart(clipRect)
    }

    /**
     * End callbacks run before cancelAnimation ends the player's set and finishes the result.
     */
    override fun onAnimationCancelled() {
        super.onAnimationCancelled()

        endCallback?.executeAllAndDestroy()
        cancelAnimation()
    }

    override fun playAppLaunchReverse(isSpring: Boolean) {
        info("playAppLaunchReverse, appPlayer: ${appPlayer?.hashCode()}")

        // if already reverse -> do nothing
        if (appPlayer?.inputData?.isForward == false) {
            info("already reverse")
            return
        }

        // Targets that are not a WidgetContainer animate without the background alpha handling.
        val widgetContainer = target as? WidgetContainer

        // The start and end listeners are attached in also, before start, so they apply to this
        // reverse run.
        appPlayer?.buildCurrentInputData(
            isForward = false
        )?.also {
            val pipAnimatorSet = it.animatorSet
            pipAnimatorSet.doOnStart {
                // hide the container background immediately
                widgetContainer?.setBackgroundAlpha(0f)
            }
            pipAnimatorSet.doOnEnd {
                // show the container background with alpha animation
                widgetContainer?.animateBackgroundAlpha()
            }
        }?.let {
            appPlayer?.start(it)
        }

        // With no player, null == false is false, so no close contents or wallpaper animation
        // plays. A translucent launch skips them too, matching the open path.
        if (appPlayer?.inputData?.isTranslucent == false) {
            contentsAnimator.create(
                screenMgr = screenMgr,
                type = ContentsAnimation.Type.AppClose,
                duration = appTransitionParams.params.CONTENT_CLOSE_DURATION_MS
            ).start()

            Rect().let {
                rootView?.getLocalVisibleRect(it)
                wallpaperAnimator.closeStart(
                    bounds = it
                )
            }
        }
    }

    override fun playAppLaunchForward() {
        info("playAppLaunchForward, appPlayer: ${appPlayer?.id}")

        // Unlike the reverse path, the contents and wallpaper open animations play here whatever
        // the translucency, and even with no player.
        appPlayer?.buildCurrentInputData(
            isForward = true
        )?.let {
            appPlayer?.start(it)
        }
        contentsAnimator.create(
            screenMgr = screenMgr,
            type = ContentsAnimation.Type.AppLaunch,
            duration = appTransitionParams.params.CONTENT_OPEN_DURATION_MS
        ).start()

        Rect().let {
            rootView?.getLocalVisibleRect(it)
            wallpaperAnimator.openStart(it)
        }
    }

    override fun playAnotherAppLaunch(
        info: ShellTransition.Info,
        remoteTargets: TransitionTargets?,
        reusingTarget: Boolean,
        finishCallback : () -> Unit
    ) {
        info("playAnotherAppLaunch")
        // Completes the current result, then the caller's callback. appPlayer is not cleared here,
        // unlike in finish.
        animationResult?.onAnimationFinished()
        finishCallback()
    }

    override fun playTransferCallback() {
        info("playTransferCallback")
    }

    override fun transferAnimation() {
        info("transferAnimation")
        // Only completes the result. The floating animation is not ended here.
        finish()
    }

    override fun cancelAnimation() {
        info("cancelAnimation")
        // Ends the player's own set before finish drops the player and result, which makes later
        // reverse and forward calls do nothing.
        appPlayer?.inputData?.animatorSet?.end()
        finish()
    }

    /**
     * Shared by the transfer and cancel paths. The result is finished at most once, since later
     * calls find null.
     */
    private fun finish() {
        animationResult?.finish()
        animationResult = null
        appPlayer = null
    }
}
