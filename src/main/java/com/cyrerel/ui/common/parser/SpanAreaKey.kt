/*
 * A sort key based on an item's span area.
 */
package com.cyrerel.ui.common.parser

import com.cyrerel.sdk.database.entity.ItemData

internal object SpanAreaKey : (ItemData) -> Comparable<Int> {
    override fun invoke(item: ItemData): Comparable<Int> {
        val area = item.spanX * item.spanY
        // Negating the area makes an ascending sort put larger items first: 2x3 gives -6, which
        // sorts before 1x1's -1.
        return -area
    }
}
