/*
 * Holds a folder id and an item id for a dialer change, each -1 unless given.
 */
package com.cyrerel.sdk.source.entity

data class ChangeDialerEventData(
    val folderId: Int = -1,
    val itemId: Int = -1,
) {

    override fun toString(): String {
        return "ChangeDialerEventData(" +
            "folderId=$folderId, " +
            "itemId=$itemId" +
            ")"
    }
}
