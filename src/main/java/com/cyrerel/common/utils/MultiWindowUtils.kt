/*
 * Answers multi-window questions about apps and about the current screen. The isSupportMultiWindow
 * overloads narrow a component key or a package down to one ResolveInfo, then pass it to
 * SemMultiWindowManager, which must report both split-screen and freeform support.
 * isMultiInstanceComponent checks activity meta-data first and then a reflection helper that is
 * created on first use. The multi-split and split-showing checks read device flags and the current
 * window mode.
 */
package com.cyrerel.common.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.cyrerel.common.Rune
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.reflection.MultiWindowManagerReflection
import com.cyrerel.common.reflection.MultiWindowUtilsReflection
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.sdk.semQueryIntentActivitiesAsUser
import com.cyrerel.sdk.source.entity.ComponentKey
import com.samsung.android.app.SemMultiWindowManager
import android.content.pm.semQueryIntentActivitiesAsUser

object MultiWindowUtils : LogTag {
    const val MULTIWINDOW_MODE_FREEFORM = 1
    const val MULTIWINDOW_MODE_SPLIT_SCREEN = 2
    const val MULTI_INSTANCE_META_DATA =
        "com.samsung.android.multiwindow.activity.alias.targetactivity"

    /**
     * Created on first use by getMultiWindowUtils and reused afterwards.
     */
    private var multiWindowUtils: MultiWindowUtilsReflection? = null

    override val TAG: String
        get() = "MultiWindowUtils"

    fun isSupportMultiWindow(context: Context, componentKey: ComponentKey): Boolean {
        return isSupportMultiWindow(
            context,
            componentKey.packageName,
            componentKey.userId
        )
    }

    fun isSupportMultiWindow(context: Context, pkg: String, userId: Int): Boolean {
        return isSupportMultiWindow(getResolveInfo(context, pkg, userId))
    }

    fun isSupportMultiWindow(info: ResolveInfo?): Boolean {
        if (info == null) {
            return false
        }
        val smwManager = SemMultiWindowManager()
        val supportedModes = smwManager.getSupportedModes(info)
        // The supported modes form a bit mask: 3 has both bits and returns true, while 2 (split
        // only) returns false.
        return ((supportedModes and MULTIWINDOW_MODE_SPLIT_SCREEN) != 0) && ((supportedModes and MULTIWINDOW_MODE_FREEFORM) != 0)
    }

    fun isSupportMultiSplit(): Boolean {
        return if (Rune.SUPPORT_THREE_SPLIT_MODE) {
            MultiWindowManagerReflection().supportMultiSplitAppMinimumSize()
        } else {
            false
        }
    }

    fun isSplitShowing(): Boolean {
        // True when the current mode has the split-screen bit set, whatever other bits are also
        // set.
        return SemMultiWindowManager().mode and MULTIWINDOW_MODE_SPLIT_SCREEN != 0
    }

    /**
     * Tries the package's ACTION_MAIN activities with CATEGORY_LAUNCHER, then with CATEGORY_INFO,
     * and finally with no category, returning the first query that resolves anything.
     */
    private fun getResolveInfo(context: Context, pkg: String, userId: Int): ResolveInfo? {
        val mainIntent = Intent(Intent.ACTION_MAIN)
        mainIntent.setPackage(pkg)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        val resolveInfo = getResolveInfo(context, mainIntent, userId)
        if (resolveInfo != null) {
            return resolveInfo
        }
        // The same Intent is changed between queries, so each category must be removed before the
        // next one is added; the last query uses only the action and the package.
        mainIntent.removeCategory(Intent.CATEGORY_LAUNCHER)
        mainIntent.addCategory(Intent.CATEGORY_INFO)
        val infoResolveInfo = getResolveInfo(context, mainIntent, userId)
        if (infoResolveInfo != null) {
            return infoResolveInfo
        }
        mainIntent.removeCategory(Intent.CATEGORY_INFO)
        return getResolveInfo(context, mainIntent, userId)
    }

    /**
     * Returns the first entry in query order, or null when nothing resolves. The direct-boot flags
     * match both aware and unaware components, so the result does not depend on the user's storage
     * being unlocked.
     */
    private fun getResolveInfo(context: Context, intent: Intent, userId: Int): ResolveInfo? {
        val pm: PackageManager = context.packageManager
        val apps = pm.semQueryIntentActivitiesAsUser(
            intent,
            PackageManager.GET_META_DATA or
                    PackageManager.MATCH_DIRECT_BOOT_AWARE or
                    PackageManager.MATCH_DIRECT_BOOT_UNAWARE,
            userId
        )
        val totalApps = apps.size
        return if (totalApps != 0) apps[0] else null
    }

    fun isMultiInstanceComponent(context: Context, name: ComponentName?): Boolean {
        if (name == null) {
            return false
        }
        try {
            val li: ActivityInfo =
                PackageManagerWrapper.getActivityInfo(context, name, PackageManager.GET_META_DATA)
            if (li.metaData == null) {
                return false
            }
            // Meta-data naming an alias target activity marks the component as multi-instance.
            if (li.metaData.getString(MULTI_INSTANCE_META_DATA) != null) {
                return true
            }
        } catch (e: UncaughtNotifyException) {
            // The exception is rethrown when ExceptionThrowCondition reports a throw condition for
            // NameNotFoundException; otherwise it is logged and the reflection check below still
            // runs.
            if (ExceptionThrowCondition.isThrowCondition(
                    e,
                    PackageManager.NameNotFoundException::class.simpleName
                )
            ) {
                throw  e
            }
            errorInfo("isMultiInstanceComponent() ${e.message}")
        }

        // The package-level check also returns true when the helper reports the package as single
        // instance per task.
        getMultiWindowUtils()?.let {
            if (it.isSingleInstancePerTask(context, name.packageName)) {
                info("isMultiInstanceComponent() isSingleInstancePerTask = true")
                return true
            }
        }
        return false
    }

    private fun getMultiWindowUtils(): MultiWindowUtilsReflection? {
        if (multiWindowUtils == null) {
            multiWindowUtils = MultiWindowUtilsReflection()
        }
        return multiWindowUtils
    }
}
