/*
 * Registers with the shared set of task stack listeners, fires its callback at most once and then
 * unregisters itself. register must come before the launch it watches. unregister may also be
 * called directly to drop the callback.
 */
package com.cyrerel.transition.utils

import android.app.ActivityManager
import com.android.systemui.shared.system.TaskStackChangeListener
import com.android.systemui.shared.system.TaskStackChangeListeners

/**
 * Calls back once if a task that was already visible is restarted while a launch is under way.
 */
class TaskRestartedDuringLaunchListener : TaskStackChangeListener {
    private var onTaskRestartedCallback: (() -> Unit)? = null

    fun register(onTaskRestartedCallback: () -> Unit) {
        TaskStackChangeListeners.getInstance().registerTaskStackListener(this)
        this.onTaskRestartedCallback = onTaskRestartedCallback
    }

    fun unregister() {
        TaskStackChangeListeners.getInstance().unregisterTaskStackListener(this)
        onTaskRestartedCallback = null
    }

    override fun onActivityRestartAttempt(task: ActivityManager.RunningTaskInfo, homeTaskVisible: Boolean, clearedTask: Boolean, wasVisible: Boolean) {
        // Restarts of tasks that were not visible are ignored and keep the listener registered.
        if (wasVisible) {
            onTaskRestartedCallback?.invoke()
            // Unregistering right after the call means a second restart gets no callback.
            unregister()
        }
    }
}
