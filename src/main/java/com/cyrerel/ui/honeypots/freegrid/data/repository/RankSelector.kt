/*
 * Sort key returning the group's rank, which orders groups after RankNotEqualSelector.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.sdk.database.entity.ItemGroupData

internal object RankSelector : (ItemGroupData) -> Comparable<*> {
    override fun invoke(it: ItemGroupData): Comparable<*> = it.rank
}
