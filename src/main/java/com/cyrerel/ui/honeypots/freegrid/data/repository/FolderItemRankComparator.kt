/*
 * Orders item records by ascending rank using compareValues, so a sort with it puts lower ranks
 * first.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.sdk.database.entity.ItemData

import kotlin.comparisons.compareValues

internal class FolderItemRankComparator<T> : Comparator<ItemData> {
    override fun compare(o1: ItemData, o2: ItemData): Int {
        return compareValues(o1.rank, o2.rank)
    }
}
