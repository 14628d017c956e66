/*
 * Declares app lock state: whether it is enabled, a settable bitmap, and a per-task check.
 */
package com.cyrerel.ui.common.taskScene.domain.repository

import android.graphics.Bitmap
import com.android.systemui.shared.recents.model.Task

/**
 * This interface provides app lock status.
 */
interface AppLockRepository {

    val appLockEnabled: Boolean

    var appLockBitmap: Bitmap?

    fun isAppLocked(task: Task): Boolean
}
