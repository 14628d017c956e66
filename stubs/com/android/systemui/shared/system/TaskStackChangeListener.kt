// Stands in for AOSP SystemUI-shared's TaskStackChangeListener (with the vendor's taskbar icon request): every
// callback does nothing unless overridden.
package com.android.systemui.shared.system

import android.app.ActivityManager
import android.content.ComponentName

interface TaskStackChangeListener {
    fun onTaskStackChanged() {}
    fun onActivityRestartAttempt(task: ActivityManager.RunningTaskInfo, homeTaskVisible: Boolean, clearedTask: Boolean, wasVisible: Boolean) {}
    fun onTaskbarIconVisibleChangeRequest(componentName: ComponentName?, visible: Boolean) {}
}
