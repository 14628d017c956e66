/*
 * Declares per-user checks on whether a package can be uninstalled or disabled, plus two refresh
 * calls.
 */
package com.cyrerel.common.interfaces

import android.content.Context
import android.os.UserHandle

interface DisableCandidateAppCache {
    fun canUninstall(context: Context, packageName: String, user: UserHandle): Boolean
    fun canDisable(context: Context, packageName: String, user: UserHandle): Boolean
    fun updateRoleComponent()
    fun updateCacheMap()
}
