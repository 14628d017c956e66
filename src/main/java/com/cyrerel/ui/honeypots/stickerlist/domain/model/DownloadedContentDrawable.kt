/*
 * Bitmap drawable that also carries the URI of the downloaded content it shows and whether that
 * content is free.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class DownloadedContentDrawable(
    val contentUri: String,
    val isFreeContent: Boolean,
    res: Resources,
    bitmap: Bitmap
) : BitmapDrawable(res, bitmap)
