/*
 * Wraps the tasks of one recents group and orders them by split position: left/top first, then
 * right/bottom, then the cell task, then any others. While sorting, it records where each
 * positioned task sat in the input list. convertTaskList builds these groups from shell
 * GroupedRecentTaskInfo entries and takes the running and cover-screen flags from each entry's
 * first task info. It caches the device-lock state per user, so keyguard is asked once per user
 * per call.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import com.android.systemui.shared.launcher.KeyguardManagerCompat
import com.android.systemui.shared.recents.model.Task
import com.android.wm.shell.util.GroupedRecentTaskInfo
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import android.app.TaskInfo
import com.android.systemui.shared.launcher.TaskInfoCompat

/**
 * Simple wrapper for N grouped [Task]s
 *
 * @param[tasks] list of N [Task]s in a group.
 * @param[splitBounds] split information of a group
 * @param[isRunning] whether the group is running.
 */
class GroupTask(
    tasks: List<Task>, val splitBounds: SplitBounds, val isRunning: Boolean, val isCoverScreenTask: Boolean
) : LogTag {

    override val TAG = "GroupTask"

    /**
     * Slots 0, 1 and 2 hold the input indices of the left/top, right/bottom and cell tasks. It is
     * declared before tasks so it exists when the sort writes it. A group with one task never
     * calls the comparator, so every slot stays -1.
     */
    var rawIndex = intArrayOf(-1, -1, -1)

    /**
     * Ids outside splitBounds get Int.MAX_VALUE and sort last; sortedWith is stable, so they keep
     * their input order. indexOf returns the first equal task if there are duplicates.
     */
    val tasks: List<Task> = tasks.sortedWith { task1, task2 ->
        val task1Depth =  when(task1.key.id) {
            splitBounds.leftTopTaskId -> {
                rawIndex[0] = tasks.indexOf(task1)
                0
            }
            splitBounds.rightBottomTaskId -> {
                rawIndex[1] = tasks.indexOf(task1)
                1
            }
            splitBounds.cellTaskId -> {
                rawIndex[2] = tasks.indexOf(task1)
                2
            }
            else -> {
                Int.MAX_VALUE
            }
        }

        val task2Depth =  when(task2.key.id) {
            splitBounds.leftTopTaskId -> {
                rawIndex[0] = tasks.indexOf(task2)
                0
            }
            splitBounds.rightBottomTaskId ->{
                rawIndex[1] = tasks.indexOf(task2)
                1
            }
            splitBounds.cellTaskId ->{
                rawIndex[2] = tasks.indexOf(task2)
                2
            }
            else -> {
                Int.MAX_VALUE
            }

        }

        compareValues(task1Depth, task2Depth)
    }
    /**
     * Throws when the group has no tasks, because it indexes the list directly.
     */
    val task1: Task get() = tasks[0]
    val task2: Task? get() = tasks.getOrNull(1)
    val task3: Task? get() = tasks.getOrNull(2)

    fun isTaskEquals(taskList : List<Task>) : Boolean {
        // Compares position by position using only package name and user id, so the same apps with
        // different task ids or in another order give different results.
        if (this.tasks.size != taskList.size) return false

        for (index in 0 until this.tasks.size) {
            if (this.tasks[index].key.packageName != taskList[index].key.packageName ||
                this.tasks[index].key.userId != taskList[index].key.userId
            ) return false
        }

        return true
    }

    fun hasMultipleTasks(): Boolean {
        return tasks.size > 1
    }

    override fun toString(): String {
        return tasks.map {task -> "#${task.key.id}=${task.topComponent?.packageName}"}.toString()
    }

    companion object {
        /**
         * Converts a list of [GroupedRecentTaskInfo]s to [GroupTask]s.
         * @param[rawTasks] list of [GroupedRecentTaskInfo]s to be converted
         */
        fun convertTaskList(rawTasks: List<GroupedRecentTaskInfo>, context: Context): List<GroupTask> {
            val keyguardManager = KeyguardManagerCompat(context)
            val userLocked = mutableMapOf<Int, Boolean>()
            // Memoizes keyguard lookups, so a group list with ten tasks of one user logs and
            // queries only once.
            val deviceLocked: (Int) -> Boolean = { userId ->
                userLocked[userId] ?: run {
                    val locked = keyguardManager.isDeviceLocked(userId)
                    info("GroupTask", "userId:$userId, isDeviceLocked:$locked")
                    userLocked[userId] = locked
                    locked
                }
            }
            return rawTasks.map {
                // Each entry must have at least one task info, because the split fallback and the
                // flags read the first entry.
                GroupTask(it.taskInfoList.map { task1 ->
                    Task.TaskKey(task1).run {
                        Task.from(this,
                            task1,
                            deviceLocked(userId)
                        ).apply {
                            setLastSnapshotData(task1)
                        }
                    }
                }, convertSplitBounds(it.splitBounds, it.taskInfoList[0].taskId), it.taskInfo1.isRunning, it.taskInfo1.isCoverScreenTask)
            }
        }

        private fun convertSplitBounds(
            splitBounds: com.android.wm.shell.util.SplitBounds?,
            leftTopTaskId: Int
        ): SplitBounds {
            // Without shell split data, only the first task's id is placed at left/top.
            return if(splitBounds == null) {
                SplitBounds(leftTopTaskId)
            } else {
                SplitBounds(splitBounds)
            }
        }

    }
}

private val TaskInfo.isCoverScreenTask: Boolean get() {
    // This is false whenever large sub-display support is off, without asking TaskInfoCompat.
    return Rune.SUPPORT_LARGE_SUBDISPLAY && TaskInfoCompat.isCoverScreenTask(this)
}
