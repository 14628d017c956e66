// Stands in for AOSP SystemUI-shared's recents Task and Task.TaskKey: a recent task and the key that identifies it.
package com.android.systemui.shared.recents.model

import android.app.TaskInfo
import android.content.ComponentName
import android.content.Intent

open class Task(@JvmField var key: TaskKey) {
    @JvmField var topActivity: ComponentName? = null
    @JvmField var isDockable: Boolean = true
    @JvmField var isLocked: Boolean = false

    val topComponent: ComponentName? get() = topActivity ?: key.component

    class TaskKey(
        @JvmField val id: Int,
        @JvmField val windowingMode: Int,
        @JvmField val baseIntent: Intent,
        @JvmField val sourceComponent: ComponentName?,
        @JvmField val userId: Int,
        @JvmField val lastActiveTime: Long,
        @JvmField val displayId: Int = 0,
    ) {
        constructor(t: TaskInfo) : this(
            t.taskId, t.configuration.windowConfiguration.windowingMode, t.baseIntent,
            t.origActivity, t.userId, t.lastActiveTime, t.displayId
        )

        val component: ComponentName? get() = sourceComponent ?: baseIntent.component
        val packageName: String? get() = component?.packageName
        val baseActivity: ComponentName? get() = baseIntent.component

        override fun equals(other: Any?) = other is TaskKey && other.id == id && other.windowingMode == windowingMode && other.userId == userId
        override fun hashCode() = (id * 31 + windowingMode) * 31 + userId
        override fun toString() = "id=$id windowingMode=$windowingMode user=$userId lastActiveTime=$lastActiveTime"
    }
}
