// Stands in for AOSP SystemUI-shared's PackageManagerWrapper: activity info and home activities through the
// hidden AOSP package manager of the current user.
package com.android.systemui.shared.system

import android.app.AppGlobals
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.UserHandle

class PackageManagerWrapper private constructor() {
    fun getActivityInfo(componentName: ComponentName, userId: Int): ActivityInfo? =
        runCatching { AppGlobals.getPackageManager().getActivityInfo(componentName, 0L, userId) }.getOrNull()

    fun getHomeActivities(allHomeCandidates: List<ResolveInfo>): ComponentName? =
        runCatching { AppGlobals.getPackageManager().getHomeActivities(allHomeCandidates) }.getOrNull()

    companion object {
        private val instance = PackageManagerWrapper()

        @JvmStatic fun getInstance() = instance
    }
}
