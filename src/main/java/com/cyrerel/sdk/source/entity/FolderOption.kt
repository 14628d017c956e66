/*
 * Bundles a FolderItem, a HoneyState, a FolderPreClickListener and an attachedContainer code with
 * optional flags and two callbacks. By default replaceView returns false and spannableStyle
 * returns null. dirtyPackage's default is a fresh LinkedHashSet on each construction.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Point
import android.view.View
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.source.action.FolderPreClickListener

/**
 * This Class is a data classes
 *
 * FolderOption
 *
 * @property item
 * @property state
 * @property preClickListener
 */
data class FolderOption(
    val item : FolderItem,
    val state : HoneyState,
    val preClickListener: FolderPreClickListener,
    val attachedContainer: Int,
    val dirtyPackage: Set<String> = LinkedHashSet(),
    val createInBackgroundThread: Boolean = false,
    val forceToUseBackgroundThread: Boolean = false,
    val createForWallpaperPreview: Boolean = false,
    val replaceView: (Int, View, Point) -> Boolean = { _, _, _ -> false },
    val spannableStyle: (Int, Point) -> SpannableStyle? = { _, _ -> null }
) {
    // Container codes run from 0 to 7, plus CONTAINER_INVALID at -1. attachedContainer is a plain
    // Int, so nothing limits it to these values.
    companion object {
        const val CONTAINER_INVALID = -1
        const val CONTAINER_WORKSPACE = 0
        const val CONTAINER_APPLIST = 1
        const val CONTAINER_HOTSEAT = 2
        const val CONTAINER_OVERLAY_APPS = 3
        const val CONTAINER_OVERLAY_APPS_EDGE = 4
        const val CONTAINER_TASKBAR = 5
        const val CONTAINER_EDGE = 6
        const val CONTAINER_DEX_DOCKED = 7
    }
}
