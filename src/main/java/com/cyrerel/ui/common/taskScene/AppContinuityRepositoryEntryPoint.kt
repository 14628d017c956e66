/*
 * Interface that exposes the AppContinuityRepository through one getter.
 */
package com.cyrerel.ui.common.taskScene

import com.cyrerel.ui.common.taskScene.domain.repository.AppContinuityRepository

interface AppContinuityRepositoryEntryPoint {
    fun getAppContinuityRepository(): AppContinuityRepository
}
