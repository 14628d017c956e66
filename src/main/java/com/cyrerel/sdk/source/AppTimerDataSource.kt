/*
 * Declares an app-timer source that reports an IconState per component, or per package name, user
 * and suspend flag, and lists the affected PackageKeys.
 */
package com.cyrerel.sdk.source

import android.content.Context
import android.os.UserHandle
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.sdk.source.entity.PackageOperation
import kotlinx.coroutines.flow.Flow

interface AppTimerDataSource {

    fun getIconState(componentKey: ComponentKey): IconState

    fun getIconState(packageName: String, user: UserHandle, isSuspend: Boolean): IconState

    fun getItems() : List<PackageKey>

    fun updateApps(context: Context, apps: List<AppItem>, packageName: String, user: UserHandle)

    fun updateIconStateIfNeeded(context: Context, appItem : AppItem)

    fun getReason() : String

    /**
     * PackageOperation events arrive as a Flow, so callers collect them instead of polling.
     */
    fun getEvent(): Flow<PackageOperation>
}
