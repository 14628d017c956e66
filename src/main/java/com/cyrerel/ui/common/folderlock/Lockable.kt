package com.cyrerel.ui.common.folderlock

/**
 * Declares suspending lock and unLock operations for lockable objects.
 */
interface Lockable {
    suspend fun lock()
    suspend fun unLock()
}
