// Stands in for AOSP SystemUI's RemoteAnimationDelegate: what runs a remote animation and hears of its cancel.
package com.android.systemui.animation

import android.view.IRemoteAnimationFinishedCallback
import android.view.RemoteAnimationTarget

interface RemoteAnimationDelegate<in T : IRemoteAnimationFinishedCallback> {
    fun onAnimationStart(
        transit: Int, apps: Array<RemoteAnimationTarget>?, wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?, callback: T?,
    )

    fun onAnimationCancelled()
}
