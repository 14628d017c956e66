/*
 * Describes an empty BaseItem with spanX and spanY sizes, whose id is -1 unless given.
 */
package com.cyrerel.sdk.source.entity

data class EmptyItem(
    override val id: Int = -1,
    val spanX: Int,
    val spanY: Int
) : BaseItem {

    override fun toString(): String {
        return "EmptyItem(" +
                "id=$id, " +
                "spanX=$spanX, " +
                "spanY=$spanY" +
                ")"
    }
}
