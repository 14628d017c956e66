package com.cyrerel.sdk.preference

/**
 * Default grid sizes, hotseat counts and taskbar settings.
 */
interface DefaultPreferenceValue {
    fun getApplist(): GridInfo
    fun getWorkspace(): GridInfo
    fun getFolder(): GridInfo
    fun getCoverWorkspace(): GridInfo
    fun getCoverApplist(): GridInfo
    fun getTaskbar(): Taskbar
    fun getAppsButtonEnabled(): Boolean
    fun getHotseatCount(): Int
    fun getHotseatCountForCover(): Int
    fun getHomePageIndex(): Int

    data class GridInfo(
        val x: Int,
        val y: Int,
    )

    /**
     * holdingTime is an Int here, but DefaultValue keeps the holding time as a Long, so it needs
     * an explicit toInt() to fill this field.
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
