/*
 * Folder icon supplier: createIconBitmap composes a bitmap from FolderIconInfo entries, createBg
 * adds a background to that bitmap, and mutable fields hold drawing state such as grid width and
 * icon count.
 */
package com.cyrerel.common.iconview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface FolderIconSuppliable : IconSupplier {

    var iconWithBg: Drawable?
    var drawGridX: Int
    var drawIconCount: Int
    var locked: Boolean

    fun createIconBitmap(
        drawableInfo: List<FolderIconInfo>,
        iconSize: Int,
        density: Int
    ): Bitmap

    fun createBg(
        bitmap: Bitmap,
        context: Context,
        iconColor: Int,
        iconSize: Int,
        useDefaultImage: Boolean
    ): Bitmap
}
