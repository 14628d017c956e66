// Stands in for the vendor platform's sem* members of PackageManager and LauncherActivityInfo (icon-tray icons,
// per-user queries): the plain AOSP icon and the hidden AOSP per-user calls; no icon tray is drawn here.
package android.content.pm

import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.Drawable

fun PackageManager.semGetDrawableForIconTray(drawable: Drawable, mode: Int): Drawable = drawable

fun PackageManager.semGetActivityIconForIconTray(activityName: ComponentName, mode: Int): Drawable =
    getActivityIcon(activityName)

fun PackageManager.semGetApplicationIconForIconTray(packageName: String, mode: Int): Drawable =
    getApplicationIcon(packageName)

fun PackageManager.semGetApplicationIconForIconTray(info: ApplicationInfo, mode: Int): Drawable =
    getApplicationIcon(info)

fun PackageManager.semGetUnsuspendablePackages(packageNames: Array<String>): Array<String> =
    getUnsuspendablePackages(packageNames)

fun PackageManager.semQueryIntentActivitiesAsUser(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> =
    queryIntentActivitiesAsUser(intent, flags, userId)

fun PackageManager.semGetPackageInfoAsUser(packageName: String, flags: Int, userId: Int): PackageInfo =
    getPackageInfoAsUser(packageName, flags, userId)

fun LauncherActivityInfo.semGetBadgedIconForIconTray(density: Int): Drawable = getBadgedIcon(density)
