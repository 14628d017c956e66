// Stands in for the vendor platform's sem* members of android.app classes (keyguard, notifications, device policy,
// task info), served by the AOSP (partly hidden) equivalents.
package android.app

import android.app.admin.DevicePolicyManager
import android.content.Intent

fun KeyguardManager.semIsKeyguardShowingAndNotOccluded(): Boolean = isKeyguardLocked

fun KeyguardManager.semSetPendingIntentAfterUnlock(pendingIntent: PendingIntent?, fillInIntent: Intent) {
    // Sent only if already unlocked, else dropped, with fillInIntent ignored; the vendor call
    // waits for unlock.
    if (!isKeyguardLocked) pendingIntent?.send()
}

fun NotificationManager.semUpdateNotificationChannels(channels: List<NotificationChannel>) {
    createNotificationChannels(channels)
}

fun DevicePolicyManager.semGetDeviceOwner(): String? = deviceOwner

fun DevicePolicyManager.semHasActiveAdminForPackage(packageName: String): Boolean = packageHasActiveAdmins(packageName)

fun ActivityManager.RunningTaskInfo.semIsFreeform(): Boolean =
    configuration.windowConfiguration.windowingMode == WindowConfiguration.WINDOWING_MODE_FREEFORM

// Stands in for the vendor WallpaperManager.semGetDrawable(which): the platform's wallpaper of that kind, or null
// where it may not be read.
fun WallpaperManager.semGetDrawable(which: Int): android.graphics.drawable.Drawable? =
    runCatching { getDrawable(which and (WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)) }.getOrNull()
