// Stands in for AOSP SystemUI's RemoteAnimationRunnerCompat: a remote animation runner binder whose subclasses get
// the finish callback as a Runnable; as a shell remote transition it hands the transition's changes over as targets and
// merges a later transition that its merge filter accepts.
package com.android.systemui.animation

import android.os.RemoteException
import android.util.Log
import android.view.IRemoteAnimationFinishedCallback
import android.view.IRemoteAnimationRunner
import android.view.RemoteAnimationTarget
import android.view.SurfaceControl
import android.window.IRemoteTransition
import android.window.IRemoteTransitionFinishedCallback
import android.window.TransitionInfo
import android.window.WindowAnimationState
import android.os.IBinder

abstract class RemoteAnimationRunnerCompat : IRemoteAnimationRunner.Stub() {
    abstract fun onAnimationStart(
        transit: Int, appTargets: Array<RemoteAnimationTarget>?, wallpaperTargets: Array<RemoteAnimationTarget>?,
        nonAppTargets: Array<RemoteAnimationTarget>?, runnable: Runnable?,
    )

    override fun onAnimationStart(
        transit: Int, apps: Array<RemoteAnimationTarget>?, wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?, finishedCallback: IRemoteAnimationFinishedCallback?,
    ) {
        onAnimationStart(transit, apps, wallpapers, nonApps, Runnable {
            try {
                finishedCallback?.onAnimationFinished()
            } catch (e: RemoteException) {
                Log.e("RemoteAnimationRunnerCompat", "Failed to call app controlled animation finished callback", e)
            }
        })
    }

    private var mergeCallback: (() -> Unit)? = null
    private var playTransferCallback: (() -> Unit)? = null
    private var mergeFilter: ((TransitionInfo) -> Boolean)? = null

    fun registerMergeAnimCallback(mergeCallback: (() -> Unit)?, playTransferCallback: (() -> Unit)?) {
        this.mergeCallback = mergeCallback
        this.playTransferCallback = playTransferCallback
    }

    fun setMergeAnimFilter(filter: ((TransitionInfo) -> Boolean)?) {
        mergeFilter = filter
    }

    fun toRemoteTransition(): IRemoteTransition = object : IRemoteTransition.Stub() {
        override fun startAnimation(token: IBinder?, info: TransitionInfo, t: SurfaceControl.Transaction, finishCallback: IRemoteTransitionFinishedCallback) {
            val apps = RemoteAnimationTargetCompat.wrapApps(info, t, null)
            val wallpapers = RemoteAnimationTargetCompat.wrapNonApps(info, true, t, null)
            val nonApps = RemoteAnimationTargetCompat.wrapNonApps(info, false, t, null)
            t.apply()
            // The transit passed on is always 0 here, whereas AOSP's runner derives an old-style
            // transit from the transition info, such as a keyguard going away.
            onAnimationStart(0, apps, wallpapers, nonApps, Runnable { finishCallback.onTransitionFinished(null, null) })
        }

        override fun mergeAnimation(transition: IBinder?, info: TransitionInfo, t: SurfaceControl.Transaction, mergeTarget: IBinder?, finishCallback: IRemoteTransitionFinishedCallback) {
            if (mergeFilter?.invoke(info) != true) return
            mergeCallback?.invoke()
            t.apply()
            finishCallback.onTransitionFinished(null, null)
        }

        override fun takeOverAnimation(transition: IBinder?, info: TransitionInfo, t: SurfaceControl.Transaction, finishCallback: IRemoteTransitionFinishedCallback, states: Array<WindowAnimationState>) {
            playTransferCallback?.invoke()
            startAnimation(transition, info, t, finishCallback)
        }

        override fun onTransitionConsumed(transition: IBinder?, aborted: Boolean) {}
    }
}

/**
 * Stands in for the vendor's test of whether a shell transition may merge into a running one: an app coming to the
 * front may.
 */
fun TransitionInfo.canMergeAnimation(): Boolean =
    type == android.view.WindowManager.TRANSIT_OPEN || type == android.view.WindowManager.TRANSIT_TO_FRONT
