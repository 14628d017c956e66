// Stands in for the vendor platform's SemAppLockManager (apps locked behind the user's credential): no app lock
// service runs here, so app lock is off and no package is locked.
package com.samsung.android.app

import android.content.Context

class SemAppLockManager(private val context: Context) {
    val isAppLockEnabled: Boolean get() = false
    val packageList: List<String> get() = emptyList()

    fun isPackageLocked(packageName: String): Boolean = packageName in packageList
}
