// Stands in for the SystemUI-shared launcher TaskInfoCompat: the user of a task; a cover-screen task is a vendor
// foldable notion, and no display here is a cover screen.
package com.android.systemui.shared.launcher

import android.app.TaskInfo
import android.os.UserHandle

object TaskInfoCompat {
    @JvmStatic
    fun getUserHandle(taskInfo: TaskInfo): UserHandle = UserHandle.of(taskInfo.userId)

    @JvmStatic
    fun isCoverScreenTask(taskInfo: TaskInfo): Boolean = false
}
