/*
 * A selector that returns an item's positionX, so items can be ordered by column.
 */
package com.cyrerel.ui.common.parser

import com.cyrerel.sdk.database.entity.ItemData

internal object PositionXKey : (ItemData) -> Comparable<Int> {
    override fun invoke(it: ItemData) = it.positionX
}
