// Stands in for AOSP WM-shell's GroupedRecentTaskInfo: one recent entry, a single task or a split pair with its
// bounds.
package com.android.wm.shell.util

import android.app.ActivityManager

class GroupedRecentTaskInfo(
    val taskInfoList: List<ActivityManager.RecentTaskInfo>,
    val splitBounds: SplitBounds? = null,
    val type: Int = TYPE_SINGLE,
) {
    val taskInfo1: ActivityManager.RecentTaskInfo get() = taskInfoList[0]
    val taskInfo2: ActivityManager.RecentTaskInfo? get() = taskInfoList.getOrNull(1)

    companion object {
        const val TYPE_SINGLE = 1
        const val TYPE_SPLIT = 2
        const val TYPE_FREEFORM = 3
    }
}
