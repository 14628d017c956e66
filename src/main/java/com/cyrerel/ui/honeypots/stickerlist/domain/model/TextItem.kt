/*
 * Pairs a font name with its preview bitmap, optionally marked as a download button.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

import android.graphics.Bitmap

data class TextItem(
    val fontName: String,
    val preview: Bitmap,
    val isDownloadButton: Boolean = false
)
