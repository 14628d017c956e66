/*
 * Carries component keys for one folder id and its item; both flags default to false.
 */
package com.cyrerel.sdk.source.entity

data class AddFolderItemEventData(
    val items: List<ComponentKey>,
    val folderId: Int,
    val folderItem: FolderItem,
    val isSuggestionItem: Boolean = false,
    val withAnimation: Boolean = false
)
