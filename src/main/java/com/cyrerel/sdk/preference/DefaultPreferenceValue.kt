/*
 * Declares the preset values an implementation must supply: grid sizes for several screens, one
 * bundle of taskbar settings, two hotseat counts and a start page index, all read-only.
 */
package com.cyrerel.sdk.preference

interface DefaultPreferenceValue {
    val applist: GridInfo
    val workspace: GridInfo
    val folder: GridInfo
    val coverWorkspace: GridInfo
    val coverApplist: GridInfo
    val taskbar: Taskbar
    val appsButtonEnabled: Boolean
    val hotseatCount: Int
    val hotseatCountForCover: Int
    val homePageIndex: Int

    /**
     * Column and row pair; as a data class, grids with equal x and y compare equal.
     */
    data class GridInfo(
        val x: Int,
        val y: Int,
    )

    /**
     * Immutable bundle mixing Float, Int and Boolean taskbar settings, changed only through copy.
     */
    data class Taskbar(
        val windowHeight: Float,
        val criticalHeight: Float,
        val recentEnterHeight: Float,
        val flingDelay: Int,
        val callSensitivity: Int,
        val animationStyle: Int,
        val edit: Boolean,
        val hideSuggestedApps: Boolean,
        val typeQuickSwitch: Boolean,
        val fixHistoryCount: Boolean,
        val floatingTaskbarEnabled: Boolean,
        val holdingTime: Int,
        val scaleX: Float,
        val scaleY: Float,
        val duration: Float,
        val stiffness: Int,
        val damping: Float,
    )
}
