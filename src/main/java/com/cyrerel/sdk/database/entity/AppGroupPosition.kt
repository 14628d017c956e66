/*
 * Holds one item's placement record. The id, itemId and type are fixed at construction. The
 * category, container, grid position and ranking fields can change later, and each defaults to -1
 * or ContainerType.UNDEFINED until it is assigned.
 */
package com.cyrerel.sdk.database.entity

import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType

data class AppGroupPosition(
    val id: Int,
    val itemId: Int,
    val type: ItemType,
    var categoryId: Int = -1,
    var userCategoryId: Int = -1,
    var containerType: ContainerType = ContainerType.UNDEFINED,
    var containerId: Int = -1,
    var positionX: Int = -1,
    var positionY: Int = -1,
    var pageRank: Int = -1,
    var rank: Int = -1,
) {
    /**
     * Assigns both grid coordinates in one call, though either can still be set alone through its
     * public var.
     */
    fun setPosition(x: Int, y: Int) {
        this.positionX = x
        this.positionY = y
    }

    /**
     * Builds a comma-separated key=value string that labels itemId as refId and leaves out
     * userCategoryId.
     */
    override fun toString(): String = "id=" + this.id +
            ", refId=" + this.itemId +
            ", type=" + this.type +
            ", categoryId=" + this.categoryId +
            ", containerType=" + this.containerType +
            ", containerId=" + this.containerId +
            ", x=" + this.positionX +
            ", y=" + this.positionY +
            ", pageRank=" + this.pageRank +
            ", rank=" + this.rank
}
