/*
 * Declares badge-count storage keyed by package or component. update and remove take a
 * notification key and value, while refresh and refreshAll take the current StatusBarNotification
 * list, whose entries may be null. getCounter streams each count change as BadgeData.
 */
package com.cyrerel.sdk.source

import android.service.notification.StatusBarNotification
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.PackageKey
import kotlinx.coroutines.flow.Flow

interface BadgeDataSource {
    fun get(packageKey: PackageKey): Int

    fun get(componentKey: ComponentKey): Int

    fun remove(packageKey: PackageKey, notificationKey: String, value: Int)

    fun update(
        packageKey: PackageKey,
        notificationKey: String,
        value: Int,
        forceShowBadgeCount: Boolean
    )

    fun notify(packageKey: PackageKey)

    fun refresh(updatedPackages: List<PackageKey>, validNotifications: List<StatusBarNotification?>)

    fun refreshAll(lists: List<StatusBarNotification?>)

    fun getCounter(): Flow<BadgeData>

    fun registerBadgeObserver()

    fun unregisterBadgeObserver()
}
