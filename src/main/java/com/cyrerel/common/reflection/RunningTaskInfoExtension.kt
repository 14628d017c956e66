/*
 * Extension properties and functions on RunningTaskInfo that read the display id, user id and
 * activity type through ActivityManagerWrapper, and the label and icon through
 * PackageManagerWrapper. The property getters catch exceptions and fall back to fixed values. The
 * title and icon helpers return an empty string or null when the base intent has no component or
 * no activity info is found.
 */
package com.cyrerel.common.reflection

import android.app.ActivityManager.RunningTaskInfo
import android.content.Context
import android.graphics.drawable.Drawable
import com.android.systemui.shared.system.ActivityManagerWrapper
import com.android.systemui.shared.system.PackageManagerWrapper

val RunningTaskInfo.displayId: Int
    get() = try {
        ActivityManagerWrapper.getInstance().getDisplayIdFromTaskInfo(this)
    } catch (e: Exception) {
        // Falls back to display 0 when the wrapper throws.
        0
    }

/**
 * Returns -1 when the lookup throws.
 */
val RunningTaskInfo.userId: Int
    get() = try {
        ActivityManagerWrapper.getInstance().getUserIdFromTaskInfo(this)
    } catch (e: Exception) {
        -1
    }

fun RunningTaskInfo.getTitle(context: Context) : String {
    val component = baseIntent.component
    if (component != null) {
        val info = PackageManagerWrapper.getInstance().getActivityInfo(
            component,
            0
        )
        // A null info or label yields an empty string rather than null.
        return info?.loadLabel(context.packageManager)?.toString() ?: ""
    }
    return  ""
}

fun RunningTaskInfo.getDrawable(context: Context) : Drawable? {
    val component = baseIntent.component
    if (component != null) {
        val info = PackageManagerWrapper.getInstance().getActivityInfo(
                component,
                0
        )
        return info?.loadIcon(context.packageManager)
    }
    return null
}

/**
 * Falls back to 0 when the wrapper throws.
 */
val RunningTaskInfo.activityType: Int
    get() = try {
        ActivityManagerWrapper.getInstance().getActivityTypeFromTaskInfo(this)
    } catch (e: Exception) {
        0
    }
