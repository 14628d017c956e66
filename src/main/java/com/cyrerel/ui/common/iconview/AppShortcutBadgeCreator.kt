/*
 * Decides which badge, if any, to draw on an app shortcut icon for a component and its user. For
 * the current user, create yields only a China removable badge on China models, an instant-app
 * badge, or nothing. For other users, handleNonOwnerUser asks the system whether that user is
 * badged, then picks instant-app, secure-folder, work-app or no badge. Per-user answers are
 * memoized in SparseBooleanArrays keyed by the UserHandle hash code, China flags per package, and
 * chosen types per ComponentKey, all held by this singleton for the life of the process.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.SemSystemProperties
import android.util.SparseBooleanArray
import com.android.systemui.shared.launcher.ApplicationInfoCompat
import com.cyrerel.common.Rune
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.isDualAppId
import com.cyrerel.sdk.isKnoxId
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.ui.common.iconview.AppShortcutBadge.BadgeType
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object AppShortcutBadgeCreator : LogTag {
    override val TAG: String = "BadgeIconDecoratorCreator"

    // Constants
    private const val CHINA_REMOVABLE_SHORTCUT = "com.samsung.android.chn.removable_app.shortcut_badge"

    // Collections
    private val badgeAppliedUsers = SparseBooleanArray()
    /**
     * Per-user memo of whether the user id is a secure folder, filled lazily by isSecureFolderId.
     */
    private val secureFolderIdList = SparseBooleanArray()
    private val separatedAppsFolderIdList = SparseBooleanArray()
    /**
     * Holds a flag per package only after a successful package lookup, so a missing package is
     * retried on every call.
     */
    private val chinaRemovableShortcutList = ConcurrentHashMap<String, Boolean>()
    /**
     * Written whenever a badge type is chosen, but read only in handleNonOwnerUser, and only for
     * users the system badges.
     */
    private val cache = HashMap<ComponentKey, BadgeType>()

    fun create(context: Context, componentKey: ComponentKey): AppShortcutBadge? {
        // Splits on whether the shortcut's user is the current user; that branch returns in every
        // case, so the owner path never reaches handleNonOwnerUser.
        if (UserHandleWrapper.getIdentifier(componentKey.user) == UserHandleWrapper.getMyUserId()) {
            // Handle China devices first
            if (Rune.SUPPORT_CHINA_MODEL) {
                // A China removable badge wins over an instant-app badge; a null result falls
                // through to the instant-app check.
                handleChinaDevice(context, componentKey)?.let { return it }
            }

            return try {
                val packageInfo = context.packageManager.getApplicationInfo(
                    componentKey.packageName,
                    PackageManager.GET_META_DATA
                )

                // Handle instant apps for owner
                if (isInstantApp(packageInfo)) {
                    cacheAndReturn(context, componentKey, BadgeType.INSTANT_APP)
                } else {
                    null
                }
            } catch (e: PackageManager.NameNotFoundException) {
                this.errorInfo("NameNotFoundException $componentKey")
                null
            }
        }

        // A NameNotFoundException thrown by the package lookup inside handleNonOwnerUser is caught
        // here and reported as no badge.
        return try {
            handleNonOwnerUser(context, componentKey)
        } catch (e: PackageManager.NameNotFoundException) {
            this.errorInfo("NameNotFoundException $componentKey")
            null
        }
    }

    private fun handleChinaDevice(context: Context, componentKey: ComponentKey): AppShortcutBadge? {
        // Get or cache badge status for China; nothing is cached if the package can't be found
        if (chinaRemovableShortcutList[componentKey.packageName] == null) {
            try {
                val appInfo = context.packageManager.getApplicationInfo(
                    componentKey.packageName,
                    PackageManager.GET_META_DATA
                )
                // Missing metadata or a missing key both store false, so the package is never
                // looked up again.
                chinaRemovableShortcutList[componentKey.packageName] =
                    appInfo.metaData?.getBoolean(CHINA_REMOVABLE_SHORTCUT, false) ?: false
            } catch (e: PackageManager.NameNotFoundException) {
                this.errorInfo("NameNotFoundException $componentKey")
            }
        }

        // After a failed lookup the map has no entry, so this is null, not true, and no badge is
        // made.
        return if (chinaRemovableShortcutList[componentKey.packageName] == true) {
            AppShortcutBadge(context, BadgeType.CHINA_REMOVABLE)
        } else null
    }

    private fun handleNonOwnerUser(
        context: Context,
        componentKey: ComponentKey
    ): AppShortcutBadge? {
        // Get or cache badge status
        val index = badgeAppliedUsers.indexOfKey(componentKey.user.hashCode())
        // On the first call for a user, the system is probed and the answer is logged and stored
        // once; later calls read the stored value.
        val hasBadge = if (index >= 0) {
            badgeAppliedUsers.valueAt(index)
        } else {
            isBadgeAppliedUser(context, componentKey).also {
                this.info("showBadgeIcon - user: ${componentKey.user} | $it")
                badgeAppliedUsers.put(componentKey.user.hashCode(), it)
            }
        }

        // Check cache first
        if (hasBadge) {
            // A cache hit returns before the package lookup, so instant-app status is not checked
            // again for that component.
            cache[componentKey]?.let { badgeType ->
                return AppShortcutBadge(context, badgeType)
            }
        }

        // Throws NameNotFoundException for an unknown package; it propagates to create.
        val packageInfo = context.packageManager.getApplicationInfo(
            componentKey.packageName,
            PackageManager.GET_META_DATA
        )

        // Instant apps get their badge regardless of the user
        if (isInstantApp(packageInfo)) {
            // Instant apps are badged even for unbadged users, and this takes priority over
            // secure-folder and work badges.
            return cacheAndReturn(context, componentKey, BadgeType.INSTANT_APP)
        }

        if (!hasBadge) {
            // Drops any earlier entry so the cache holds no type for a component whose user the
            // system does not badge.
            cache.remove(componentKey)
            return null
        }

        return when {
            isSecureFolderId(componentKey) ->
                cacheAndReturn(context, componentKey, BadgeType.SECURE_FOLDER)
            // Separated-apps users get no badge and nothing is cached, so each call repeats the
            // package lookup.
            isSeparatedAppsFolderId(componentKey) -> null
            else ->
                cacheAndReturn(context, componentKey, BadgeType.WORK_APP)
        }
    }

    private fun cacheAndReturn(
        context: Context,
        componentKey: ComponentKey,
        type: BadgeType
    ): AppShortcutBadge {
        // Records the type before building a fresh badge object; a later cached return builds
        // another new object from it.
        cache[componentKey] = type
        return AppShortcutBadge(context, type)
    }

    private fun isInstantApp(applicationInfo: ApplicationInfo): Boolean =
        ApplicationInfoCompat(applicationInfo).isInstantApp

    private fun isSecureFolderId(componentKey: ComponentKey): Boolean {
        val index = secureFolderIdList.indexOfKey(componentKey.user.hashCode())
        if (index >= 0) {
            return secureFolderIdList.valueAt(index)
        }
        // The memo is keyed by the user's hash code, but the answer is computed from the numeric
        // userId.
        val secureFolderId = com.cyrerel.sdk.isSecureFolderId(componentKey.userId)
        secureFolderIdList.put(componentKey.user.hashCode(), secureFolderId)
        return secureFolderId
    }

    private fun isSeparatedAppsFolderId(componentKey: ComponentKey): Boolean {
        val index = separatedAppsFolderIdList.indexOfKey(componentKey.user.hashCode())
        if (index >= 0) {
            return separatedAppsFolderIdList.valueAt(index)
        }
        // Counts only Knox users, and only when the device-owner property is true; the property is
        // read once per user because the result is memoized.
        val separated = isKnoxId(componentKey.userId) &&
                SemSystemProperties.getBoolean("persist.sys.knox.device_owner", false)
        separatedAppsFolderIdList.put(componentKey.user.hashCode(), separated)
        return separated
    }

    /**
     * Checks if an app with the given userId should display a badge.
     *
     * Dual apps never get a badge. For other users, the system is asked to badge a
     * test drawable; if it returns a different drawable, the user is badged.
     */
    private fun isBadgeAppliedUser(context: Context, componentKey: ComponentKey): Boolean {
        if (isDualApp(componentKey)) {
            return false
        }
        return try {
            val fakeBadgeDrawable = CheckDrawable()
            // If the system hands back a drawable equal to the probe, it added no badge; any other
            // result means the user is badged.
            fakeBadgeDrawable != PackageManagerWrapper.getUserBadgedIcon(
                context,
                fakeBadgeDrawable,
                componentKey.user
            )
        } catch (e: UncaughtNotifyException) {
            // Only exceptions meeting the throw condition escape; others count as unbadged, and
            // the caller memoizes that false for the user.
            if (ExceptionThrowCondition.isThrowCondition(e)) {
                throw e
            }
            false
        }
    }

    /** 1x1 drawable used to detect whether the system applies a user badge. */
    private class CheckDrawable : ColorDrawable() {
        override fun getIntrinsicWidth(): Int { return 1 }
        override fun getIntrinsicHeight(): Int { return 1 }
    }
    
    /**
     * Delegates to the SDK check on the numeric userId; isBadgeAppliedUser uses it to rule out
     * badges for dual apps.
     */
    private fun isDualApp(componentKey: ComponentKey): Boolean = isDualAppId(componentKey.userId)
}
