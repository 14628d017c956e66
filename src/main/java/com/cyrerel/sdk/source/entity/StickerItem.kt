/*
 * Describes one sticker with its type, orientation, optional image, text and content source.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable

data class StickerItem (
    override val id: Int,
    val type: StickerType,
    val orientation: Int,
    val image: Bitmap?,
    val resourceId: String? = null,
    var text: String? = null,
    var attribute: String? = null,
    var select: Boolean = false,
    var fontName: String = "",
    val maxSize: Point = Point(-1, -1),
    val contentUri: String? = null,
    val isFreeContent: Boolean = true
) : BaseItem{
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var drawable: Drawable? = null
}
