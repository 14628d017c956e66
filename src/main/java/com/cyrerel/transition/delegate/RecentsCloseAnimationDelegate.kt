/*
 * Animates the closing of Recents as a shell transition, or reports no animation when no target
 * view is set. setInfo must run before onAnimationStart, because it fills the lateinit type, the
 * target view, the end callbacks and the contents-animation predicate. onAnimationStart wraps the
 * remote targets and builds a leash animator. It starts a contents animation on display 0 and
 * hands an AnimatorSet to the callback. When that set ends, its listener finishes the contents
 * animation, releases the targets, runs the end callbacks for RECENTS_CLOSE and resets three
 * progress repositories to 0.
 */
package com.cyrerel.transition.delegate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.RemoteAnimationTarget
import android.view.View
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.transition.anim.AnimationResult
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.anim.ContentsAnimator
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.HomeLaunchTransitionFromRecents
import com.cyrerel.transition.utils.RunnableList
import com.cyrerel.transition.utils.SurfaceTransactionApplier
import com.cyrerel.ui.recents.progress.CloseAllProgressRepository
import com.cyrerel.ui.recents.progress.SubViewsProgressRepository
import com.cyrerel.ui.recents.progress.SuggestedAppsProgressRepository

class RecentsCloseAnimationDelegate(
    private val screenMgr: HoneyScreenManager,
    transitions: Map<String, BaseAppTransition>,
    private val subViewsProgressRepository: SubViewsProgressRepository,
    private val closeAllProgressRepository: CloseAllProgressRepository,
    private val suggestedAppsProgressRepository: SuggestedAppsProgressRepository,
) : ShellAnimationDelegate, LogTag {

    override val TAG = "RecentsCloseAnimationDelegate"

    lateinit var type: ShellTransition.Type

    var targetView: View? = null

    private var endCallback: RunnableList? = null

    /**
     * Read at both start and end of the animation; true until setInfo replaces it, and destroy
     * restores true.
     */
    private var needCloseContentsAnimation: () -> Boolean = { true }

    /**
     * Resolved through Kotlin map delegation using the key "contentsAnimator"; a missing entry
     * throws NoSuchElementException on first use.
     */
    private val contentsAnimator: ContentsAnimator by transitions

    override fun onAnimationStart(
        transit: Int, apps: Array<RemoteAnimationTarget>?,
        wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?,
        callback: AnimationResult?
    ) {
        // With no view there is nothing to bind surface transactions to, so the callback gets a
        // null animation. type is lateinit, so calling this before setInfo throws.
        if (targetView == null) {
            info("targetView is null")
            callback?.setAnimation(null)
            if (type == ShellTransition.Type.RECENTS_CLOSE)  endCallback?.executeAllAndDestroy()
            return
        }
        info("onAnimationStart: ${needCloseContentsAnimation()}")

        targetView?.let {
            val targets =
                RemoteAnimationTargets().build(apps, 0, wallpapers, nonApps).apply {
                    // The applier bound to the target view is registered as a release check on the
                    // targets.
                    this.addReleaseCheck(SurfaceTransactionApplier(targetView!!))
                }
            val screen = screenMgr.getScreen(HoneyScreen.Name.RECENTS)
            // Its duration is reused below as the length of the contents animation.
            val animator =
                HomeLaunchTransitionFromRecents.createLeashAnimator(targets, screenMgr, needCloseContentsAnimation())
            val animatorSet = AnimatorSet()
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    info("onAnimationEnd: ${needCloseContentsAnimation()}")
                    // The predicate is called again rather than cached, so its answer at the end
                    // decides whether the contents animation is finished.
                    if (needCloseContentsAnimation()) {
                        screen?.playContentAnimator(
                            ContentsAnimation.AnimationParams(ContentsAnimation.Type.AppClose, progress = 0f, end = true)
                        )
                    }
                    targets.release()
                    // targetView is cleared here only for RECENTS_CLOSE; other types keep it until
                    // destroy.
                    if (type == ShellTransition.Type.RECENTS_CLOSE) {
                        endCallback?.executeAllAndDestroy()
                        targetView = null
                    }
                    // Runs for every transition type, after the targets are released.
                    initRecentsEnteringProgress()
                }
            })

            // Contents animation only runs on the default display
            if (targetView?.context?.display?.displayId == 0) {
                val contentsAnimation = contentsAnimator.create(
                    screenMgr, ContentsAnimation.Type.AppClose, animator.duration)
                contentsAnimation.start()
            }
            animatorSet.play(animator)
            callback?.setAnimation(animatorSet)
        }
    }

    private fun initRecentsEnteringProgress() {
        closeAllProgressRepository.updateRecentsEnteringProgress(0f)
        subViewsProgressRepository.updateRecentsEnteringProgress(0f)
        suggestedAppsProgressRepository.updateRecentsEnteringProgress(0f)
    }

    /**
     * Unlike the start path, this runs the end callbacks whatever the type, and it leaves
     * targetView set.
     */
    override fun onAnimationCancelled() {
        info("onAnimationCancelled")
        super.onAnimationCancelled()
        endCallback?.executeAllAndDestroy()
    }

    override fun setInfo(
        info: ShellTransition.Info,
        taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>?,
        endCallback: RunnableList?
    ) {
        type = info.type
        targetView = info.targetView
        this.endCallback = endCallback
        // Only TaskInfo carries a predicate; any other Info gets one returning false, which skips
        // the contents close animation.
        this.needCloseContentsAnimation = (info as? ShellTransition.TaskInfo)?.needCloseContentsAnimation ?: { false }
    }

    /**
     * type and endCallback keep their last values.
     */
    override fun destroy() {
        info("destroy")
        targetView = null
        needCloseContentsAnimation = { true }
    }
}
