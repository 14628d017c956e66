/*
 * Checks a component's package against a fixed list of exclusive taskbar packages, logging any
 * match, and tests bit flags.
 */
package com.cyrerel.ui.common.dex

import android.content.ComponentName
import android.util.Log

private const val TAG = "ExclusiveTasks"
private val exclusiveTasks = listOf(
    "com.sec.android.app.launcher",
    "com.sec.android.app.desktoplauncher",
    "com.google.android.packageinstaller"
)

fun checkExclusiveTask(componentName: ComponentName): Boolean {
    exclusiveTasks.find { it == componentName.packageName }?.let {
        Log.i(TAG, "exclusive task for taskbar - $it")
        return true
    }
    return false
}

/**
 * True only if every bit of flag is set in flags: 0b110 with 0b010 is true, but 0b110 with 0b011
 * is false.
 */
fun checkFlags(flags: Int, flag: Int) = flags.and(flag) == flag
