/*
 * Lists the package installer sessions visible through LauncherApps, keeps only those whose
 * installer package is installed and enabled, and answers questions about them by package name and
 * user. getActiveSessions and isConnectedSession both pull a fresh list through
 * getAllVerifiedSessions, which runs each session through verify; verify in turn calls
 * getInstallerUid and getApplicationInfo. updateSessionCache feeds the active sessions into
 * addSessionInfoToCache, which stores new ones in sessionInfoMap. Verification results are
 * remembered per installer package in sessionVerifiedMap for the life of this singleton.
 * honeySystemSource must be injected before addSessionInfoToCache meets a session that has no
 * icon.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.os.Process
import android.os.UserHandle
import android.text.TextUtils
import android.util.SparseArray
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.source.entity.PackageKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InstallSessionHelper @Inject constructor(
    @ApplicationContext private val context: Context
) : LogTag {

    @Inject
    lateinit var honeySystemSource: HoneySystemSource

    override val TAG = "InstallSessionHelper"

    /**
     * PackageInstaller used by getInstallerPackage and getInstallerUid; unlike the LauncherApps
     * lookups, its allSessions results are not filtered by verify.
     */
    private val installer : PackageInstaller = context.packageManager.packageInstaller

    // install session id and PackageInstaller.SessionInfo
    private val sessionInfoMap = SparseArray<PackageInstaller.SessionInfo>()

    interface InstallSessionHelperEntryPoint {
        val installSessionHelper: InstallSessionHelper
    }

    /**
     * Stores a session by its id unless it has no package name, is already stored, or belongs to a
     * package that is already installed with a launcher activity. The label and the icon, which
     * falls back to the default icon, are read only for the log line.
     */
    fun addSessionInfoToCache(info: PackageInstaller.SessionInfo) {
        val packageName = info.appPackageName ?: return

        // skip sessions that are already cached
        if (sessionInfoMap.indexOfKey(info.sessionId) >= 0) {
            warn("addSessionInfoToCache() SessionInfoMap contain $packageName")
            return
        }

        if (isPackageExist(context, packageName) && isActivityExist(context, packageName)) {
            warn("$packageName : Package and Activity Exist.")
            return
        }

        val pai = info.appLabel
        val icon = info.appIcon ?: run {
            warn("addSessionInfoToCache() icon is null - getDefaultIcon")
            honeySystemSource.iconSource.getDefaultIcon()
        }

        sessionInfoMap.put(info.sessionId, info)
        warn("addSessionInfoToCache() put in SessionInfoMap, packageName : $packageName, " +
                "SessionId : ${info.sessionId} add PAI info to Cache, title : $pai, icon : $icon")
    }

    /**
     * Adds every verified session to sessionInfoMap; sessions already stored are skipped by their
     * id.
     */
    fun updateSessionCache() {
        getActiveSessions().forEach {
            addSessionInfoToCache(it.value)
        }
    }

    /**
     * Keys each verified session by package name and session user, so a later session for the same
     * package and user replaces an earlier one in the map.
     */
    fun getActiveSessions(): HashMap<PackageKey, PackageInstaller.SessionInfo> {
        val activeSessions = HashMap<PackageKey, PackageInstaller.SessionInfo>()
        getAllVerifiedSessions().forEach { sessionInfo ->
            sessionInfo.appPackageName?.let {
                val user = sessionInfo.user
                val packageKey = PackageKey(it, user)
                activeSessions[packageKey] = sessionInfo
            } ?: return activeSessions
        }

        info("getActiveSessions : $activeSessions")
        return activeSessions
    }

    private fun getActiveSessionInfo(
        user: UserHandle,
        pkg: String
    ): PackageInstaller.SessionInfo? {
        return getAllVerifiedSessions().find { sessionInfo ->
            sessionInfo.appPackageName == pkg && sessionInfo.user == user
        }
    }

    private val sessionVerifiedMap = HashMap<String, Boolean>()

    /**
     * Returns an empty list when the system call throws, so callers then see no sessions rather
     * than an error.
     */
    private fun getAllVerifiedSessions(): List<PackageInstaller.SessionInfo> {
        var allSessions = emptyList<PackageInstaller.SessionInfo>().toMutableList()
        try {
            allSessions = context.getSystemService(LauncherApps::class.java)
                .getAllPackageInstallerSessions().toMutableList()
        } catch (exception: Exception) {
            warn( "Error while fetching allPackageInstallerSessions $exception")
        }
        val iterator = allSessions.iterator()
        while (iterator.hasNext()) {
            val session = iterator.next()
            if (verify(session) == null) {
                iterator.remove()
            }
        }
        return allSessions
    }

    private fun getSmartSwitchPackageName(): String {
        return ComponentConstants.getComponent("")
    }

    /**
     * Returns the session unchanged when it passes verification, or null to have it dropped. When
     * the session reports no installer package but the name for its installer uid equals
     * getSmartSwitchPackageName(), that name is used as the installer instead.
     */
    private fun verify(sessionInfo: PackageInstaller.SessionInfo): PackageInstaller.SessionInfo? {
        var installer = sessionInfo.installerPackageName
        getInstallerUid(sessionInfo.appPackageName)?.let { uid ->
            try {
                val name = PackageManagerWrapper.getNameForUid(context, uid)
                if (installer == null && name == getSmartSwitchPackageName()) {
                    info("install session made by " +
                            "$name - ${sessionInfo.appPackageName}")
                    installer = getSmartSwitchPackageName()
                }
            } catch (e: UncaughtNotifyException) {
                // Other UncaughtNotifyException cases are swallowed, leaving installer as the
                // session reported it.
                if (ExceptionThrowCondition.isThrowCondition(e)) throw e
            }
        }

        // A session with no installer or an empty package name is rejected before any package
        // lookup.
        if (installer == null || TextUtils.isEmpty(sessionInfo.appPackageName)) {
            info("verify - ${sessionInfo.installerPackageName}, " +
                    sessionInfo.appPackageName)
            return null
        }

        // Only the first session seen for an installer triggers a lookup; the result, true when
        // getApplicationInfo returns non-null, is reused afterwards.
        synchronized(sessionVerifiedMap) {
            if (!sessionVerifiedMap.containsKey(installer)) {
                val user = sessionInfo.user
                sessionVerifiedMap[installer] = getApplicationInfo(
                    installer, user, PackageManager.GET_ACTIVITIES) != null
            }
        }
        if (sessionVerifiedMap[installer] == true) {
            return sessionInfo
        }
        return null
    }

    /**
     * Returns the info only when the package is flagged installed and is enabled; a missing
     * package yields null instead of throwing.
     */
    fun getApplicationInfo(packageName: String, user: UserHandle, flags: Int): ApplicationInfo? {
        return try {
            val applicationInfo = context.getSystemService(LauncherApps::class.java)
                .getApplicationInfo(packageName, flags, user)

            if ((applicationInfo.flags and ApplicationInfo.FLAG_INSTALLED) != 0) {
                if (applicationInfo.enabled) applicationInfo else null
            } else null
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    private fun isPackageExist(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        try {
            packageManager.getPackageInfo(packageName, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            info("$packageName is not installed")
            return false
        } catch (e: RuntimeException) {
            info("$packageName is not installed")
            return false
        }
    }

    private fun isActivityExist(context: Context, packageName: String): Boolean {
        // Checks the calling process's user, not the session's user.
        val user =  Process.myUserHandle()
        context.getSystemService(LauncherApps::class.java).getActivityList(packageName, user)
            ?.let { result ->
                if (result.isNotEmpty()) return true // activity exist
            }
        info("no activity found : $packageName")
        return false // no activity
    }

    /**
     * True when a verified session exists for this exact package and user pair.
     */
    fun isConnectedSession(packageName: String, userHandle: UserHandle): Boolean {
        getActiveSessionInfo(userHandle, packageName)?.let {
            return true
        } ?: return false
    }

    fun getInstallerPackage(packageName: String?): String? {
        if (packageName == null) {
            warn("getInstallerPackage, packageName is null.")
            return null
        }
        // Takes the first session for the package across all users; returns null if there is none.
        val sessionInfo = installer.allSessions.stream()
            .filter { sessionInfo ->
                sessionInfo.appPackageName == packageName
            }
            .findFirst()
            .orElse(null)
        return sessionInfo?.installerPackageName
    }

    fun getInstallerUid(packageName: String?): Int? {
        if (packageName == null) {
            warn("getInstallerUid, packageName is null.")
            return null
        }
        val sessionInfo = installer.allSessions.stream()
            .filter { session ->
                session.appPackageName == packageName
            }
            .findFirst()
            .orElse(null)
        return sessionInfo?.installerUid
    }
}
