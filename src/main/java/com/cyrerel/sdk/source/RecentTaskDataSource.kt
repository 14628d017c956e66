/*
 * Fetches grouped recent tasks on demand, optionally forced, and also holds the latest list as a
 * StateFlow.
 */
package com.cyrerel.sdk.source

import com.android.wm.shell.util.GroupedRecentTaskInfo
import kotlinx.coroutines.flow.StateFlow

interface RecentTaskDataSource {
    suspend fun getRecentTaskData(force: Boolean = false): List<GroupedRecentTaskInfo>
    val cachedList : StateFlow<List<GroupedRecentTaskInfo>>
}
