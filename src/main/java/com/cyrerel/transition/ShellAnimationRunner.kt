/*
 * Receives remote animation callbacks and passes them on to a ShellAnimationDelegate on the main
 * thread. onAnimationStart logs the targets and posts to the front of the main looper queue. The
 * posted block first finishes any earlier AnimationResult, then creates a new one whose finish
 * runs the system's runnable and the end callback. A start with no targets or no start callback is
 * finished at once, without calling the delegate. The delegate is kept strongly or through a
 * WeakReference, and when neither is set DEFAULT_DELEGATE is used.
 */
package com.cyrerel.transition

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.RemoteAnimationTarget
import android.view.RemoteAnimationTarget.MODE_OPENING

import com.android.systemui.animation.RemoteAnimationRunnerCompat
import com.android.systemui.animation.canMergeAnimation
import com.android.systemui.shared.recents.utilities.Utilities
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.transition.anim.AnimationResult
import com.cyrerel.transition.delegate.ShellAnimationDelegate
import com.cyrerel.transition.utils.TransitionUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShellAnimationRunner(
    private val scope: CoroutineScope,
    private val transitionDispatcher: CoroutineDispatcher
) : RemoteAnimationRunnerCompat(), LogTag {

    override val TAG: String = "ShellAnimationRunner"

    /**
     * Strong and weak slots are separate, and getDelegate tries the strong one first.
     */
    internal var delegate: ShellAnimationDelegate? = null
    private var delegateWeak: WeakReference<ShellAnimationDelegate>? = null
    private var animationResult: AnimationResult? = null
    private val handler = Handler(Looper.getMainLooper())
    internal var startCallback: (() -> Unit)? = null
    internal var endCallback: (() -> Unit)? = null

    /**
     * When true, the start and end callbacks are dropped after one animation ends, so they serve a
     * single transition.
     */
    internal var isWeakRunner : Boolean = true

    fun setCallbacks(startCallback: (() -> Unit)?, endCallback: (() -> Unit)?) {
        this.startCallback = startCallback
        this.endCallback = endCallback
    }

    /**
     * strong=true keeps the delegate alive from here; otherwise the caller must hold it, or
     * getDelegate falls back to the default. In both cases the other slot is left as it is.
     */
    fun setDelegate(delegate: ShellAnimationDelegate?, strong: Boolean = false) {
        info("setDelegate, delegate-${delegate ?: "null"}, strong-$strong")
        if (strong) {
            this.delegate = delegate
        } else {
            this.delegateWeak = WeakReference(delegate)
        }
        isWeakRunner = !strong
    }

    override fun onAnimationStart(
        transit: Int,
        appTargets: Array<RemoteAnimationTarget>?,
        wallpaperTargets: Array<RemoteAnimationTarget>?,
        nonAppTargets: Array<RemoteAnimationTarget>?,
        runnable: Runnable?,
    ) {
        appTargets?.forEachIndexed { index, appTarget ->
            info("[onAnimationStart] appTarget($index) : taskId-${appTarget.taskId}, mode-${appTarget.mode}")
            if (appTarget.mode == MODE_OPENING) {
                info("cookie: ${with(TransitionUtils) { appTarget.getCookie() }}")
            }
        }
        wallpaperTargets?.forEachIndexed { index, wallpaperTarget ->
            info("[onAnimationStart] wallpaperTarget($index) : taskId-${wallpaperTarget.taskId}, mode-${wallpaperTarget.mode}")
        }
        nonAppTargets?.forEachIndexed { index, nonAppTarget ->
            info("[onAnimationStart] nonAppTarget($index) : taskId-${nonAppTarget.taskId}, mode-${nonAppTarget.mode}")
        }

        // This is worked out on the calling thread, before posting, from the raw arrays; null and
        // empty count the same.
        val emptyTransition = appTargets.isNullOrEmpty() &&
                wallpaperTargets.isNullOrEmpty() &&
                nonAppTargets.isNullOrEmpty()

        // Posting at the front of the queue runs the start before other main-thread messages that
        // are already queued.
        Utilities.postAtFrontOfQueueAsynchronously(handler) {
            info("this , $this")
            startCallback?.invoke()
            // Ends a run still in flight so that its finish logic fires before the field is
            // replaced.
            finishExistingAnimation()

            // The result is tied to transitionDispatcher and is the only handle the delegate gets
            // for finishing.
            animationResult = AnimationResult(transitionDispatcher)
            animationResult?.setFinishRunnable(
                {
                    animationResult = null
                },
                {
                    // Runs the system's finish runnable first, then the end callback on the main
                    // dispatcher.
                    runnable?.run()
                    GlobalScope.launch (Dispatchers.Main) {
                        endCallback?.invoke()
                        if (isWeakRunner) {
                            startCallback = null
                            endCallback = null
                        }
                    }
                }
            )
            // startCallback was just invoked, so this reads null only if nothing was set.
            // Finishing here still runs the system runnable, so the transition is not left open.
            if (emptyTransition || startCallback == null) {
                info("All targets are empty or startCallback is null. End transition immediately.")
                animationResult?.finish()
            } else {
                getDelegate().onAnimationStart(
                    transit,
                    appTargets,
                    wallpaperTargets,
                    nonAppTargets,
                    animationResult
                )
            }
        }
    }

    override fun onAnimationCancelled() {
        info("onAnimationCancelled")
        // Runs on the main dispatcher so that it does not race with the start block posted to the
        // main handler.
        scope.launch(Dispatchers.Main) {
            finishExistingAnimation()
            getDelegate().onAnimationCancelled()
        }
    }

    private fun finishExistingAnimation() {
        info("finishExistingAnimation, ${animationResult ?: "null"}")
        animationResult?.finish()
        animationResult = null
    }

    fun getDelegate(): ShellAnimationDelegate {
        // Order: strong delegate, then the weakly held one if not yet collected, then
        // DEFAULT_DELEGATE, so the result is never null.
        return delegate ?: delegateWeak?.get() ?: DEFAULT_DELEGATE
    }

    private fun isAnimationFinished(): Boolean {
        // With no current result, the animation counts as finished.
        return animationResult?.finished ?: true
    }

    /**
     * Force merge accepts every incoming transition. Otherwise a finished or absent animation
     * refuses, and a running one defers to canMergeAnimation on the transition info.
     */
    fun setMergeFilter(isForceMerge: Boolean = false) {
        try {
            setMergeAnimFilter { tInfo ->
                if (isForceMerge) {
                    true
                } else {
                    if (isAnimationFinished()) {
                        false
                    } else {
                        tInfo.canMergeAnimation()
                    }
                }
            }
        } catch (e: NoSuchMethodError) {
            // ignore
        }
    }

    companion object {
        /**
         * Used when no delegate is set. It only logs and passes null to setAnimation on the result
         * it was given.
         */
        private val DEFAULT_DELEGATE = object : ShellAnimationDelegate {
            override fun onAnimationStart(
                transit: Int,
                apps: Array<RemoteAnimationTarget>?,
                wallpapers: Array<RemoteAnimationTarget>?,
                nonApps: Array<RemoteAnimationTarget>?,
                callback: AnimationResult?
            ) {
                Log.i("ShellAnimationRunner", "DEFAULT_DELEGATE, onAnimationStart")
                callback?.setAnimation(null)
            }
        }
    }

}
