/*
 * Builds the animation that carries a picture-in-picture task from a swipe into its home-screen
 * destination, and hands the resulting surface state back to the shell. getPipAnimator reads its
 * inputs from a keyed map, builds a SwipePipToHomeAnimator and wraps it in a one-second
 * AnimatorSet; it also starts the contents close animation. Starting the set starts the PiP
 * animator and registers release checks, and the end of the PiP animator ends the set early. The
 * set's end stores the finish transaction, which onPipAnimationEnd and getPipTransaction read
 * back, so both depend on getPipAnimator having run and its set having ended.
 */
package com.cyrerel.transition.delegate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.RemoteAnimationTarget
import android.view.Surface
import android.view.SurfaceControl
import android.view.View
import android.window.PictureInPictureSurfaceTransaction
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.transition.anim.AnimationResult
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.anim.ContentsAnimator
import com.cyrerel.transition.anim.SwipePipToHomeAnimator
import com.cyrerel.transition.anim.WallpaperAnimator
import com.cyrerel.transition.anim.floating.FloatingAnimator
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.RunnableList

class HomePipAnimationDelegate(
    private val context: Context,
    private val screenMgr: HoneyScreenManager,
    private val appTransitionParams: AppTransitionParams,
    transitions: Map<String, BaseAppTransition>,
) : ShellAnimationDelegate, LogTag {
    override val TAG: String = "HomePipAnimationDelegate"

    /**
     * Each of these is looked up in transitions by its property name, such as "contentsAnimator",
     * and cast to the declared type; a missing key throws NoSuchElementException on first access.
     */
    private val contentsAnimator: ContentsAnimator by transitions
    private val wallpaperAnimator: WallpaperAnimator by transitions
    private val floatingAnimator: FloatingAnimator by transitions

    /**
     * Assigned only when the animator set ends, so reading it earlier, including through
     * getPipTransaction, throws UninitializedPropertyAccessException.
     */
    lateinit var pipSurfaceTransaction: PictureInPictureSurfaceTransaction

    private val transitionParams get() = appTransitionParams.params

    lateinit var rootView: View

    /**
     * Replaced with the builder's values on every getPipAnimator call.
     */
    var contentOverlay: SurfaceControl? = null
        private set

    var sourceRectHint = Rect()
        private set

    override fun onAnimationStart(
        transit: Int,
        apps: Array<RemoteAnimationTarget>?,
        wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?,
        callback: AnimationResult?
    ) {
        // Only logs; the PiP animation is built and started through getPipAnimator.
        info("onAnimationStart")
    }

    override fun setInfo(
        info: ShellTransition.Info,
        taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>?,
        endCallback: RunnableList?,
    ) {
        rootView = info.targetView
    }

    override fun getPipAnimator(transitionInfo: Map<String, Any>): AnimatorSet {
        info("getPipAnimator() called with: transitionInfo = $transitionInfo")

        val taskInfo = transitionInfo.runningTaskTarget.taskInfo
        val builder = SwipePipToHomeAnimator.Builder()
            .setContext(context)
            .setTaskId(transitionInfo.runningTaskTarget.taskId)
            .setComponentName(taskInfo.topActivity)
            .setLeash(transitionInfo.runningTaskTarget.leash)
            .setSourceRectHint(taskInfo.pictureInPictureParams?.sourceRectHint)
            .setAppBounds(taskInfo.configuration.windowConfiguration.bounds)
            .setHomeToWindowPositionMap(transitionInfo.homeToWindowPositionMap)
            .setStartBounds(transitionInfo.startBounds)
            .setDestinationBounds(transitionInfo.destinationBounds)
            .setCornerRadius(transitionInfo.cornerRadius)
            .setShadowRadius(transitionInfo.shadowRadius)
            .setAttachedView(transitionInfo.attachedView)
        // The rotation correction applies only when home is upright and the window is sideways;
        // for example, home 0 and window 180 skips it.
        if (transitionInfo.homeRotation == Surface.ROTATION_0
            && (transitionInfo.windowRotation == Surface.ROTATION_90 || transitionInfo.windowRotation == Surface.ROTATION_270)
        ) {
            builder.setFromRotation(
                transitionInfo.homeToWindowPositionMap,
                transitionInfo.windowRotation,
                taskInfo.displayCutoutInsets
            )
        }
        // Only the first wallpaper leash is used; null targets or an empty array leave the
        // wallpaper unset.
        transitionInfo.recentsAnimationTargets?.wallpapers?.apply {
            firstOrNull()?.let { builder.setWallpaper(it.leash) }
        }
        val swipePipToHomeAnimator = builder.build()
        contentOverlay = swipePipToHomeAnimator.contentOverlay
        sourceRectHint = swipePipToHomeAnimator.sourceRectHint
        val animatorSet = AnimatorSet()
        // The check starts releasable, is blocked when the set starts and is freed again when the
        // set ends.
        val releaseCheck = TransitionTargets.ReleaseCheck().apply {
            canRelease = true
        }
        // This 0-to-1 animator has no update listener, so it only caps the set at 1000 ms unless
        // the PiP animator finishes first.
        val animator1 = ValueAnimator.ofFloat(0f, 1f)
        animator1.duration = 1000L

        swipePipToHomeAnimator.addAnimatorListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                info("pip spring onAnimationEnd")

                // The guard skips end() if the set has already finished on its own; end() runs the
                // set's end listeners, which store the finish transaction.
                if (animatorSet.isRunning) {
                    animatorSet.end()
                }
            }
        })

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Holding the recents targets until the set ends keeps them from being released
                // mid-animation.
                releaseCheck.canRelease = false

                transitionInfo.recentsAnimationTargets?.addReleaseCheck(swipePipToHomeAnimator)
                transitionInfo.recentsAnimationTargets?.addReleaseCheck(releaseCheck)

                TopTasksDrawManager.reset(transitionInfo.startBounds)
                TopTasksDrawManager.clear()
                swipePipToHomeAnimator.start(context, PointF(0f, 0f))
            }

            override fun onAnimationEnd(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                info("pip value anim End")
                // This runs whether the set ended on its 1000 ms timer or was ended by the PiP
                // animator.
                pipSurfaceTransaction = swipePipToHomeAnimator.finishTransaction
                releaseCheck.canRelease = true
            }
        })

        animatorSet.play(animator1)

        // The contents close animation starts as soon as getPipAnimator is called, not when the
        // caller starts the returned set.
        contentsAnimator.create(
            screenMgr,
            ContentsAnimation.Type.AppClose,
            transitionParams.CONTENT_CLOSE_DURATION_MS,
            true
        ).start()

        return animatorSet
    }

    // Entries of the transition info map, looked up by key; a missing key throws.
    private val Map<String, Any>.runningTaskTarget: RemoteAnimationTarget
        get() = getValue("runningTaskTarget") as RemoteAnimationTarget
    /**
     * The nullable cast lets a stored null through, but getValue still throws if the key itself is
     * absent.
     */
    private
    val Map<String, Any>.recentsAnimationTargets: RemoteAnimationTargets?
        get() = getValue("recentsAnimationTargets") as RemoteAnimationTargets?
    private val Map<String, Any>.startBounds: RectF
        get() = getValue("startBounds") as RectF
    private val Map<String, Any>.destinationBounds: Rect
        get() = getValue("destinationBounds") as Rect
    /**
     * Any Number is accepted and truncated, so 12.7f becomes 12.
     */
    private val Map<String, Any>.cornerRadius: Int
        get() = (getValue("cornerRadius") as Number).toInt()
    private val Map<String, Any>.shadowRadius: Int
        get() = (getValue("shadowRadius") as Number).toInt()
    private val Map<String, Any>.windowRotation: Int
        get() = (getValue("windowRotation") as Number).toInt()
    private val Map<String, Any>.homeRotation: Int
        get() = (getValue("homeRotation") as Number).toInt()
    private val Map<String, Any>.attachedView: View
        get() = getValue("attachedView") as View
    private val Map<String, Any>.homeToWindowPositionMap: Matrix
        get() = getValue("homeToWindowPositionMap") as Matrix

    /**
     * Hands the PiP's content overlay, source rect hint and final surface state to the caller once
     * the PiP animation has ended.
     */
    fun onPipAnimationEnd(endCallback: (SurfaceControl, Rect, () -> PictureInPictureSurfaceTransaction) -> Unit) {
        info("startPipTransition endCallback run")
        // contentOverlay!! throws if getPipAnimator has not run or the builder gave no overlay;
        // the transaction is passed as a lambda, so it is read only when the callback invokes it.
        endCallback(contentOverlay!!, sourceRectHint) { pipSurfaceTransaction }
    }

    override fun getPipTransaction(): PictureInPictureSurfaceTransaction? {
        return pipSurfaceTransaction
    }
}
