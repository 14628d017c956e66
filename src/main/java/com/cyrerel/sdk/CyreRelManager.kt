/*
 * Declares how callers get the current space or a new one, build Honey lists by type, and read or
 * replace the shared HoneySharedData.
 */
package com.cyrerel.sdk

import android.content.Context
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.DisplayType

/**
 * CyreRelManager helps mount CyreRel.
 */
interface CyreRelManager {
    suspend fun getCurrentSpace(): CyreRel?
    suspend fun createSpace(): CyreRel?
    suspend fun createHoneyList(context: Context, honeyType: String, displayType: DisplayType = DisplayType.MAIN): List<Honey>
    fun createAloneHoney(context: Context, data: ItemGroupData): Honey?
    fun setHomeContext(context: Context)
    var honeySharedData: HoneySharedData
    fun clearSpaceScope()
}
