/*
 * Publishes combined subview progress from task launch and recents entering, and can also animate
 * recents entering from 0 to 1.
 */
package com.cyrerel.ui.recents.progress

import kotlinx.coroutines.flow.SharedFlow

interface SubViewsProgressRepository {
    val progress: SharedFlow<Float>
    fun updateTaskLaunchProgress(progress: Float)
    fun updateRecentsEnteringProgress(progress: Float)
    fun showRecentsEnteringProgressAnimation(duration: Long, startDelay: Long = 0L)
}
