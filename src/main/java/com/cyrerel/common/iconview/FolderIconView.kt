/*
 * Icon view for folders with a settable bitmap factory and drop-end hook.
 */
package com.cyrerel.common.iconview

import android.graphics.Bitmap

interface FolderIconView : IconView {
    var createIconBitmap: (() -> Bitmap)?
    fun doOnIconDropEnd(isDropped: Boolean = false)
}
