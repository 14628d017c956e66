/*
 * Runs the shell remote transition that opens a grouped split task from a recents thumbnail: each
 * app window grows from its thumbnail rectangle while the split divider fades in near the end.
 * setInfo must run before startAnimation, since the lateinit view and callbacks are read on the
 * first frame. startAnimation moves to the main thread, orders the app targets into primary,
 * secondary and tertiary slots, and builds one AnimatorSet holding a leash animator per app plus a
 * divider fade. The set's end listener finishes the remote transition, runs the caller's callbacks
 * and releases every wrapped leash.
 */
package com.cyrerel.transition

import android.app.stagePosition
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.RectF
import android.os.IBinder
import android.os.RemoteException
import android.view.RemoteAnimationTarget
import android.view.SurfaceControl
import android.view.View
import android.view.WindowManager
import android.window.IRemoteTransition
import android.window.IRemoteTransitionFinishedCallback
import android.window.TransitionInfo
import android.window.WindowAnimationState

import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart

import com.android.systemui.animation.RemoteAnimationTargetCompat
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.performance.JankWrapper
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.SurfaceTransaction
import com.cyrerel.transition.utils.SurfaceTransactionApplier
import com.cyrerel.transition.utils.TaskLaunchTransition
import com.cyrerel.transition.utils.TransitionUtils
import com.cyrerel.ui.common.taskScene.getRectRatio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplitTaskShellTransitionRunner(
        private val scope: CoroutineScope
)
    : IRemoteTransition.Stub(), LogTag {

    override val TAG: String = "SplitTaskShellTransitionRunner"

    /**
     * Zero selects the two-task ordering in getSortedTargets; any other value is matched against
     * each target's stagePosition to pick the tertiary task.
     */
    private var cellPosition = 0
    lateinit var targetView: View
    private var animate = true
    private var initialWindowRadius = 0f

    lateinit var progressCallback: (Float) -> Unit
    /**
     * Indexed in parallel with the sorted app targets, so entry i is the thumbnail that app i
     * grows out of.
     */
    private var thumbnailRect = mutableListOf<Rect>()
    /**
     * One-shot hooks from setCallbacks, reset to no-ops after each run so a later transition never
     * fires stale callbacks.
     */
    private var animStartCallback: () -> Unit = {}
    private var animEndCallback: () -> Unit = {}
    lateinit var initEnteringProgress: () -> Unit
    lateinit var endCallback: () -> Unit
    /**
     * Started and cancelled together with the split animation, so it runs only while the
     * AnimatorSet does.
     */
    private var sideLaunchAnimator: Animator? = null

    fun setCallbacks(startCallback: () -> Unit, endCallback: () -> Unit) {
        animStartCallback = startCallback
        animEndCallback = endCallback
    }

    override fun startAnimation(token: IBinder, info: TransitionInfo, t: SurfaceControl.Transaction, finishCallback: IRemoteTransitionFinishedCallback) {
        info("split task startAnimation, animate: $animate")
        // The remote finish is wrapped so the end listener can call it without handling
        // RemoteException itself; a failure is rethrown as IllegalStateException.
        val finishRunnable = Runnable {
            try {
                finishCallback.onTransitionFinished(null /* wct */, null /* sct */)
            } catch (e: RemoteException) {
                throw IllegalStateException(
                        "Failed to call transition finished callback: " + e.message
                )
            }
        }
        // Binder calls arrive off the main thread, but the animators need a Looper and the code
        // touches targetView, so the work is posted to Dispatchers.Main.
        this.scope.launch(Dispatchers.Main) {
            composeRecentsSplitLaunchAnimator(info, t, finishRunnable)
        }
    }

    override fun mergeAnimation(transition: IBinder, info: TransitionInfo, t: SurfaceControl.Transaction,
                                mergeTarget: IBinder, finishCallback: IRemoteTransitionFinishedCallback) {
        info("mergeAnimation")
    }

    private fun composeRecentsSplitLaunchAnimator(transitionInfo: TransitionInfo,
                                                  t: SurfaceControl.Transaction,
                                                  finishCallback: Runnable) {
        // Wrapping converts the transition changes into RemoteAnimationTarget arrays; the same
        // transaction t is later used to hide the app leashes.
        var appTargets = RemoteAnimationTargetCompat.wrapApps(transitionInfo, t, null)
        val wallpaperTargets = RemoteAnimationTargetCompat.wrapNonApps(transitionInfo, true, t, null)
        val nonAppTargets = RemoteAnimationTargetCompat.wrapNonApps(transitionInfo, false, t, null)
        appTargets = getSortedTargets(appTargets)

        JankWrapper.begin(targetView, JankWrapper.CUJ.SPLIT_SCREEN_ENTER, "Enter form GroupedTaskView")

        val anim = AnimatorSet()
        // With animate false no child animators are added, so the empty set starts and ends at
        // once and the transition finishes without motion.
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                for (appTarget in appTargets) {
                    appTarget?.let {
                        // Every app leash is made invisible before the per-task animators write
                        // their first frame, so windows do not flash at their final bounds.
                        t.setAlpha(appTarget.leash, 0f)
                    }
                }
                t.apply()
                sideLaunchAnimator?.start()
                animStartCallback()
            }

            override fun onAnimationEnd(animation: Animator) {
                info("onAnimationEnd")
                sideLaunchAnimator?.cancel()
                JankWrapper.end(JankWrapper.CUJ.SPLIT_SCREEN_ENTER)
                // The remote transition is finished before local callbacks run and before the
                // leashes are released.
                finishCallback.run()
                endCallback()
                animEndCallback()
                // The source view is restored to full opacity whatever the leash animators changed
                // during the run.
                targetView.alpha = 1f
                release(appTargets)
                release(wallpaperTargets)
                release(nonAppTargets)
                animStartCallback = {}
                animEndCallback = {}
            }
        })

        if (animate) {
            composeRecentsLaunchAnimator(anim, appTargets, wallpaperTargets, nonAppTargets)
        }
        anim.start()
    }

    private fun getSortedTargets(appTargets: Array<RemoteAnimationTarget>): Array<RemoteAnimationTarget> {
        // A cellPosition of 0 means a plain two-task split
        val isSplit = cellPosition == 0

        // The clone pre-fills each slot with the incoming order, so a slot whose position matches
        // no case keeps the target that was already there; size is 2 for a plain split and 3
        // otherwise.
        val sortedTargets = appTargets.clone().copyOfRange(
            0,
            if (isSplit) {
                2 //[primary, secondary]
            } else {
                3 //[primary, secondary, tertiary]
            }
        )

        for (appTarget in appTargets) {
            val position = appTarget.taskInfo.configuration.windowConfiguration.stagePosition
            info("appTarget taskId: ${appTarget.taskId}, position: $position")
            if (isSplit) {
                when (position) {
                    8, 16 -> sortedTargets[PRIMARY] = appTarget
                    32, 64 -> sortedTargets[SECONDARY] = appTarget
                }
            } else {
                // The target whose stagePosition equals cellPosition always goes last; for example
                // with cellPosition 48, a task at 48 goes to TERTIARY, one at 8 or 24 to PRIMARY,
                // and one at 64 or 96 to SECONDARY.
                if (position == cellPosition) {
                    sortedTargets[TERTIARY] = appTarget
                }
                //Define order of PRIMARY/SECONDARY
                when (cellPosition) {
                    24 -> {
                        when (position) {
                            48, 72 -> sortedTargets[PRIMARY] = appTarget
                            32, 64 -> sortedTargets[SECONDARY] = appTarget
                        }
                    }
                    48 -> {
                        when (position) {
                            8, 24 -> sortedTargets[PRIMARY] = appTarget
                            64, 96 -> sortedTargets[SECONDARY] = appTarget
                        }
                    }
                    72 -> {
                        when (position) {
                            16, 24 -> sortedTargets[PRIMARY] = appTarget
                            32, 96 -> sortedTargets[SECONDARY] = appTarget
                        }
                    }
                    96 -> {
                        when (position) {
                            8, 16 -> sortedTargets[PRIMARY] = appTarget
                            48, 72 -> sortedTargets[SECONDARY] = appTarget
                        }
                    }
                }
            }
        }
        // Only the two-task case is reordered here, and the rotation is read from the first
        // unsorted target; a delta of 3 swaps primary and secondary.
        if (isSplit && getRotationDelta(appTargets[0]) == DEGREE_270) {
            val temp = sortedTargets[SECONDARY]
            sortedTargets[SECONDARY] = sortedTargets[PRIMARY]
            sortedTargets[PRIMARY] = temp
        }
        return sortedTargets
    }

    private fun composeRecentsLaunchAnimator(
            anim: AnimatorSet,
            appTargets: Array<RemoteAnimationTarget>?,
            wallpapers: Array<RemoteAnimationTarget>?,
            nonApps: Array<RemoteAnimationTarget>?
    ) {
        createRecentsWindowAnimator(anim, appTargets, wallpapers, nonApps)
        createSplitAuxiliarySurfacesAnimator(anim, nonApps)
    }

    private fun createRecentsWindowAnimator(
            anim: AnimatorSet,
            apps: Array<RemoteAnimationTarget>?,
            wallpapers: Array<RemoteAnimationTarget>?,
            nonApps: Array<RemoteAnimationTarget>?
    ) {
        if (apps == null || apps.isEmpty()) {
            warn("no appTargets.")
            return
        }
        // Built over all apps only to obtain the shared target mode and to tie the applier to
        // release checks; each app then gets its own single-target set with that mode.
        val openingAnim = RemoteAnimationTargets().build(apps, 0,
                wallpapers, nonApps)

        val transactionApplier = SurfaceTransactionApplier(targetView)
        openingAnim.addReleaseCheck(transactionApplier)

        // When there are fewer thumbnail rects than apps, the list is padded with copies of the
        // first rect; with three apps and two rects, app 2 reuses rect 0.
        if (thumbnailRect.isNotEmpty() && apps.size > thumbnailRect.size) {
            info("invalid thumbnail rect size: ${thumbnailRect.size}")
            for (i in thumbnailRect.size until apps.size) {
                thumbnailRect.add(thumbnailRect[0])
            }
        }

        for (i in apps.indices) {
            val app = apps[i]
            val appTarget = RemoteAnimationTargets().build(arrayOf(app),
                    openingAnim.targetMode, wallpapers, nonApps)
            val rotation = getRotationDelta(app)
            val targetBounds = TransitionUtils.getWindowTargetBounds(
                apps, rotation
            )
            val taskBounds = RectF(targetBounds)
            // Each task animates from its thumbnail rect in scene space to its window bounds, with
            // corner radius starting at initialWindowRadius and progress reported through
            // progressCallback.
            val properties = TaskLaunchTransition.createTaskLeashAnimator(
                    targetView = targetView,
                    progressCallback = progressCallback,
                    initWindowRadius = initialWindowRadius,
                    targets = appTarget,
                    applier = transactionApplier,
                    sceneBound = RectF(thumbnailRect[i]),
                    startBound = RectF(app.startBounds),
                    localBound = RectF(app.localBounds),
                    clipInsets = with(TransitionUtils) { app.getCroppedInset(thumbnailRect[i].getRectRatio()) },
                    initEnteringProgress = this.initEnteringProgress,
                    rotationDelta = rotation,
                    windowTargetBounds = taskBounds
            )

            // play without ordering makes every task animator run in parallel inside the shared
            // set.
            anim.play(properties)
        }
    }

    private fun createSplitAuxiliarySurfacesAnimator(anim: AnimatorSet,
                                                            nonApps: Array<RemoteAnimationTarget>?
                                                            , toShow: Boolean = true, animate: Boolean = true) {
        if (nonApps == null || nonApps.isEmpty()) {
            return
        }
        val auxiliarySurfaces = ArrayList<SurfaceControl>()

        for (target in nonApps) {
            val leash = target.leash
            // Only valid dock-divider leashes are animated; other non-app targets are left
            // untouched.
            if (target.windowType == WindowManager.LayoutParams.TYPE_DOCK_DIVIDER &&
                    leash.isValid()) {
                auxiliarySurfaces.add(leash)
            }
        }
        if (auxiliarySurfaces.isNotEmpty()) {
            val transaction = SurfaceTransaction()
            // The non-animated path sets visibility in one transaction and closes it, skipping the
            // fade entirely.
            if (!animate) {
                auxiliarySurfaces.forEach { leash ->
                    transaction.forSurface(leash).setVisibility(toShow)
                }
                transaction.transaction.apply()
                transaction.transaction.close()
                return
            }

            val animation = ValueAnimator.ofFloat(0f, 1f)
            animation.addUpdateListener {
                val v = it.animatedFraction
                for (surface in auxiliarySurfaces) {
                    if (!surface.isValid) {
                        continue
                    }
                    // Alpha follows the animated fraction directly when showing and its complement
                    // when hiding, so the divider crosses 0.5 at the midpoint either way.
                    transaction.forSurface(surface).setAlpha(if (toShow) v else (1 - v))
                }
                transaction.transaction.apply()
            }
            animation.doOnStart {
                if (toShow) {
                    auxiliarySurfaces.forEach { leash ->
                        val surface = transaction.forSurface(leash)
                        // The divider is raised to the highest layer and shown at alpha 0 so the
                        // fade starts from invisible and draws above its siblings.
                        surface.setLayer(Int.MAX_VALUE)
                        surface.setAlpha(0f)
                        surface.setShow()
                    }
                    transaction.transaction.apply()
                }
            }
            animation.doOnEnd {
                // Hiding happens only after the fade-out so the surface is not cut off
                // mid-animation; the show path needs no end step because alpha already reaches 1.
                if (!toShow) {
                    auxiliarySurfaces.forEach { leash ->
                        if (leash.isValid) {
                            transaction.forSurface(leash).setHide()
                        }
                    }
                }
            }
            animation.duration = SPLIT_DIVIDER_ANIM_DURATION_MS
            if (toShow) {
                // The delay is 336 − 100 = 236 ms, so a fade-in occupies the last 100 ms of the
                // launch; a fade-out starts immediately.
                animation.startDelay = RECENTS_LAUNCH_DURATION_MS - SPLIT_DIVIDER_ANIM_DURATION_MS
            }
            anim.play(animation)
        }
    }

    private fun release(targets: Array<out RemoteAnimationTarget?>?) {
        // Null arrays and null entries are skipped; both the leash and the start leash of each
        // wrapped target are released.
        targets?.forEach { target ->
            target?.let {
                target.leash?.release()
                target.startLeash?.release()
            }
        }
    }

    /**
     * Must run before startAnimation: targetView, progressCallback, endCallback and
     * initEnteringProgress are lateinit and are read during animation setup.
     */
    fun setInfo(info: ShellTransition.TaskInfo) {
        cellPosition = info.cellPosition
        targetView = info.targetView
        animate = info.animate
        initialWindowRadius = info.cornerRadius
        progressCallback = info.progressCallback
        thumbnailRect = info.thumbnailRects
        endCallback = info.endCallback
        sideLaunchAnimator = info.sideLaunchAnimator
        initEnteringProgress = info.initEnteringProgress
    }

    /**
     * Returns the number of quarter turns from the current display rotation to the task's
     * rotation, kept in 0..3; for example a target of 1 with a current of 2 gives −1 + 4 = 3, the
     * DEGREE_270 case; a missing display counts as 0.
     */
    private fun getRotationDelta(appTarget: RemoteAnimationTarget): Int {
        val current = targetView.context.display?.rotation ?: 0
        val target = appTarget.taskInfo.configuration.windowConfiguration.displayRotation
        var rotation = target - current
        if (rotation < 0) rotation += 4

        return rotation
    }

    override fun onTransitionConsumed(transition: IBinder, aborted: Boolean) {}

    override fun takeOverAnimation(
        transition: IBinder,
        info: TransitionInfo,
        t: SurfaceControl.Transaction,
        finishCallback: IRemoteTransitionFinishedCallback,
        states: Array<out WindowAnimationState>
    ) {

    }

    companion object {
        /**
         * Slot indices into the array returned by getSortedTargets.
         */
        const val PRIMARY = 0
        const val SECONDARY = 1
        const val TERTIARY = 2
        const val SPLIT_DIVIDER_ANIM_DURATION_MS = 100L
        const val RECENTS_LAUNCH_DURATION_MS = 336L

        const val DEGREE_270 = 3
    }
}
