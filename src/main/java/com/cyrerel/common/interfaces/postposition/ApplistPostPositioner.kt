/*
 * Lower-level app-list positioner. setUp receives the two preference stores. addAppItem maps a
 * component key, its post-position data and the added item to a result, which may be null. The
 * reserved-position calls match those of ApplistPostPositionOperator.
 */
package com.cyrerel.common.interfaces.postposition

import com.cyrerel.common.data.postposition.PostPositionActionResult
import com.cyrerel.sdk.database.entity.PostPositionAppsData
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey

interface ApplistPostPositioner {

    fun setUp(
        sharedPref: PostPositionPref, reservedPositionSharedPref: ReservedPositionPref
    )

    /**
     * Unlike the operator's addItem, this call does not suspend, and it returns a nullable result.
     */
    fun addAppItem(
        componentKey: ComponentKey, appsData: PostPositionAppsData, addedItem: AppItem
    ): PostPositionActionResult?

    fun writeReservedPosition(folderName: String, pageIndex: Int, folderRank: Int)

    fun isReservedPositionEnabled(): Boolean

    fun removeReservedPosition(folderName: String)

    fun clearAllReservedPositionInfo()

    fun hasReservedPosition(folderName: String): Boolean

    fun writeFolderChildComponentKey(componentName: String, userId: Int, folderName: String)

    fun getSharedPref(): PostPositionPref
}
