/*
 * Interface that exposes the AppLockRepository through one getter.
 */
package com.cyrerel.ui.common.taskScene

import com.cyrerel.ui.common.taskScene.domain.repository.AppLockRepository

interface AppLockRepositoryEntryPoint {
    fun getAppLockRepository(): AppLockRepository
}
