/*
 * Identifies an app component for one user, and also holds an install time and the suspended,
 * user-locked and archived flags. The secondary constructors accept a flattened component string
 * or a numeric user id. Equality and hashing use only the component and the user, so keys that
 * differ in flags or install time still match in sets and maps. updateSuspendState refreshes
 * isSuspended from LauncherApps.
 */
package com.cyrerel.sdk.source.entity

import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.UserHandle
import com.cyrerel.sdk.UserHandleWrapper
import java.util.Arrays

data class ComponentKey(
    val componentName: ComponentName,
    val user: UserHandle,
    val firstInstallTime: Long,
    var isSuspended: Boolean = false,
    var isUserLocked: Boolean = false,
    var isArchived: Boolean = false
) {
    /**
     * A string that unflattenFromString cannot parse becomes ComponentName("", ""), so two
     * unparsable strings for the same user give equal keys.
     */
    constructor(component: String, userId: Int) : this(
        ComponentName.unflattenFromString(component) ?: ComponentName("", ""),
        UserHandleWrapper.getUserHandle(userId)
    )

    constructor(component: String, user: UserHandle) : this(
        ComponentName.unflattenFromString(component) ?: ComponentName("", ""),
        user
    )

    /**
     * firstInstallTime is 0 here, and all three flags stay false.
     */
    constructor(componentName: ComponentName, user: UserHandle) : this(
        componentName, user, 0L
    )

    constructor(componentName: ComponentName, userId: Int) : this(
        componentName, UserHandleWrapper.getUserHandle(userId)
    )

    // Identity is the component and the user only
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(componentName, user))
    }

    override fun equals(other: Any?): Boolean {
        val key = other as? ComponentKey ?: return false
        return componentName == key.componentName && user == key.user
    }

    /**
     * Leaves isSuspended unchanged when the package is not found for this user.
     */
    fun updateSuspendState(context: Context) {
        try {
            val launcherApps = context.getSystemService(LauncherApps::class.java) as LauncherApps
            val applicationInfo = launcherApps.getApplicationInfo(componentName.packageName, 0, user)
            isSuspended = (applicationInfo.flags and ApplicationInfo.FLAG_SUSPENDED) != 0
        } catch (e: PackageManager.NameNotFoundException) {
            // NOOP
        }
    }

    fun equalsTo(packageName: String, userHandle: UserHandle): Boolean {
        return componentName.packageName == packageName && user == userHandle
    }

    fun equalsTo(component: ComponentName?, userHandle: UserHandle): Boolean {
        return componentName == component && user == userHandle
    }

    /**
     * Compares the user by the numeric id from UserHandleWrapper, not by the UserHandle.
     */
    fun equalsTo(packageName: String, userId: Int): Boolean {
        return componentName.packageName == packageName && this.userId == userId
    }

    val userId: Int get() = UserHandleWrapper.getIdentifier(user)
    val packageName: String get() = componentName.packageName
    fun getClassName(): String = componentName.className

    fun toStringWithoutUserInfo(): String = componentName.flattenToShortString()

    override fun toString(): String {
        return "${componentName.flattenToShortString()}#${user}"
    }
}
