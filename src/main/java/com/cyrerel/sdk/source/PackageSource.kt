/*
 * Describes a package provider: maps from ComponentKey to shortcut activities and widget
 * providers, an activity list, package and device-policy event flows, and checks on components,
 * archived packages, widgets and work profiles. updateWidgetMap and updateActivityListIfNeeded are
 * the declared refresh calls for those collections.
 */
package com.cyrerel.sdk.source

import android.appwidget.AppWidgetProviderInfo
import android.content.pm.LauncherActivityInfo
import android.os.UserHandle
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.PackageOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface PackageSource {

    val shortCutMap: Map<ComponentKey, List<LauncherActivityInfo>>

    val widgetMap: Map<ComponentKey, List<AppWidgetProviderInfo>>

    val activityList : List<ComponentKey>

    val isExistWorkProfile : Boolean

    fun updateWidgetMap()

    fun updateActivityListIfNeeded()

    fun isAppOnSdcard(componentKey: ComponentKey): Boolean

    val packageUpdateEvent: Flow<PackageOperation>

    val devicePolicyChangedEvent: SharedFlow<Unit>

    fun isArchivedPackage(packageName: String, user: UserHandle): Boolean

    fun isComponentExist(componentKey: ComponentKey): Boolean

    fun isInvalidWidget(component: String, user: UserHandle, isEasySpace: Boolean): Boolean

    fun isRestrictedToUpdatePackage(userHandle: UserHandle): Boolean

    val isSafeMode: Boolean

    companion object {
        /**
         * Each lock state constant holds a string equal to its own name.
         */
        const val PROFILE_LOCKED = "PROFILE_LOCKED"
        const val PROFILE_UNLOCKED = "PROFILE_UNLOCKED"
    }
}
