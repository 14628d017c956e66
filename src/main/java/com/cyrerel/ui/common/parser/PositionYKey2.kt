/*
 * A selector that returns an item's positionY, identical to PositionYKey.
 */
package com.cyrerel.ui.common.parser

import com.cyrerel.sdk.database.entity.ItemData

internal object PositionYKey2 : (ItemData) -> Comparable<Int> {
    override fun invoke(it: ItemData) = it.positionY
}
