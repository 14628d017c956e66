/*
 * Publishes suggested-apps progress as a shared flow, fed by five separately updated inputs: task
 * launch, recents entering, closing recents, timeout and enabled.
 */
package com.cyrerel.ui.recents.progress

import kotlinx.coroutines.flow.SharedFlow

interface SuggestedAppsProgressRepository {
    val progress: SharedFlow<Float>
    fun updateTaskLaunchProgress(progress: Float)
    fun updateRecentsEnteringProgress(progress: Float)
    fun updateCloseRecentsProgress(progress: Float)
    fun updateTimeoutProgress(progress: Float)
    fun updateEnabledProgress(progress: Float)
}
