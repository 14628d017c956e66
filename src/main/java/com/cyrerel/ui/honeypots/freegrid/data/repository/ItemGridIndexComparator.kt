/*
 * Orders items by row-major index positionY * widthPx + positionX; with widthPx 4, (3,1) gives 7
 * and sorts before (1,2), which gives 9. A null item throws.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.sdk.database.entity.ItemData

import kotlin.comparisons.compareValues

class ItemGridIndexComparator(private val widthPx: Int) : Comparator<ItemData> {
    override fun compare(o1: ItemData?, o2: ItemData?): Int {
        // Row-major grid index: positionY * widthPx + positionX
        return compareValues(
            o1!!.positionY * widthPx + o1.positionX,
            o2!!.positionY * widthPx + o2.positionX
        )
    }
}
