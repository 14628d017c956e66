// Stands in for AOSP SystemUI's RemoteAnimationRunnerCompat: a remote animation runner binder whose subclasses get
// the finish callback as a Runnable.
package com.android.systemui.animation

import android.os.RemoteException
import android.util.Log
import android.view.IRemoteAnimationFinishedCallback
import android.view.IRemoteAnimationRunner
import android.view.RemoteAnimationTarget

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
}
