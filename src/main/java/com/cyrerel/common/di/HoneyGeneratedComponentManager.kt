/*
 * Manages generated components by display id, defaulting to 0, and publishes the current component
 * version as observable state.
 */
package com.cyrerel.common.di

import com.cyrerel.sdk.annotations.EnabledSince
import kotlinx.coroutines.flow.StateFlow

interface HoneyGeneratedComponentManager<T> {
    val versionState: StateFlow<CyreRelComponentVersion>

    fun generatedComponent(displayId: Int = 0): T

    suspend fun rebuildComponent(displayId: Int = 0)

    @EnabledSince(targetSdkVersion = 4)
    fun removeComponent(displayId: Int)
}
