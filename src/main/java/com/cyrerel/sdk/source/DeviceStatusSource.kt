/*
 * Holds the launcher's and the application's current DisplayType plus the density, and derives
 * main or cover state from them.
 */
package com.cyrerel.sdk.source

import com.cyrerel.sdk.database.field.DisplayType

interface DeviceStatusSource {

    /**
     * With appDisplay false, returns currentDisplay. Otherwise the result equals
     * currentApplicationDisplay, since the equal branch returns the same value. Example: launcher
     * MAIN, app COVER and appDisplay true give COVER, so isCoverState(true) is true.
     */
    fun getCurrentDisplayType(appDisplay: Boolean = false): DisplayType {
        return if (appDisplay.not()) {
            currentDisplay
        } else {
            if (currentDisplay == currentApplicationDisplay) {
                currentDisplay
            } else {
                currentApplicationDisplay
            }
        }
    }

    fun isAppAndLauncherDisplayTypeIdentical(): Boolean {
        return currentDisplay == currentApplicationDisplay
    }

    fun isMainState(appDisplay: Boolean = false): Boolean {
        return getCurrentDisplayType(appDisplay) == DISPLAY_MAIN
    }

    fun isCoverState(appDisplay: Boolean = false): Boolean {
        return getCurrentDisplayType(appDisplay) == DISPLAY_COVER
    }

    var currentDisplay: DisplayType
    var currentApplicationDisplay: DisplayType
    var currentDensity: Int

    fun getSupportDisplayList(): List<DisplayType>

    companion object {
        val DISPLAY_MAIN = DisplayType.MAIN
        val DISPLAY_COVER = DisplayType.COVER
    }
}
