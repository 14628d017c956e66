/*
 * Bundles a sticker's type and untyped payload with optional settings; position defaults to the
 * origin, maxSize to (-1, -1) and isFreeContent to true.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Point

data class AddStickerItemEventData(
    val stickerType: StickerType,
    val stickerItem: Any,
    val position: Point = Point(0, 0),
    val maxSize: Point = Point(-1, -1),
    val select: Boolean = false,
    val fontName: String = "",
    val contentUri: String? = null,
    val isFreeContent: Boolean = true,
    val message: String? = null,
    val fromCaptureTool: Boolean = false
)
