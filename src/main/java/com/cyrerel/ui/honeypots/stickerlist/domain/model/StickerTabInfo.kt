package com.cyrerel.ui.honeypots.stickerlist.domain.model

import android.graphics.Bitmap

/**
 * All fields are var and feed equals/hashCode, so mutating an instance inside a hash set or map
 * breaks lookup.
 */
data class StickerTabInfo(
    var id: Int,
    var packageName: String,
    var categoryName: String,
    var stickerType: String,
    var stickerListItem: String,
    var tabOffIconRes: String? = null,
    var tabOnIconRes: String? = null,
    var tabOffIconBitmap: Bitmap? = null,
    var tabOnIconBitmap: Bitmap? = null,
    var tabRes: List<Any> = arrayListOf(),
    var isDownloadTab: Boolean = false,
    var isFreeContent: Boolean = true
) {
    var visible: Boolean = true

    /** The stickers of the tab: a preloaded tab starts with its thumbnails, a downloaded one is filled by the repository. */
    val stickerData: ArrayList<Any> = ArrayList(tabRes)

    override fun toString(): String {
        // Lists identifying fields only; bitmaps, sticker data and flags are left out.
        return "StickerTabInfo{initOrder=$id, packageName='$packageName', packageTitle='$stickerListItem', " +
            "stickerType='$stickerType', categoryName='$categoryName', tabIconResOff='$tabOffIconRes}"
    }
}
