/*
 * Publishes a task icon progress flow and takes two input factors that feed it.
 */
package com.cyrerel.ui.recents.progress

import kotlinx.coroutines.flow.SharedFlow

interface TaskIconProgressRepository {
    val progress: SharedFlow<Float>
    fun updateTaskLaunchProgress(progress: Float)
    fun updateRecentsEnteringFromAppsProgress(progress: Float)
}
