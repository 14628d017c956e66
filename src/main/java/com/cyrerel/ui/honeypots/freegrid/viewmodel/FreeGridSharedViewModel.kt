/*
 * Holds free-grid state shared between screens: the current page rank, home-screen state, display
 * type, orientation, and the items waiting for configuration. It also tracks package names marked
 * dirty, in one set for display type 0 and another for every other type. Callers can clear the set
 * of the opposite display or read it through getAgainstDirtyPackage.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import androidx.lifecycle.ViewModel
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import javax.inject.Inject

class FreeGridSharedViewModel @Inject constructor(
    val deviceStatusSource: DeviceStatusSource
) : ViewModel(), LogTag {
    override val TAG: String = "FreeGridSharedViewModel"

    var configTargetItem: FreeGridItem? = null
    var configWaitingItem: PendingItem? = null

    var currentRank: Int = -1
    var currentPage: Int = -1
    var currentHoneyState: HoneyState = HomeScreen.Normal
    var displayType: DisplayType = deviceStatusSource.currentDisplay
    var orientation: Int = 0

    private val dirtyPackage: MutableSet<String> = mutableSetOf()
    private val dirtyPackageCover: MutableSet<String> = mutableSetOf()

    /**
     * Rank and page reset to defaultRank only when the display actually changed, so repeated calls
     * on the same display keep the user's page.
     */
    fun updateDisplayType(defaultRank: Int) {
        val beforeDisplayType = displayType
        displayType = deviceStatusSource.currentDisplay

        if (beforeDisplayType != displayType) {
            currentRank = defaultRank
            currentPage = currentRank
            info("updateDisplayType, set current rank=$defaultRank")
        }
    }

    fun updateCurrentDirtyPackage(displayType: Int, packageName: String) {
        info("updateCurrentDirtyPackage, displayType: $displayType packageName: $packageName")
        if (displayType == 0) {
            dirtyPackage.add(packageName)
        } else {
            dirtyPackageCover.add(packageName)
        }
    }

    /**
     * Clears the set belonging to the other display, not the one passed in: 0 clears the cover
     * set.
     */
    fun clearAgainstDirtyPackage(displayType: Int) {
        info("updateDisplayType, displayType: $displayType")
        if (displayType == 0) {
            dirtyPackageCover.clear()
        } else {
            dirtyPackage.clear()
        }
    }

    /**
     * Returns the live set of the display not currently shown (the cover set while on MAIN), so
     * changes through it alter this view model's state.
     */
    val getAgainstDirtyPackage: MutableSet<String>
        get() {
            return if (displayType == DisplayType.MAIN) {
                dirtyPackageCover
            } else {
                dirtyPackage
            }
        }

    fun updateOrientation(newOrientation: Int) {
        orientation = newOrientation
    }

    fun printLog(prefix: String = "", suffix: String = "") {
        info(prefix + this + suffix)
    }

    override fun toString(): String {
        return "currentRank = $currentRank, " +
                "configWaitingItem = $configWaitingItem, " +
                "configTargetItem = $configTargetItem, " +
                "currentHoneyState = $currentHoneyState"
    }
}
