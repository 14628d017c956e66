/*
 * Pairs an item to add with a folder item id that defaults to -1.
 */
package com.cyrerel.sdk.source.entity

data class AddLockedAppFromFolderEventData(
    val addItem: BaseItem,
    val folderItemId: Int = -1
)
