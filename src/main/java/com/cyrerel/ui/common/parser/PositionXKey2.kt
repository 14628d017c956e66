/*
 * A selector that returns an item's positionX, identical to PositionXKey.
 */
package com.cyrerel.ui.common.parser

import com.cyrerel.sdk.database.entity.ItemData

internal object PositionXKey2 : (ItemData) -> Comparable<Int> {
    override fun invoke(it: ItemData) = it.positionX
}
