/*
 * Pairs a folder item with a Point location for opening it.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Point

data class OpenDexDockedFolderData (
    val folderItem: FolderItem,
    val location: Point,
)
