/*
 * A selector that returns an item's positionY, so items can be ordered by row.
 */
package com.cyrerel.ui.common.parser

import com.cyrerel.sdk.database.entity.ItemData

internal object PositionYKey : (ItemData) -> Comparable<Int> {
    override fun invoke(it: ItemData) = it.positionY
}
