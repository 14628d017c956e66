// Stands in for the launcher's display state (DeviceStatusSource) and its cover/main sync (CoverSyncHelper): the
// host has one display, the main one, and no cover screen to sync with.
package com.cyrerel.host

import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.DeviceStatusSource

class HostDeviceStatusSource(override var currentDensity: Int) : DeviceStatusSource {
    override var currentDisplay = DisplayType.MAIN
    override var currentApplicationDisplay = DisplayType.MAIN
    override fun getSupportDisplayList() = listOf(DisplayType.MAIN)
}

class HostCoverSyncHelper(private val deviceStatusSource: DeviceStatusSource) : CoverSyncHelper by notSupplied() {
    override fun isCoverSyncedDisplay() = false
    override fun isCoverSyncedDisplay(appDisplay: Boolean) = false
    override fun isCoverMainSyncEnabled() = false
    override fun getCurrentDisplay(appDisplay: Boolean) = deviceStatusSource.getCurrentDisplayType(appDisplay)
    override fun useCoverData(appDisplay: Boolean) = false
    override fun getCoverSyncPlusPageRank(totalPageCount: Int, defaultPageRank: Int, appDisplay: Boolean) = -1 // no synced plus page
}
