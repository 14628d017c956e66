// Stands in for the vendor platform's SemRoleManager: role holders as AOSP's RoleManager reports them.
package com.samsung.android.app

import android.app.role.RoleManager
import android.content.Context
import android.os.Process

class SemRoleManager(private val context: Context) {
    fun getRoleHolders(role: String): List<String> =
        context.getSystemService(RoleManager::class.java)?.getRoleHoldersAsUser(role, Process.myUserHandle()) ?: emptyList()
}
