/*
 * Checks whether a given component or package is currently showing on the default display for a
 * given user. Each check walks a list of RunningTaskInfo and keeps only tasks that pass
 * isValidRunningTaskInfo: base and top activities present, a matching user (or the SECURE_FOLDER
 * package), and the default display. It then collects ComponentKeys for the kept tasks through
 * addTask, and the answer is whether the wanted key or package is in that collection. Component
 * checks use the visible tasks from SystemMultiWindowManagerWrapper or a list the caller passes
 * in. Package checks use running tasks and also require each task to be visibility-requested or
 * freeform. No state is kept between calls.
 */
package com.cyrerel.common.utils

import android.app.ActivityManager
import android.app.ActivityManager.RunningTaskInfo
import android.app.ActivityTaskManager
import android.content.ComponentName
import android.view.Display.DEFAULT_DISPLAY
import com.android.systemui.shared.system.ActivityManagerWrapper
import com.cyrerel.common.reflection.TaskInfoReflection
import com.cyrerel.sdk.SystemMultiWindowManagerWrapper
import com.cyrerel.sdk.UserHandleWrapper

import com.cyrerel.sdk.source.entity.ComponentKey
import android.app.semIsFreeform

private const val SECURE_FOLDER = "com.samsung.knox.securefolder"

object TaskStateChecker {

    /**
     * Returns false when no visible-task list is available. Otherwise it returns true only if the
     * base, top or base-intent component of some valid task, keyed with that task's user handle,
     * equals cn paired with the handle for userId.
     */
    fun isShowingComponent(cn: ComponentName, userId: Int): Boolean {
        getVisibleTask()?.let {
            val taskList: MutableList<ComponentKey> = mutableListOf()
            it.forEach { task ->
                if (isValidRunningTaskInfo(task, userId)) {
                    addTask(taskList, task)
                }
            }

            if (taskList.contains(ComponentKey(cn, UserHandleWrapper.getUserHandle(userId)))) {
                return true
            }
        } ?: return false
        return false
    }

    fun getVisibleTask() : List<ActivityManager.RunningTaskInfo>? {
        return SystemMultiWindowManagerWrapper.getVisibleTasks()
    }

    /**
     * Does the same component match over a caller-supplied list, with one fallback. If taskId is
     * not INVALID_TASK_ID and equals the id of any valid task, the method returns true even when
     * no component matches. For example, taskId 42 with a valid visible task 42 returns true.
     */
    fun isShowingComponent(visibleTasks: List<ActivityManager.RunningTaskInfo>,
                           cn: ComponentName, userId: Int, taskId: Int): Boolean {
        val taskList: MutableList<ComponentKey> = mutableListOf()
        val taskIdList: MutableList<Int> = mutableListOf()
        visibleTasks.forEach { task ->
            if (isValidRunningTaskInfo(task, userId)) {
                addTask(taskList, task)
                taskIdList.add(task.taskId)
            }
        }
        if (taskList.contains(ComponentKey(cn, UserHandleWrapper.getUserHandle(userId)))) {
            return true
        }
        if (taskId != ActivityTaskManager.INVALID_TASK_ID && taskIdList.contains(taskId)) {
            return true
        }
        return false
    }

    fun isShowingPackage(pkg: String, userId: Int): Boolean {
        // Requests at most 20 running tasks, so a matching task outside that count is not
        // considered.
        val runningTask = ActivityManagerWrapper.getInstance().getRunningTasks(20)
        return isShowingPackage(pkg, userId, runningTask.toList())
    }

    /**
     * A null list returns false. A task counts only if it is valid and is either
     * visibility-requested (read through TaskInfoReflection) or freeform. Only package names are
     * compared, so any activity of pkg in a qualifying task matches.
     */
    fun isShowingPackage(pkg: String, userId: Int,
                         runningTasks: List<RunningTaskInfo>?
    ): Boolean {
        runningTasks?.let {
            val taskList: MutableList<ComponentKey> = mutableListOf()
            it.forEach { task ->
                if (isValidRunningTaskInfo(task, userId) &&
                    (TaskInfoReflection().isVisibleRequested(task) || task.semIsFreeform())
                ) {
                    addTask(taskList, task)
                }
            }

            val packageList = taskList.map { it.componentName.packageName }
            if (packageList.contains(pkg)) {
                return true
            }
        } ?: return false
        return false
    }

    /**
     * Tasks on any display other than DEFAULT_DISPLAY are rejected. Because both baseActivity and
     * topActivity must be non-null, addTask adds at least one key for every task accepted here.
     */
    private fun isValidRunningTaskInfo(task: RunningTaskInfo?, id: Int): Boolean {
        return task != null
                && task.baseActivity != null
                && task.topActivity != null
                && isValidUserId(task, id)
                && TaskInfoReflection().displayId(task) == DEFAULT_DISPLAY
    }

    // Secure Folder tasks are accepted for any user id.
    private fun isValidUserId(task: RunningTaskInfo, id: Int): Boolean {
        // If any of the three components belongs to SECURE_FOLDER, the user check is skipped.
        // Otherwise the task's user id, read through TaskInfoReflection, must equal id.
        if (task.baseActivity?.packageName == SECURE_FOLDER
            || task.topActivity?.packageName == SECURE_FOLDER
            || task.baseIntent.component?.packageName == SECURE_FOLDER) {
            return true
        } else if (TaskInfoReflection().userId(task) != id) {
            return false
        } else {
            return true
        }
    }

    /**
     * Adds up to three keys per task, all using the task's own user handle. The top-activity and
     * base-intent keys are skipped when already present, so a task whose three components coincide
     * contributes a single key.
     */
    private fun addTask(list: MutableList<ComponentKey>, task: RunningTaskInfo?) {
        task?.let {
            it.baseActivity?.let {
                component -> list.add(ComponentKey(component,
                    UserHandleWrapper.getUserHandle(TaskInfoReflection().userId(task))))
            }
            it.topActivity?.let {
                component -> ComponentKey(component,
                    UserHandleWrapper.getUserHandle(TaskInfoReflection().userId(task))).also {
                        key -> if (!list.contains(key)) list.add(key)
                }
            }
            it.baseIntent.component?.let {
                component -> ComponentKey(component,
                    UserHandleWrapper.getUserHandle(TaskInfoReflection().userId(task))).also {
                        key -> if (!list.contains(key)) list.add(key)
                }
            }
        }
    }
}
