/*
 * Sort key that is false only for the default page's group, so an ascending sort puts it first.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.sdk.database.entity.ItemGroupData

internal class RankNotEqualSelector(private val defaultPage: Int) : (ItemGroupData) -> Comparable<*> {
    override fun invoke(it: ItemGroupData) = (it.rank != defaultPage)
}
