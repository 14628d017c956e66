/*
 * Declares app continuity state: whether it is enabled, a connection flow, an optional bitmap,
 * ending it, and a per-task check.
 */
package com.cyrerel.ui.common.taskScene.domain.repository

import android.graphics.Bitmap
import com.android.systemui.shared.recents.model.Task
import kotlinx.coroutines.flow.Flow

/**
 * This interface provides app continuity status.
 */
interface AppContinuityRepository {

    val appContinuityEnabled: Boolean

    val continuityConnect: Flow<Int>

    val continuityBitmap: Bitmap?

    fun endAppContinuity()

    fun isAppContinuityTask(task: Task): Boolean
}
