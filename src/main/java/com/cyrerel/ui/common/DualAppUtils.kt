/*
 * Answers dual-app questions about a package and user handle by delegating to SDK helpers, and
 * launches a component resolved through ComponentConstants to uninstall or disable a dual app.
 */
package com.cyrerel.ui.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.UserHandle
import android.util.Log

import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.isDualAppId
import com.cyrerel.sdk.isDualAppSupported
import com.cyrerel.sdk.isInstalledAllowListedPackage

object DualAppUtils {
    private const val PACKAGE_NAME = "packageName"
    private const val USER_ID = "userId"
    private const val TAG = "DualAppUtils"

    fun supportDualApp(context: Context): Boolean {
        return isDualAppSupported(context)
    }

    /**
     * The handle's hashCode serves as the user id here, so the result is true only when that value
     * is 0 and the package is allow-listed.
     */
    fun hasDualApp(user: UserHandle, packageName: String): Boolean {
        val userId = user.hashCode()
        return userId == 0 && isInstalledAllowListedPackage(packageName)
    }

    fun isDualAppId(user: UserHandle): Boolean {
        val userIdentifier = UserHandleWrapper.getIdentifier(user)
        return isDualAppId(userIdentifier)
    }

    /**
     * True only when the handle's identifier is a dual-app id and the package is allow-listed; if
     * either check fails, the result is false.
     */
    fun isDualApp(user: UserHandle, packageName: String): Boolean {
        return isDualAppId(user) && isInstalledAllowListedPackage(packageName)
    }

    /********************************************************
     * Return value
     * true: if launching the activity is successful
     * false: if no appropriate activity is found
     ********************************************************/
    fun uninstallOrDisableDualApp(context: Context, packageName: String, user: UserHandle): Boolean {
        val i = Intent()
        i.setClassName(ComponentConstants.getComponent(""), ComponentConstants.getComponent(""))
        i.putExtra(PACKAGE_NAME, packageName)
        i.putExtra(USER_ID, user.hashCode())
        // The passed context need not be an Activity, and starting an activity from a non-Activity
        // context without this flag throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(i)
            return true
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "Unable to launch. intent =$i", e)
        }
        return false
    }

}
