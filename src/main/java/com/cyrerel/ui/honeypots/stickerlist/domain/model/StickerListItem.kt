/*
 * Mutable record of one sticker list entry; content counts as free unless set otherwise.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

data class StickerListItem(
    var packageName : String,
    var packageTitle : String,
    var type: String,
    var itemRes : String,
    var isDownload : Boolean,
    val isFreeContent : Boolean = true
)
