/*
 * Publishes a single fading-edge alpha progress value as a shared flow.
 */
package com.cyrerel.ui.recents.progress

import kotlinx.coroutines.flow.SharedFlow

interface FadingEdgeEffectProgressRepository {
    val progress: SharedFlow<Float>
    fun updateProgress(progress: Float)
}
