/*
 * Describes one icon placed inside a folder preview, with its drawing flags.
 */
package com.cyrerel.common.iconview

import android.graphics.Point

data class FolderIconInfo(
    val icon: Any?,
    val position: Point,
    val needToShowGrayIcon: Boolean,
    val needToShowRestoredIcon: Boolean,
    val lowResIcon: Boolean
)
