/*
 * Orders items top to bottom by positionY, then left to right by positionX, and returns 0 only
 * when both coordinates match.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.sdk.database.entity.ItemData

class ItemPositionComparator internal constructor() : Comparator<ItemData> {
    override fun compare(a: ItemData, b: ItemData): Int {
        return when {
            a.positionY > b.positionY -> 1
            a.positionY < b.positionY -> -1
            a.positionX > b.positionX -> 1
            a.positionX < b.positionX -> -1
            else -> 0
        }
    }
}
