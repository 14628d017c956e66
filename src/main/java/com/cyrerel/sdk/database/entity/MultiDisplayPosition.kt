/*
 * Holds where one item sits for one display type, such as its container, grid cell, span, rank and
 * presentation start column. Fields left unset default to INVALID_VALUE.
 */
package com.cyrerel.sdk.database.entity

import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType

/**
 * Default for every unset number field below, so a freshly built instance reads as unplaced.
 */
const val INVALID_VALUE = -1

data class MultiDisplayPosition constructor(
    val id: Int,
    val itemId: Int,
    val displayType: DisplayType = DisplayType.COVER,
    var containerType: ContainerType = ContainerType.UNDEFINED,
    var containerId: Int = INVALID_VALUE,
    var positionX: Int = INVALID_VALUE,
    var positionY: Int = INVALID_VALUE,
    var spanX: Int = INVALID_VALUE,
    var spanY: Int = INVALID_VALUE,
    var rank: Int = INVALID_VALUE,
    var presentationStartColumnPosition: Int = INVALID_VALUE,
) {

    /**
     * This is a data class, so changing the coordinates also changes equals and hashCode.
     */
    fun setPosition(x: Int, y: Int) {
        positionX = x
        positionY = y
    }

    /**
     * Prints itemId under the label refId, and leaves out displayType and
     * presentationStartColumnPosition.
     */
    override fun toString(): String {
        return "id=" + id +
                ", refId=" + itemId +
                ", containerType=" + containerType +
                ", containerId=" + containerId +
                ", x=" + positionX +
                ", y=" + positionY +
                ", rank=" + rank +
                ", spanX=" + spanX +
                ", spanY=" + spanY
    }

}
