// Stands in for the vendor platform's MultiWindowManager: visible tasks as AOSP's activity task manager reports
// them; minimizing, corner gestures, split immersive mode and disable requests are vendor window-manager features
// that do not exist here (nothing is minimized, no requester).
package com.samsung.android.multiwindow

import android.app.ActivityManager
import android.app.ActivityTaskManager
import android.view.MotionEvent

class MultiWindowManager {
    fun getVisibleTasks(): List<ActivityManager.RunningTaskInfo> =
        runCatching { ActivityTaskManager.getInstance().getTasks(Int.MAX_VALUE).filter { it.isVisible } }.getOrDefault(emptyList())

    fun minimizeAllTasks(displayId: Int): Boolean = false
    fun minimizeTaskById(taskId: Int): Boolean = false
    fun getMWDisableRequesters(): List<String> = emptyList()
    fun isValidCornerGesture(event: MotionEvent): Boolean = false
    fun isSplitImmersiveModeEnabled(): Boolean = false
}
