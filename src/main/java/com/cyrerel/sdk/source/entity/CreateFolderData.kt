/*
 * Pairs the items selected for a new folder with the id of the folder to open, and prints both.
 */
package com.cyrerel.sdk.source.entity

data class CreateFolderData(
    val selectedItems: List<BaseItem>,
    val openFolderId: Int
) {

    override fun toString(): String {
        return "CreateFolderData(" +
            "selectedItems=$selectedItems, " +
            "openFolderId=$openFolderId" +
            ")"
    }
}
