/*
 * Comparator that orders item records by ascending rank; loadByPage sorts each page's records with
 * it before loading them.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.sdk.database.entity.ItemData

import kotlin.comparisons.compareValues

internal class PageItemRankComparator : Comparator<ItemData> {
    override fun compare(o1: ItemData, o2: ItemData): Int {
        return compareValues(o1.rank, o2.rank)
    }
}
