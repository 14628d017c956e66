// Stands in for the launcher's package, icon, badge and app timer sources (CyreRelPackageSource, HoneySystemSource's
// PackageSource and IconSource, BadgeDataSource, AppTimerDataSource): the apps are the activities the device's package
// manager lists for the launcher, with their own labels and icons, and its widgets and shortcuts are the installed
// widget providers and shortcut activities, by package; the host hides no app, and counts no badge and times no app
// until it is told of one.
package com.cyrerel.host

import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageItemInfo
import android.os.Process
import android.os.UserHandle
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.flow.MutableSharedFlow
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.source.BadgeDataSource
import com.cyrerel.sdk.source.CyreRelPackageSource
import com.cyrerel.sdk.source.IconSource
import com.cyrerel.sdk.source.PackageSource
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.BadgeData
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconAndLabel
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.sdk.source.entity.PackageOperation

/** The launcher activities installed for the host's user. */
fun launcherActivities(context: Context): List<ComponentKey> =
    context.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
        .map { info ->
            ComponentKey(
                info.activityInfo.componentName, Process.myUserHandle(),
                context.packageManager.getPackageInfo(info.activityInfo.packageName, 0).firstInstallTime
            )
        }

/** The key under which the launcher files a package's widgets and shortcuts (a component named by the package). */
fun packageKey(packageName: String, user: UserHandle) = ComponentKey(ComponentName(packageName, "$packageName."), user)

/** The host's system source (package events: [base]) with the apps installed on the device. */
class HostAppsSystemSource(context: Context, val base: HostHoneySystemSource = HostHoneySystemSource()) : HoneySystemSource by base {
    override val packageSource: PackageSource = object : PackageSource by base.packageSource {
        override val activityList get() = launcherActivities(context)
        override val widgetMap get() = AppWidgetManager.getInstance(context).installedProviders
            .groupByTo(LinkedHashMap()) { packageKey(it.provider.packageName, it.profile) }
        override val shortCutMap get() = Process.myUserHandle().let { user ->
            context.getSystemService(LauncherApps::class.java).getShortcutConfigActivityList(null, user)
                .groupByTo(LinkedHashMap()) { packageKey(it.componentName.packageName, user) }
        }
        override val isSafeMode get() = context.packageManager.isSafeMode
        override fun isArchivedPackage(packageName: String, user: UserHandle) = isArchived(context, packageName, user)
        override fun isAppOnSdcard(componentKey: ComponentKey) = runCatching {
            context.packageManager.getApplicationInfo(componentKey.packageName, 0).flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE != 0
        }.getOrDefault(false)
    }
    override val iconSource: IconSource = HostIconSource(context)
}

class HostCyreRelPackageSource(private val context: Context) : CyreRelPackageSource by notSupplied() {
    override val activeItems get() = launcherActivities(context)
    override val hiddenItems = emptyList<ComponentKey>()
}

class HostIconSource(private val context: Context) : IconSource by notSupplied() {
    override suspend fun getAppIconAndLabel(
        componentKey: ComponentKey, usePackageIcon: Boolean, runOnMainDispatcher: Boolean, useLowResIcon: Boolean
    ): IconAndLabel {
        val item: PackageItemInfo = if (usePackageIcon) context.packageManager.getApplicationInfo(componentKey.packageName, 0)
            else context.packageManager.getActivityInfo(componentKey.componentName, 0)
        val size = context.getSystemService(ActivityManager::class.java).launcherLargeIconSize
        return IconAndLabel(item.loadIcon(context.packageManager).toBitmap(size, size), item.loadLabel(context.packageManager))
    }

    override fun getPackageKey(packageName: String, userHandle: UserHandle) = packageKey(packageName, userHandle)
}

class HostBadgeDataSource : BadgeDataSource by notSupplied() {
    /** Notification counts the host was told of, by app. */
    val counts = HashMap<ComponentKey, Int>()

    override fun get(componentKey: ComponentKey) = counts[componentKey] ?: 0

    /** Count changes the host reports to honeys. */
    val countChanges = MutableSharedFlow<BadgeData>(extraBufferCapacity = 16)

    override fun getCounter() = countChanges
}

/** Whether [packageName] is installed for [user] but archived (its code removed, its data kept). */
fun isArchived(context: Context, packageName: String, user: UserHandle): Boolean =
    user == Process.myUserHandle() &&
        runCatching { context.packageManager.getApplicationInfo(packageName, 0).isArchived }.getOrDefault(false)

/** The host's app timers: the apps whose daily limit the user set, and the timer changes it reports. */
class HostAppTimerDataSource : AppTimerDataSource by notSupplied() {
    val timedApps = mutableListOf<PackageKey>()
    val timerChanges = MutableSharedFlow<PackageOperation>(extraBufferCapacity = 16)

    override fun getItems() = timedApps.toList()
    override fun getEvent() = timerChanges
}
