package com.cyrerel.sdk.transition

import android.content.ComponentName
import android.view.RemoteAnimationTarget

interface TransitionTargets {
    /** remote animation targets that can be mutated for apps */
    var apps: Array<RemoteAnimationTarget>


    /** remote animation targets that can be mutated for wallpapers */
    var wallpapers: Array<RemoteAnimationTarget>?


    /** remote animation targets that can be mutated for nonApps */
    var nonApps: Array<RemoteAnimationTarget>?


    /** remote animation target that can be mutated for the leash overlay */
    var leashOverlayTarget: RemoteAnimationTarget?


    /** remote animation targets that can be mutated for unfilteredApps */
    var unfilteredApps: Array<RemoteAnimationTarget>?


    var isReusable: Boolean
    var targetMode: Int

    val homeTarget: RemoteAnimationTarget?
    val recentTarget: RemoteAnimationTarget?
    val firstAppTarget: RemoteAnimationTarget?
    fun findTask(taskId: Int): RemoteAnimationTarget?
    fun findTask(component: ComponentName?): RemoteAnimationTarget?
    fun findCookie(): Int

    fun release()

    fun addReleaseCheck(check: ReleaseCheck)

    /**
     * wallpapers and nonApps default to null, matching their nullable getters.
     */
    fun build(
        apps: Array<RemoteAnimationTarget>?,
        targetMode: Int,
        wallpapers: Array<RemoteAnimationTarget>? = null,
        nonApps: Array<RemoteAnimationTarget>? = null
    ): TransitionTargets

    /**
     * Wraps a boolean, [canRelease], with callbacks that should run when the boolean flips to
     * true. The callbacks are cleared after they are executed once.
     */
    open class ReleaseCheck {
        /**
         * Holds at most one pending Runnable. Later callbacks are folded into it rather than kept
         * in a list.
         */
        private var afterApplyCallback: Runnable? = null
        var canRelease: Boolean = false
            set(value) {
                field = value
                // Setting false, or setting true with nothing pending, runs nothing. The slot is
                // cleared before running, so a callback that sets canRelease again cannot rerun
                // itself.
                if (canRelease && afterApplyCallback != null) {
                    val onComplete = afterApplyCallback
                    afterApplyCallback = null
                    onComplete?.run()
                }
            }

        /**
         * Add a single use callback that is invoked on next release, or runs immediately if already
         * safe.
         */
        fun addOnSafeToReleaseCallback(callback: Runnable) {
            // Already releasable: the callback runs now, on the caller's thread, and is not
            // stored.
            if (canRelease) {
                callback.run()
            } else {
                var toAdd = callback
                val oldCallback = afterApplyCallback
                if (afterApplyCallback != null) {
                    // The newest callback runs first. Adding A then B runs B, then A, on release.
                    toAdd = Runnable {
                        callback.run()
                        oldCallback?.run()
                    }
                }
                afterApplyCallback = toAdd
            }
        }

    }
}
