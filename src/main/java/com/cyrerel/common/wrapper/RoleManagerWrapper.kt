/*
 * Answers questions about the home, SMS and dialer role holders by creating a new SemRoleManager
 * from the given context on each call and reading only the first holder in the returned list. No
 * state is kept between calls.
 */
package com.cyrerel.common.wrapper

import android.content.Context
import com.cyrerel.sdk.ComponentConstants
import com.samsung.android.app.SemRoleManager

object RoleManagerWrapper {

    @Deprecated("Replaced by RoleManagerDataSource.isDefaultHome()")
    fun isDefaultHome(context: Context): Boolean {
        val roleManager: SemRoleManager = SemRoleManager(context)
        val role = "android.app.role.HOME"
        val holders = roleManager.getRoleHolders(role)
        // An empty holder list counts as being the default home; otherwise only the first holder
        // is compared with this app's package name.
        return holders.isEmpty() || context.packageName.equals(holders[0])
    }

    fun isDefaultAM(context: Context): Boolean {
        val roleManager = SemRoleManager(context)
        val role = "android.app.role.SMS"
        val holders = roleManager.getRoleHolders(role)
        return holders.isNotEmpty()
                && ComponentConstants.isEquals("Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMubWVzc2FnaW5n", holders[0])
    }

    fun getDefaultMessagingApp(context: Context): String {
        val roleManager = SemRoleManager(context)
        val role = "android.app.role.SMS"
        val holders = roleManager.getRoleHolders(role)
        // An empty string means the role has no holder.
        return if (holders.isEmpty()) "" else holders[0]
    }

    fun getDefaultDialerApp(context: Context): String {
        val roleManager = SemRoleManager(context)
        val role = "android.app.role.DIALER"
        val holders = roleManager.getRoleHolders(role)
        return if (holders.isEmpty()) "" else holders[0]
    }
}
