/*
 * Holds one item group's stored record: a fixed id and type, plus changeable placement (container,
 * position, grid cell, rank), display type and visual settings. Defaults let callers pass only id,
 * type and containerId.
 */
package com.cyrerel.sdk.database.entity

import android.graphics.Bitmap
import com.cyrerel.sdk.HoneyPositionData
import com.cyrerel.sdk.database.field.DisplayType

data class ItemGroupData(
        val id: Int,
        val type: String,
        var containerId: Int,
        var positionData: HoneyPositionData = HoneyPositionData(),
        var gridX: Int = 0,
        var gridY : Int = 0,
        var rank: Int = 0,
        var displayType: DisplayType = DisplayType.MAIN,
        var background: Bitmap? = null,
        var arrangement: Int = 1,
        var alpha: Float = 1f,
        var scale: Float = 1.0f,
        var angle: Float = 0.0f,
        var refPackageName: String? = null,
        var extendStyle: Int = 0,
) {
    /**
     * The summary omits position, grid, visual and package fields, so groups differing only in
     * those print identically.
     */
    override fun toString(): String {
        return "[$displayType] id=$id, type=$type, containerId=$containerId, " +
                "rank=$rank, displayType=$displayType, arrangement=$arrangement"
    }
}
