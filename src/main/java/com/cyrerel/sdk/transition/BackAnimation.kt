/*
 * Declares how the launcher joins shell back navigation: setProxy replaces the IBackAnimation
 * target, and a back-to-launcher callback with its animation runner is set or cleared.
 */
package com.cyrerel.sdk.transition

import android.view.IRemoteAnimationRunner
import android.window.IOnBackInvokedCallback

import com.android.internal.view.AppearanceRegion
import com.android.wm.shell.back.IBackAnimation

interface BackAnimation {
    fun setProxy(backAnimationProxy : IBackAnimation?)
    fun setBackToLauncherCallback(callback: IOnBackInvokedCallback?, runner: IRemoteAnimationRunner?)
    fun clearBackToLauncherCallback()
    fun customizeStatusBarAppearance(appearance: AppearanceRegion?)
}
