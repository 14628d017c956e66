/*
 * Orders items by ascending rank; a null argument throws NullPointerException through the non-null
 * assertions.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.sdk.database.entity.ItemData

import kotlin.comparisons.compareValues

class ItemRankComparator : Comparator<ItemData> {
    override fun compare(o1: ItemData?, o2: ItemData?): Int {
        return compareValues(o1!!.rank, o2!!.rank)
    }
}
