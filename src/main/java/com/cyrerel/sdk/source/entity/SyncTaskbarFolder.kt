/*
 * Pairs a container number with a nullable folder item and flags for item and color changes.
 */
package com.cyrerel.sdk.source.entity

data class SyncTaskbarFolder(
    val container: Int,
    val item: FolderItem?,
    val itemChanged: Boolean,
    val colorChanged: Boolean
)
