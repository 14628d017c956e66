/*
 * Reads split immersive mode and visible tasks from MultiWindowManagerCompat.
 */
package com.cyrerel.sdk

import android.app.ActivityManager

import com.android.systemui.shared.launcher.MultiWindowManagerCompat

object SystemMultiWindowManagerWrapper {
    /**
     * Evaluated once when the object initialises; nothing here refreshes it afterwards.
     */
    var cachedIsSplitImmersiveModeEnabled: Boolean = isSplitImmersiveModeEnabled()

    fun isSplitImmersiveModeEnabled(): Boolean  = MultiWindowManagerCompat.getInstance().isSplitImmersiveModeEnabled
    fun getVisibleTasks(): List<ActivityManager.RunningTaskInfo> = MultiWindowManagerCompat.getInstance().visibleTasks
}
