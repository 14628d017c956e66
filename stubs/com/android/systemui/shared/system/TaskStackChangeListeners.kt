// Stands in for AOSP SystemUI-shared's TaskStackChangeListeners: the registry of listeners; task stack changes
// reach them through the platform's task stack listener while one is registered.
package com.android.systemui.shared.system

import android.app.ActivityManager
import android.app.ActivityTaskManager
import android.app.TaskStackListener
import android.os.Handler
import android.os.Looper

class TaskStackChangeListeners private constructor() {
    private val listeners = mutableListOf<TaskStackChangeListener>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only two callbacks are forwarded here, while AOSP's TaskStackChangeListeners also passes on
     * many others, such as onTaskRemoved and onActivityPinned.
     */
    private val platformListener = object : TaskStackListener() {
        override fun onTaskStackChanged() {
            handler.post { listeners.toList().forEach { it.onTaskStackChanged() } }
        }

        override fun onActivityRestartAttempt(task: ActivityManager.RunningTaskInfo, homeTaskVisible: Boolean, clearedTask: Boolean, wasVisible: Boolean) {
            handler.post { listeners.toList().forEach { it.onActivityRestartAttempt(task, homeTaskVisible, clearedTask, wasVisible) } }
        }
    }

    fun registerTaskStackListener(listener: TaskStackChangeListener) {
        if (listeners.isEmpty()) {
            runCatching { ActivityTaskManager.getService().registerTaskStackListener(platformListener) }
        }
        listeners += listener
    }

    fun unregisterTaskStackListener(listener: TaskStackChangeListener) {
        listeners -= listener
        if (listeners.isEmpty()) {
            runCatching { ActivityTaskManager.getService().unregisterTaskStackListener(platformListener) }
        }
    }

    companion object {
        private val sInstance by lazy { TaskStackChangeListeners() }

        @JvmStatic fun getInstance() = sInstance
    }
}
