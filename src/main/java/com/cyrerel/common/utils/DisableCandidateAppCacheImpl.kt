/*
 * Answers and caches two per-package, per-user questions. canUninstall requires a non-system app,
 * and canDisable requires an enabled system app that holds none of the home, dialer or SMS roles.
 * Neither answer can be true for this app or for an app with an active device admin. Role holders
 * are read lazily, at the first canDisable after construction or after updateRoleComponent.
 */
package com.cyrerel.common.utils

import android.app.role.RoleManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.os.UserHandle
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.wrapper.RoleManagerWrapper
import com.cyrerel.sdk.semHasActiveAdminForPackage
import android.app.admin.DevicePolicyManager
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remembers per package and user whether the app may be uninstalled (a non-system app) or
 * disabled (an enabled system app). Apps with an active device admin and this app itself may be
 * neither; the holders of the home, dialer and SMS roles may not be disabled. updateCacheMap()
 * forgets the answers, for example after a package change; updateRoleComponent() re-reads the
 * role holders.
 */
@Singleton
class DisableCandidateAppCacheImpl @Inject constructor() : DisableCandidateAppCache {
    /**
     * Keyed by package and user, so the same package is judged separately for each user.
     */
    private val uninstallCache = ConcurrentHashMap<Pair<String, UserHandle>, Boolean>()
    private val disableCache = ConcurrentHashMap<Pair<String, UserHandle>, Boolean>()
    private var roleHolders: Set<String> = emptySet()
    private var roleHoldersRead = false

    override fun canUninstall(context: Context, packageName: String, user: UserHandle): Boolean =
        uninstallCache.getOrPut(packageName to user) {
            val info = getApplicationInfo(context, packageName, user)
            // A package that LauncherApps cannot report gives null and therefore false, and that
            // false stays cached until updateCacheMap.
            info != null && info.flags and ApplicationInfo.FLAG_SYSTEM == 0 && !isProtected(context, packageName)
        }

    override fun canDisable(context: Context, packageName: String, user: UserHandle): Boolean =
        disableCache.getOrPut(packageName to user) {
            if (!roleHoldersRead) readRoleHolders(context)
            val info = getApplicationInfo(context, packageName, user)
            info != null && info.flags and ApplicationInfo.FLAG_SYSTEM != 0 && info.enabled &&
                !isProtected(context, packageName) && packageName !in roleHolders
        }

    /**
     * Uninstall answers do not depend on roles, so only the disable cache is cleared.
     */
    override fun updateRoleComponent() {
        roleHoldersRead = false
        disableCache.clear()
    }

    /**
     * Leaves the role holders as they were read; refreshing them needs updateRoleComponent.
     */
    override fun updateCacheMap() {
        uninstallCache.clear()
        disableCache.clear()
    }

    private fun readRoleHolders(context: Context) {
        val roleManager = context.getSystemService(RoleManager::class.java)
        // A role whose query fails, or a missing RoleManager, adds no holders; the default
        // messaging app is added either way.
        roleHolders = listOf(RoleManager.ROLE_HOME, RoleManager.ROLE_DIALER, RoleManager.ROLE_SMS)
            .flatMap { runCatching { roleManager?.getRoleHolders(it) }.getOrNull() ?: emptyList() }
            .toSet() + RoleManagerWrapper.getDefaultMessagingApp(context)
        roleHoldersRead = true
    }

    /**
     * A failure in the device admin check counts as not protected, as does a missing
     * DevicePolicyManager.
     */
    private fun isProtected(context: Context, packageName: String): Boolean =
        packageName == context.packageName ||
            context.getSystemService(DevicePolicyManager::class.java)
                ?.let { runCatching { semHasActiveAdminForPackage(it, packageName) }.getOrDefault(false) } == true

    private fun getApplicationInfo(context: Context, packageName: String, user: UserHandle): ApplicationInfo? =
        runCatching { context.getSystemService(LauncherApps::class.java)?.getApplicationInfo(packageName, 0, user) }.getOrNull()
}
