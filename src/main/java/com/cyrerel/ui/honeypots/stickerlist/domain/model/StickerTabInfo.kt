package com.cyrerel.ui.honeypots.stickerlist.domain.model

import android.graphics.Bitmap

/**
 * All fields are var and feed equals/hashCode, so mutating an instance inside a hash set or map
 * breaks lookup.
 */
data class StickerTabInfo(
    var initIndex: Int,
    var packageName: String,
    var packageTitle: String,
    var stickerType: String,
    var categoryName: String,
    var tabIconResOff: String ?= null,
    var tabIconResOn: String ?= null,
    var offBmp: Bitmap? = null,
    var onBmp: Bitmap? = null,
    var isVisible: Boolean = true,
    var stickerData: List<Any> = ArrayList(),
    var isDownloadTab: Boolean = false,
    var isFreeContent: Boolean = true
) {
    override fun toString(): String {
        // Lists identifying fields only; bitmaps, sticker data and flags are left out.
        return "StickerTabInfo{initOrder=$initIndex, packageName='$packageName', packageTitle='$packageTitle', " +
            "stickerType='$stickerType', categoryName='$categoryName', tabIconResOff='$tabIconResOff}"
    }
}
