/*
 * Publishes one progress stream built from two separately updated inputs, task launch and recents
 * entering.
 */
package com.cyrerel.ui.recents.progress

import kotlinx.coroutines.flow.SharedFlow

interface CloseAllProgressRepository {
    val progress: SharedFlow<Float>
    fun updateTaskLaunchProgress(progress: Float)
    fun updateRecentsEnteringProgress(progress: Float)
}
