// Stands in for the SystemUI-shared launcher ActivityOptionsCompat: the hidden AOSP ActivityOptions setters and
// factories the launcher uses (the callback of a custom animation runs when the animation starts).
package com.android.systemui.shared.launcher

import android.app.ActivityOptions
import android.content.Context
import android.os.Handler
import android.os.IBinder
import android.view.RemoteAnimationAdapter
import android.window.RemoteTransition

object ActivityOptionsCompat {
    private const val SOURCE_INFO_TYPE_LAUNCHER = 1
    private const val SOURCE_INFO_TYPE_RECENTS = 2

    @JvmStatic
    fun makeCustomAnimation(context: Context, enterResId: Int, exitResId: Int, callback: Runnable?, callbackHandler: Handler?): ActivityOptions =
        ActivityOptions.makeCustomAnimation(context, enterResId, exitResId, 0, callbackHandler,
            callback?.let { ActivityOptions.OnAnimationStartedListener { _ -> it.run() } })

    @JvmStatic
    fun makeRemoteAnimation(adapter: RemoteAnimationAdapter, remoteTransition: RemoteTransition?): ActivityOptions =
        ActivityOptions.makeRemoteAnimation(adapter, remoteTransition)

    @JvmStatic
    fun setDisableStartingWindow(options: ActivityOptions, disable: Boolean) = options.setDisableStartingWindow(disable)

    @JvmStatic
    fun setFreezeRecentTasksList(options: ActivityOptions) = options.setFreezeRecentTasksReordering()

    @JvmStatic
    fun setLaunchCookie(options: ActivityOptions, cookie: IBinder) = options.setLaunchCookie(cookie)

    @JvmStatic
    fun setTransientLaunch(options: ActivityOptions): ActivityOptions = options.setTransientLaunch()

    @JvmStatic
    fun setLauncherSourceInfo(options: ActivityOptions, uptimeMillis: Long) = options.setSourceInfo(SOURCE_INFO_TYPE_LAUNCHER, uptimeMillis)

    @JvmStatic
    fun setRecentSourceInfo(options: ActivityOptions, uptimeMillis: Long) = options.setSourceInfo(SOURCE_INFO_TYPE_RECENTS, uptimeMillis)
}
