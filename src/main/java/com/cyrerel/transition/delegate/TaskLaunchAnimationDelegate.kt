/*
 * Runs the window animation for launching a task from the recents screen. setInfo must be called
 * first: it copies the target view, corner radius, thumbnail bounds, callbacks and flags from a
 * ShellTransition.TaskInfo into fields. onAnimationStart then builds one AnimatorSet and hands it
 * to the AnimationResult. When the set ends, the view is reset, the end callbacks run once and
 * every leash is released. transferAnimation and cancelAnimation both cancel the set.
 */
package com.cyrerel.transition.delegate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.graphics.Rect
import android.graphics.RectF
import android.view.RemoteAnimationTarget
import android.view.View
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.performance.JankWrapper
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.transition.anim.AnimationResult
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.anim.ContentsAnimator
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.HomeLaunchTransitionFromRecents
import com.cyrerel.transition.utils.RunnableList
import com.cyrerel.transition.utils.SurfaceTransactionApplier
import com.cyrerel.transition.utils.TaskLaunchTransition
import com.cyrerel.transition.utils.TransitionUtils
import com.cyrerel.ui.common.taskScene.getRectRatio
import java.util.LinkedHashMap

class TaskLaunchAnimationDelegate(
    private val screenMgr: HoneyScreenManager,
    transitions: Map<String, BaseAppTransition>
): ShellAnimationDelegate, LogTag {
    override val TAG: String = "TaskLaunchAnimationDelegate"

    /**
     * Reading this before setInfo throws. When the animation ends it is replaced with an empty
     * lambda, so later progress calls do nothing.
     */
    lateinit var progressCallback: (Float) -> Unit
    lateinit var initEnteringProgress: () -> Unit
    private var initialWindowRadius: Float = 0f
    private var thumbnailRect = Rect()
    private var isTranslucent = false
    private var isSnapshotEmptyOrReal = true
    var endCallback: RunnableList? = null
    var targetView: View? = null
    private var sideLaunchAnimator: Animator? = null

    /**
     * Delegated to the map: each read looks up the key "contentsAnimator" and throws
     * NoSuchElementException if it is absent. It is read only when needContentsAnimation is true.
     */
    private val contentsAnimator: ContentsAnimator by transitions

    private var needContentsAnimation = false
    /**
     * Both lateinit animators are assigned only in the non-null branch of onAnimationStart, so
     * transferAnimation and cancelAnimation check isInitialized before using them.
     */
    private lateinit var anim: AnimatorSet
    private lateinit var windowAnimator: Animator

    override fun onAnimationStart(
        transit: Int,
        apps: Array<RemoteAnimationTarget>?,
        wallpapers: Array<RemoteAnimationTarget>?,
        @Suppress("DEPRECATION") nonApps: Array<RemoteAnimationTarget>?,
        callback: AnimationResult?
    ) {
        info("single task onAnimationStart")

        // With no view to animate from, the result gets a null animation and no set is built.
        if (targetView == null) {
            info("targetView is null")
            callback?.setAnimation(null)
        } else {
            targetView?.let { targetView ->
                anim = AnimatorSet()
                val screen = screenMgr.getScreen(HoneyScreen.Name.RECENTS)
                anim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator){
                        // The side launch animator runs alongside the set and is cancelled when
                        // the set ends, whether or not it has finished.
                        sideLaunchAnimator?.start()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        info("onAnimationEnd")
                        sideLaunchAnimator?.cancel()
                        if (needContentsAnimation) {
                            screen?.playContentAnimator(
                                ContentsAnimation.AnimationParams(
                                    ContentsAnimation.Type.AppClose,
                                    0f,
                                    true
                                )
                            )
                        }
                        // Clearing targetView means a later onAnimationStart with no new setInfo
                        // takes the null branch.
                        this@TaskLaunchAnimationDelegate.targetView?.alpha = 1f
                        this@TaskLaunchAnimationDelegate.targetView = null
                        progressCallback = {}
                        // The callbacks run once, and the reference is dropped so a second end
                        // cannot run them again.
                        endCallback?.executeAllAndClear()
                        endCallback = null

                        release(apps)
                        release(wallpapers)
                        release(nonApps)
                    }
                })
                JankWrapper.addCujInstrumentation(
                    anim, JankWrapper.CUJ.APP_LAUNCH_FROM_RECENTS, targetView)

                val targets = RemoteAnimationTargets().build(apps, 0, wallpapers, nonApps)
                // There are two window paths. The first plays a leash animator and builds a
                // contents animator with the same duration, so both finish together. The second
                // morphs the task from its thumbnail.
                val windowAnimator = if (needContentsAnimation) {
                    val animator = HomeLaunchTransitionFromRecents.createLeashAnimator(targets, screenMgr)

                    anim.play(animator)
                    contentsAnimator.create(
                        screenMgr, ContentsAnimation.Type.AppClose, animator.duration)
                } else {
                    createRecentsWindowAnimator(targets)
                }

                // In the contents branch this holds the contents animator, not the leash animator,
                // so cancelAnimation cancels that one.
                this.windowAnimator = windowAnimator
                anim.play(windowAnimator)
                callback?.setAnimation(anim)
            }
        }
    }

    private fun createRecentsWindowAnimator(targets: TransitionTargets): Animator {
        // Relies on targetView being non-null; onAnimationStart only calls this after checking it.
        // The applier is registered with the targets' release check.
        val applier = SurfaceTransactionApplier(targetView!!).also {
            targets.addReleaseCheck(it)
        }

        // The start and local bounds come from the first app target. If there are no apps, each
        // falls back to an empty RectF. The cropped inset is derived from the thumbnail's aspect
        // ratio.
        val animator = TaskLaunchTransition.createTaskLeashAnimator(
            targetView!!, progressCallback, initialWindowRadius, targets, applier,
            RectF(thumbnailRect), targets.apps.firstOrNull()?.startBounds?.let { RectF(it) } ?: RectF(),
            targets.apps.firstOrNull()?.localBounds?.let { RectF(it) } ?: RectF(),
            targets.apps.firstOrNull()?.let { app ->
                with(TransitionUtils) { app.getCroppedInset(thumbnailRect.getRectRatio()) }
            } ?: RectF(),
            initEnteringProgress,
            isSnapshotEmptyOrReal = isSnapshotEmptyOrReal,
            isTranslucent = isTranslucent
        )
        return animator
    }

    /**
     * Tolerates a null array, null elements and missing leashes. Both the leash and the start
     * leash of each target are released.
     */
    private fun release(targets: Array<out RemoteAnimationTarget?>?) {
        targets?.forEach {
            if (it?.leash != null) {
                it.leash.release()
            }
            if (it?.startLeash != null) {
                it.startLeash.release()
            }
        }
    }

    override fun transferAnimation() {
        info("transferAnimation() called")
        // If the set is running, cancel also delivers onAnimationEnd, so the cleanup in the
        // listener still runs.
        if (this::anim.isInitialized) {
            anim.cancel()
        }
    }

    override fun setInfo(
        info: ShellTransition.Info,
        taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>?,
        endCallback: RunnableList?
    ) {
        targetView = info.targetView
        initialWindowRadius = info.cornerRadius
        // Throws if info is not a TaskInfo, and needs at least one thumbnail rect.
        thumbnailRect = (info as ShellTransition.TaskInfo).thumbnailRects[0]
        progressCallback = info.progressCallback
        initEnteringProgress = info.initEnteringProgress
        // The info's own end callback is appended to the caller's list. If that list is null, the
        // info callback is not run from here and the field is set to null.
        if (endCallback != null) {
            val infoEndCallback = info.endCallback
            endCallback.add {
                infoEndCallback()
            }
        }
        this.endCallback = endCallback
        needContentsAnimation = info.needContentsAnimation
        sideLaunchAnimator = info.sideLaunchAnimator
        isSnapshotEmptyOrReal = info.isSnapshotEmptyOrReal
        isTranslucent = info.isTranslucent
    }

    override fun cancelAnimation() {
        // windowAnimator is assigned after anim in the same branch, so this check also guarantees
        // anim is initialized.
        if (this::windowAnimator.isInitialized) {
            info("cancelAnimation")
            windowAnimator.cancel()
            anim.cancel()
        }
    }

    companion object {
        private const val ANIMATION_TIME_OUT: Long = 500
    }
}
