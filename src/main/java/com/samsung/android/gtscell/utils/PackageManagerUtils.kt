/*
 * Wraps PackageManager lookups so that a missing package returns null, -1 or an empty string
 * instead of throwing. The presence and version helpers all go through getPackageInfo.
 */
package com.samsung.android.gtscell.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PackageManagerUtils {
    /**
     * A null pkgName skips the lookup and returns null, and only NameNotFoundException is caught.
     */
    fun getPackageInfo(context: Context, pkgName: CharSequence?, flags: Int = 0): PackageInfo? {
        return try {
            pkgName?.let {
                context.packageManager.getPackageInfo(it.toString(), flags)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
    }

    fun hasPackage(context: Context, pkgName: String?, flags: Int = 0): Boolean {
        return getPackageInfo(context, pkgName, flags) != null
    }

    fun getVersionCode(context: Context, pkgName: CharSequence): Long {
        // An empty name or an absent package both give -1, and an empty name never reaches
        // getPackageInfo.
        return pkgName.takeIf { it.isNotEmpty() }?.let { getPackageInfo(context, it)?.longVersionCode } ?: -1L
    }

    fun getVersionName(context: Context, pkgName: CharSequence): String {
        return getPackageInfo(context, pkgName)?.versionName ?: ""
    }

    /**
     * Unlike getPackageInfo, this takes a non-null name and has no default for flags.
     */
    fun getApplicationInfo(context: Context, pkgName: CharSequence, flags: Int): ApplicationInfo? {
        return try {
            context.packageManager.getApplicationInfo(pkgName.toString(), flags)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
