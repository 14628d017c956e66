// Stands in for AOSP SystemUI-shared's ActivityManagerWrapper: running tasks and their fields through the hidden
// AOSP activity task manager; starting recents and recent tasks goes through it too.
package com.android.systemui.shared.system

import android.app.ActivityManager
import android.app.ActivityOptions
import android.app.ActivityTaskManager
import android.app.TaskInfo
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.android.systemui.shared.recents.model.Task

class ActivityManagerWrapper private constructor() {
    fun getRunningTasks(numTasks: Int): Array<ActivityManager.RunningTaskInfo> =
        runCatching { ActivityTaskManager.getInstance().getTasks(numTasks).toTypedArray() }.getOrDefault(emptyArray())

    fun getRunningTask(): ActivityManager.RunningTaskInfo? = getRunningTasks(1).firstOrNull()

    fun getDisplayIdFromTaskInfo(taskInfo: TaskInfo): Int = taskInfo.displayId
    fun getUserIdFromTaskInfo(taskInfo: TaskInfo): Int = taskInfo.userId
    fun getActivityTypeFromTaskInfo(taskInfo: TaskInfo): Int = taskInfo.configuration.windowConfiguration.activityType

    fun startActivityFromRecents(taskKey: Task.TaskKey, options: ActivityOptions?): Boolean =
        startActivityFromRecents(taskKey.id, options)

    fun startActivityFromRecents(taskId: Int, options: ActivityOptions?): Boolean =
        runCatching { ActivityTaskManager.getService().startActivityFromRecents(taskId, options?.toBundle()) == 0 }.getOrDefault(false)

    fun startRecentsActivity(intent: Intent, eventTime: Long, listener: RecentsAnimationListener?, resultCallback: ((Boolean) -> Unit)?, resultCallbackHandler: Handler?): Boolean {
        // Nothing starts and the listener never hears back, so the callback always gets false;
        // AOSP's wrapper starts recents through the activity task service and reports whether that
        // succeeded.
        resultCallback?.invoke(false)
        return false
    }

    fun closeSystemWindows(reason: String) {
        runCatching { ActivityManager.getService().closeSystemDialogs(reason) }
    }

    companion object {
        private val instance = ActivityManagerWrapper()

        @JvmStatic fun getInstance() = instance
    }
}
