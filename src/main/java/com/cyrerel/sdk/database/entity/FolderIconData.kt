/*
 * Links a fixed integer id to a folder's nullable icon bitmap, which can be replaced later.
 */
package com.cyrerel.sdk.database.entity

import android.graphics.Bitmap

data class FolderIconData(
    val id: Int,
    var icon: Bitmap?,
)
